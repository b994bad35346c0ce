/*
 * Checks the start from the launcher. On a fresh install the device is registered exactly once and
 * the server's uid ends up in AppState. A licence end date in the past, set on the server's
 * channel and read by a new process, shows the expiry notice and stores it as a notification. The
 * finally block clears the date so later tests see no licence end.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import org.junit.Test;
import unnamed.AppState;
import unnamed.LocalDataStore;

/** The start from the launcher, and the server's licence expiry reply. */
public class StartTest extends AppCase {
	@Test
	public void freshInstallRegistersTheDeviceAndOpensRegistrationThenTheHomeGrid() {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		assertEquals(1, sent("RegisterDevice").stream().filter(r -> host.imei.equals(r.get("deviceID"))).count());
		String uid = server().uidOfDevice(host.imei);
		assertNotNull(uid);
		assertEquals(uid, AppState.getInstance().userId);
	}

	@Test
	public void aPassedLicenceEndShowsTheNoticeAndStoresItAtTheStart() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		server().setChannel("axismf", "licence_end", LocalDate.now().minusDays(1).toString());
		try {
			// The new process reads the changed channel when the app starts.
			newProcess();
			host.launch(SplashScreenActivity.class);
			String notice = message();
			assertTrue(notice, notice.contains(host.app.getString(R.string.licenseexpired)) && notice.contains(host.app.getString(R.string.content_delivery_licence_expired)));
			// The stored notification read back by cid "18" carries the expiry text.
			assertEquals(host.app.getString(R.string.content_delivery_licence_expired), LocalDataStore.getInstance().getNotificationsByCid("18").get(0).getDesc());
		} finally {
			server().setChannel("axismf", "licence_end", "");
		}
	}
}
