/*
 * Sends the broadcasts the manifest's receivers handle and checks their effects. Boot starts
 * BackGroundContentReciever. Network loss stops it and records the offline day and the alarm, and
 * network return restarts it and clears both. Other tests let time pass offline until the limit
 * notice closes the app, and bring a card back so the internal cache moves to it. The private
 * helpers only read state.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.recievers.AlarmReciever;
import com.ixtera.axis.services.BackGroundContentReciever;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Test;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** The receivers in the manifest (boot, network change, media mount, the offline-limit alarm). */
public class ReceiversTest extends AppCase {
	private boolean serviceRuns() {
		return host.services.containsKey(BackGroundContentReciever.class.getName());
	}

	private long auths() {
		// Counts GetAuthorization requests whose did is this device's imei, so the count grows
		// with each authorization.
		return sent("GetAuthorization").stream().filter(r -> host.imei.equals(r.get("did"))).count();
	}

	private String atOffline() {
		// "0" is returned when the preference was never written.
		return PreferenceManager.getDefaultSharedPreferences(host.app).getString("atOffline", "0");
	}

	private boolean offlineAlarmSet() {
		// Only alarms whose saved intent targets AlarmReciever count; other alarms are ignored.
		return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
				.anyMatch(a -> AlarmReciever.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()));
	}

	@Test
	public void bootStartsTheServiceAndTheNetworkStopsAndRestartsIt() throws Exception {
		registered("Neha Joshi", "neha" + System.nanoTime() + "@example.com");
		newProcess(); // the device is switched off, then boots
		// Counted before boot, so the wait below needs a new authorization.
		long auths = auths();
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.settle();
		assertTrue(serviceRuns());
		assertTrue(host.settleUntil(() -> auths() > auths)); // its first run re-authorises

		host.network(false);
		assertFalse(serviceRuns());
		// atOffline holds "1" while the network is down.
		assertEquals("1", atOffline());
		// the stopped service records the first offline day and sets the offline-limit alarm
		assertEquals(new SimpleDateFormat(host.app.getString(R.string.standard_date_format)).format(new Date()), LocalDataStore.getInstance().getLastOfflineDay());
		assertTrue(offlineAlarmSet());

		long before = auths();
		host.network(true);
		assertEquals("0", atOffline());
		assertTrue(serviceRuns());
		// Both must happen: a new authorization, and the offline day cleared to empty.
		assertTrue(host.settleUntil(() -> auths() > before && LocalDataStore.getInstance().getLastOfflineDay().isEmpty()));
		// The alarm is cancelled once the network is back.
		assertFalse(offlineAlarmSet());
	}

	@Test
	public void theAlarmMarksTheOfflineLimitAndItsNoticeClosesTheApp() {
		registered("Omar Khan", "omar" + System.nanoTime() + "@example.com");
		host.network(false);
		// After seven days offline the store holds "9" and the notice screen is type 9, the values
		// the test expects as they are.
		host.pass(Duration.ofDays(7));
		assertEquals("9", LocalDataStore.getInstance().getLastOfflineDay());
		shows(R.string.offlinelimitexpired);
		assertEquals(9, DialogThemeActivity.getType(top(DialogThemeActivity.class)));
		click(R.id.ok);
		// After ok, no GridActivity remains in the stack.
		assertTrue(host.stack.stream().noneMatch(a -> a.get() instanceof GridActivity));
		assertEquals("9", LocalDataStore.getInstance().getLastOfflineDay()); // the lock stays for the next start
	}

	@Test
	public void aCardComingBackIsOfferedTheCacheKeptInInternalStorage() {
		// With no card at registration, the downloaded zip goes to internal storage.
		host.sdCard(false);
		registered("Pia Sen", "pia" + System.nanoTime() + "@example.com");
		File internal = new File(host.app.getFilesDir(), "AXIS_MF/ZIPS/cat2.zip"); // the action's zip, fetched without a card
		assertTrue(host.settleUntil(() -> internal.length() > 0));
		closeDialogs();
		new File(StorageConstants.externalStorageDir + "/AXIS_MF").mkdirs(); // the card was used by the app before
		host.sdCard(true);
		shows(R.string.cache_to_scdard);
		// The move offer is the type 5 notice screen.
		assertEquals(5, DialogThemeActivity.getType(top(DialogThemeActivity.class)));
		click(R.id.yes);
		// After Yes, the zip is on the card and not empty.
		assertTrue(new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS/cat2.zip").length() > 0);
	}
}
