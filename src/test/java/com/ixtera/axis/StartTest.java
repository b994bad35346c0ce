package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import unnamed.AppState;

/** Issue 10: the start from the launcher. */
public class StartTest extends AppCase {
	@Test
	public void freshInstallRegistersTheDeviceAndOpensRegistrationThenTheHomeGrid() {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		assertEquals(1, sent("RegisterDevice").stream().filter(r -> host.imei.equals(r.get("deviceID"))).count());
		String uid = server().uidOfDevice(host.imei);
		assertNotNull(uid);
		assertEquals(uid, AppState.getInstance().currentTitle);
	}
}
