/*
 * Exercises the full-screen dialogs the app raises, which are told apart by
 * DialogThemeActivity.getType, and checks what each button does. One test registers and opens the
 * downloaded-video dialog. It then queues "ver" and "force_ver" messages, whose backtick-separated
 * note supplies the link that is opened and the text that is shown, and relaunches after each so
 * the dialog appears. The other test logs in offline and checks both buttons of the settings
 * prompt. Intents handed to other programs are recorded in host.external.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.LoginScreen;
import com.ixtera.axis.activities.RegistrationForm;
import com.ixtera.axis.activities.SettingsActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The system dialogs (DialogThemeActivity) and what each type's buttons do. */
public class SystemDialogTest extends ShareCase {
	/**
	 * Delegates to the predicate form of onTop, matching on the dialog's numeric type.
	 */
	DialogThemeActivity onTop(int type) {
		return onTop(d -> DialogThemeActivity.getType(d) == type);
	}

	/**
	 * Queues an "sms" message with cid "0" for this user on the server; the app shows it only
	 * after a later fetch, hence the relaunches below.
	 */
	void message(String uid, String instruct, String note) {
		Map<String, Object> m = new HashMap<>();
		m.put("type", "sms");
		m.put("cid", "0");
		m.put("instruct", instruct);
		m.put("note", note);
		server().sendMessage(uid, m);
	}

	@Test
	public void videoDownloadedOpensItInstallOpensLinkAndRefusedForcedUpgradeClosesTheApp() throws Exception {
		host.launch(SplashScreenActivity.class);
		type(R.id.txtName, "Asha Rao");
		type(R.id.txtEmail, "asha" + System.nanoTime() + "@example.com");
		type(R.id.txtPassword, "secret12");
		type(R.id.txtPasswordConfirm, "secret12");
		click(R.id.btnSignup);
		String uid = server().uidOfDevice(host.imei);
		DialogThemeActivity done = onTop(12); // the video the first fetch brought in mode "d" is downloaded
		assertTrue(text(done.findViewById(R.id.description)).contains("Fund basics"));
		click(R.id.yes); // open it
		VideoScreenActivity video = top(VideoScreenActivity.class);
		assertEquals("Fund basics", text(video.findViewById(R.id.title)));

		message(uid, "ver", "http://market.example/axis`9.1`Version 9.1 is out");
		relaunch();
		DialogThemeActivity upgrade = onTop(284);
		assertEquals("Version 9.1 is out", text(upgrade.findViewById(R.id.description)));
		// Counting the intents first shows that Install hands out exactly one new intent, a VIEW
		// of the link taken from the note.
		int handed = host.external.size();
		click(R.id.yes); // Install
		assertEquals(handed + 1, host.external.size());
		Intent market = host.external.get(handed);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("http://market.example/axis"), market.getData());
		assertTrue(upgrade.isDestroyed());

		message(uid, "force_ver", "http://market.example/axis`9.2`Please update now");
		relaunch();
		DialogThemeActivity forced = onTop(286);
		click(R.id.yes);
		assertEquals(Uri.parse("http://market.example/axis"), host.external.get(host.external.size() - 1).getData());
		assertEquals(forced, host.top()); // a forced upgrade stays
		// The home grid is taken from the activity stack before refusing, so that its destruction
		// can be checked after the app closes.
		GridActivity grid = (GridActivity) host.stack.stream().map(c -> c.get()).filter(a -> a instanceof GridActivity).findFirst().get();
		click(R.id.no); // No thanks: the app's home closes
		assertTrue(grid.isDestroyed());
	}

	@Test
	public void offlineLoginOffersTheSettings() {
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		click(R.id.btnlogin);
		top(LoginScreen.class);
		host.network(false);
		type(R.id.txtEmail, "priya@example.com");
		type(R.id.txtPassword, "priya123");
		type(R.id.txtChannel, "axismf");
		click(R.id.btnSignup);
		onTop(25);
		click(R.id.no); // Ignore
		top(LoginScreen.class);
		// A second sign-in attempt, still offline, raises the same prompt again.
		click(R.id.btnSignup);
		onTop(25);
		click(R.id.yes); // Go to settings
		assertTrue(top(SettingsActivity.class).getIntent().getBooleanExtra("splashscreen", false));
	}
}
