/*
 * Follows the push registration round trip. Registering a user makes the app send a REGISTER
 * intent to the push service. A REGISTRATION broadcast carrying an id is then stored for the
 * device and posted as AndroidPushNotification. A renewed id sent to a fresh process must be
 * posted again.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** Push registration (GridActivity's request, C2DMReciever, RegistrationTask). */
public class PushRegistrationTest extends AppCase {
	@Test
	public void theGridAsksThePushServiceAndTheIdItSendsIsPostedAndStored() throws Exception {
		registered("Ritu Bose", "ritu" + System.nanoTime() + "@example.com");
		// The request leaves the app, so it is found among the intents in host.external.
		Intent register = host.external.stream().filter(i -> "com.google.android.c2dm.intent.REGISTER".equals(i.getAction())).findFirst().orElse(null);
		assertNotNull("no registration request to the push service", register);
		assertEquals("push-sender@mail.example", register.getStringExtra("sender"));
		// The app extra must be a PendingIntent, the form the push service expects for identifying
		// the sender app.
		assertTrue(register.getParcelableExtra("app") instanceof PendingIntent);
		// the push service (another program) answers with the device's registration id
		String id = "APA91b-" + host.imei;
		// The category is the package name, so only this app's receiver matches the broadcast.
		host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(host.app.getPackageName()).putExtra("registration_id", id));
		assertTrue(host.settleUntil(() -> id.equals(LocalDataStore.getInstance().getRegistrationId(host.imei))));
		Map<String, Object> posted = sent("AndroidPushNotification").stream().filter(r -> id.equals(r.get("regid"))).findFirst().get();
		// String.valueOf lets the uid match whether it was posted as a number or as text.
		assertEquals(server().uidOfDevice(host.imei), String.valueOf(posted.get("uid")));
		assertEquals(host.imei, posted.get("deviceId"));
		// a renewed id reaches the app while it is not running: a new process
		newProcess();
		String renewed = id + "-2";
		host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(host.app.getPackageName()).putExtra("registration_id", renewed));
		// Only the posting of the renewed id is awaited here, not its storage.
		assertTrue(host.settleUntil(() -> sent("AndroidPushNotification").stream().anyMatch(r -> renewed.equals(r.get("regid")))));
		posted = sent("AndroidPushNotification").stream().filter(r -> renewed.equals(r.get("regid"))).findFirst().get();
		assertEquals(server().uidOfDevice(host.imei), String.valueOf(posted.get("uid")));
	}
}
