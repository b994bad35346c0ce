/*
 * Covers starting the app with no network. startOffline registers a user, cuts the network and
 * starts a new process offline. It then expects the no-connectivity dialog without any
 * GetAuthorization request being sent. Choosing Ignore continues from the stored authorisation to
 * the grid. Once the offline limit has passed, Ignore instead asks for a passcode, and a wrong
 * passcode keeps the app on the splash screen.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.ixtera.axis.activities.GridActivity;
import java.time.Duration;
import org.junit.Test;
import unnamed.LocalDataStore;

/** The start without the server (SplashCheckTask, checkDeviceRegistration) and the offline-limit passcode lock. */
public class OfflineStartTest extends AppCase {
	/** A registered user whose device then loses its network; the app is started again while offline. */
	private void startOffline() throws Exception {
		registered("Kiran Shah", "kiran" + System.nanoTime() + "@example.com");
		host.network(false);
		newProcess();
		// The network is cut again after the new process starts, before the splash screen runs.
		host.network(false);
		int auths = sent("GetAuthorization").size();
		host.launch(SplashScreenActivity.class);
		shows(R.string.no_connectivity);
		// Offline, the start sends no authorisation request.
		assertEquals(auths, sent("GetAuthorization").size());
	}

	@Test
	public void ignoreContinuesFromTheStoredAuthorisation() throws Exception {
		startOffline();
		click(dialog().findViewById(R.id.no)); // Ignore
		closeDialogs();
		top(GridActivity.class);
		// The uid stored on the device still matches the server's record for this device.
		assertEquals(server().uidOfDevice(host.imei), LocalDataStore.getInstance().getUserId(host.imei));
	}

	@Test
	public void afterTheOfflineLimitTheNextStartAsksForThePasscodeAndRefusesAWrongOne() throws Exception {
		registered("Lata Iyer", "lata" + System.nanoTime() + "@example.com");
		host.network(false);
		// Eight offline days pass, which is beyond the offline limit.
		host.pass(Duration.ofDays(8));
		assertEquals("9", LocalDataStore.getInstance().getLastOfflineDay());
		newProcess();
		host.network(false);
		host.launch(SplashScreenActivity.class);
		shows(R.string.no_connectivity);
		click(dialog().findViewById(R.id.no)); // Ignore
		shows(R.string.enterpasscode_to_unlock);
		EditText passcode = dialog().findViewById(R.id.edittext);
		// A wrong passcode must be refused.
		passcode.setText("zzzz");
		click(dialog().findViewById(R.id.yes));
		shows(R.string.wrongpasscode);
		top(SplashScreenActivity.class);
	}
}
