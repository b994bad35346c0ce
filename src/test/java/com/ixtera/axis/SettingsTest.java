/*
 * Checks the settings screen against this device's row in settings_table, read straight from the
 * app's database. One test flips each toggle and the fetch spinner, reopens the screen to see the
 * values read back, then checks both answers of the reset dialog. The other tests cover the
 * offline path from the splash, the proxy check's validation and authorisation, and the log mail.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.ToggleButton;
import com.ixtera.axis.activities.SettingsActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The settings screen. */
public class SettingsTest extends AppCase {
	/**
	 * Paired with COLUMNS by index: the toggle at i is stored in the column at i, so both arrays
	 * must keep the same order and length.
	 */
	static final int[] TOGGLES = {R.id.togglepopup, R.id.togglesound, R.id.togglevibrate, R.id.togglewifi, R.id.toggleroaming, R.id.toggleSecurity};
	static final String[] COLUMNS = {"popup_settings", "sound_settings", "vibrate_settings", "wifi_settings", "roaming_settings", "security_settings"};

	/**
	 * Returns the first row's value as text, or null when the table has no row for this device.
	 * The cursor is closed in finally even if the read throws.
	 */
	String stored(String column) {
		android.database.Cursor c = unnamed.DatabaseHolder.getDatabase().rawQuery("SELECT " + column + " FROM settings_table WHERE device_id = ?", new String[] {host.imei});
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	boolean checked(int id) {
		return ((ToggleButton) view(id)).isChecked();
	}

	@Test
	public void eachSettingIsStoredAndReadBackAndResetRestoresTheDefaults() {
		fetchAfter(() -> registered("Sam Settings", "sam" + System.nanoTime() + "@example.com"));
		menu(R.string.settings);
		top(SettingsActivity.class);
		// battery off restarts the background service: a new content fetch
		fetchAfter(() -> view(R.id.spinnerBattery).performClick());
		// The click turns the battery setting off, and it is stored as the text "false".
		assertEquals("false", stored("battery_percent_settings"));
		for (int i = 0; i < TOGGLES.length; i++) {
			// The prior state is recorded so the expected value is its inverse whatever the
			// default. For example, a toggle that starts checked must store "false". The column
			// name is the assertion message.
			boolean was = checked(TOGGLES[i]);
			view(TOGGLES[i]).performClick();
			host.settle();
			assertEquals(COLUMNS[i], String.valueOf(!was), stored(COLUMNS[i]));
		}
		((Spinner) view(R.id.spinner)).setSelection(1);
		host.settle();
		assertEquals("1", stored("getcontent_time_settings"));

		// Leaving and opening settings again builds the screen anew, so the checks below read
		// state loaded from the table rather than views already touched.
		host.top().onBackPressed();
		host.settle();
		menu(R.string.settings);
		// Each toggle is compared with what the table holds, not with a fixed value.
		for (int i = 0; i < TOGGLES.length; i++) assertEquals(COLUMNS[i], "true".equals(stored(COLUMNS[i])), checked(TOGGLES[i]));
		assertFalse(checked(R.id.spinnerBattery));
		assertEquals(1, ((Spinner) view(R.id.spinner)).getSelectedItemPosition());

		click(R.id.resetFactory); // "no thanks" keeps them
		click(dialog().findViewById(R.id.no));
		// After "no", popup stays unchecked as the loop left it.
		assertFalse(checked(R.id.togglepopup));
		click(R.id.resetFactory);
		click(dialog().findViewById(R.id.yes));
		assertTrue(message().contains(host.top().getString(R.string.default_settings_reset)));
		// After reset the defaults are popup, sound, vibrate and battery on; wifi, security and
		// proxy off; and the spinner at index 3. Roaming is not checked here.
		assertTrue(checked(R.id.togglepopup) && checked(R.id.togglesound) && checked(R.id.togglevibrate) && checked(R.id.spinnerBattery));
		assertFalse(checked(R.id.togglewifi) || checked(R.id.toggleSecurity) || checked(R.id.toggleproxy));
		assertEquals(3, ((Spinner) view(R.id.spinner)).getSelectedItemPosition());
	}

	@Test
	public void fromTheSplashOfflineGoToSettingsHidesTheGeneralSection() {
		host.network(-1);
		host.launch(SplashScreenActivity.class);
		// The splash shows the no-connectivity dialog. Its yes button leads to settings, where the
		// general section is hidden but the proxy toggle stays visible.
		assertTrue(screen(), screen().contains(host.top().getString(R.string.no_connectivity)));
		click(dialog().findViewById(R.id.yes));
		top(SettingsActivity.class);
		assertEquals(View.GONE, view(R.id.generalLayout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.toggleproxy).getVisibility());
	}

	@Test
	public void proxyNeedsAddressAndPortAndItsCheckAuthorisesThroughTheProxy() {
		host.network(ConnectivityManager.TYPE_WIFI, (byte) 10, (byte) 0, (byte) 2, (byte) 16); // the proxy is kept for this network
		fetchAfter(() -> registered("Pia Proxy", "pia" + System.nanoTime() + "@example.com"));
		menu(R.string.settings);
		view(R.id.toggleproxy).performClick();
		host.settle();
		assertEquals(View.VISIBLE, view(R.id.proxydata).getVisibility());
		// Validation runs in order: an empty address is reported first, then an empty port.
		click(R.id.checkproxy);
		assertTrue(message().contains(host.top().getString(R.string.proxy_cannot_b_empty)));
		type(R.id.proxydata, "127.0.0.1");
		click(R.id.checkproxy);
		assertTrue(message().contains(host.top().getString(R.string.port_cannot_b_empty)));

		// Counted before the failing check, so the equality below shows that a wrong proxy sends
		// no authorisation request.
		int auths = sent("GetAuthorization").size();
		type(R.id.portno, "1"); // nothing listens there
		click(R.id.checkproxy);
		assertTrue(message().contains(host.top().getString(R.string.wrongproxysettings)));
		// A failed check unticks the toggle and stores "false".
		assertFalse(checked(R.id.toggleproxy));
		assertEquals("false", stored("proxy_settings"));
		assertEquals(auths, sent("GetAuthorization").size());

		// The toggle must be turned on again because the failure unticked it. The address typed
		// earlier stays in place.
		view(R.id.toggleproxy).performClick();
		type(R.id.portno, "8888"); // the stand-in's proxy
		click(R.id.checkproxy);
		// Success comes asynchronously, so the test waits for the message. It then expects exactly
		// one more GetAuthorization request and "true" stored.
		assertTrue(host.settleUntil(() -> screen().contains(host.top().getString(R.string.proxy_update_successfull))));
		assertEquals(auths + 1, sent("GetAuthorization").size());
		assertEquals("true", stored("proxy_settings"));
	}

	@Test
	public void sendLogsMailsTheLogTheAppWrote() throws Exception {
		registered("Lata Logs", "lata" + System.nanoTime() + "@example.com"); // the fresh install's "n" reply is logged
		menu(R.string.settings);
		click(R.id.sendlogs);
		// The last external intent is a chooser that wraps the mail intent in EXTRA_INTENT. The
		// attached file is read as UTF-8 and must hold the logged reply.
		Intent mail = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull("no log attached", log);
		assertTrue(new String(Files.readAllBytes(new File(log.getPath()).toPath()), "UTF-8").contains("RESP: n"));
	}
}
