/*
 * Drives the registration form reached from the splash screen with simulated typing and clicks,
 * and checks both its validation and the requests it sends. The first test shows that sign-up is
 * enabled once every watched field has text, then breaks the fields one at a time in the order the
 * form checks them and reads each error message. The second registers a new user and compares the
 * request with what LocalDataStore keeps. The third expects an email already on the server to be
 * refused. Helpers such as host, type, sent and server are inherited from AppCase.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.ixtera.axis.activities.RegistrationForm;
import java.util.Map;
import org.junit.Test;
import unnamed.AppState;
import unnamed.LocalDataStore;

/** Registration from the launcher (RegistrationForm, RegistrationCheckTask). */
public class RegistrationTest extends AppCase {
	@Test
	public void signUpFollowsTheWatchedFieldsAndTheChecksRunInOrder() {
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		View signUp = view(R.id.btnSignup);
		assertEquals(View.VISIBLE, view(R.id.txtPasswordConfirm).getVisibility());
		type(R.id.txtName, "Asha Rao");
		type(R.id.txtEmail, "asha");
		type(R.id.txtPassword, "secret12");
		// Sign-up stays disabled while the confirm field is empty, although name, email and
		// password have text. The non-matching "secret1" then enables it, so enabling follows
		// non-empty fields, not valid ones.
		assertFalse(signUp.isEnabled());
		type(R.id.txtPasswordConfirm, "secret1");
		assertTrue(signUp.isEnabled());
		// each step breaks one field (after mending the one before) and gets that check's message
		String email = "asha" + System.nanoTime() + "@example.com";
		// Each row holds a field id, the text to type, and the expected message resource or null.
		// A null row mends the field so the next row's check fails first. For example, after " "
		// fails as a name, "Asha Rao" restores it and the empty email is reported next.
		Object[][] steps = {{R.id.txtName, " ", R.string.name_cannot_b_empty}, {R.id.txtName, "Asha Rao", null},
				{R.id.txtEmail, "", R.string.email_cannot_b_empty}, {R.id.txtEmail, "asha@", R.string.invalid_email},
				{R.id.txtEmail, email, null}, {R.id.txtPassword, "", R.string.password_cannot_b_empty}, {R.id.txtPassword, "secret12", null},
				{R.id.txtPasswordConfirm, "", R.string.confirm_password_cannot_be_empty},
				{R.id.txtPasswordConfirm, "secret1", R.string.confirm_password_dontmatch}, {R.id.txtPasswordConfirm, "secret12", null},
				{R.id.txtChannel, " ", R.string.channel_cannot_b_empty}};
		for (Object[] step : steps) {
			type((Integer) step[0], (String) step[1]);
			// Mending rows are typed but not submitted.
			if (step[2] == null) continue;
			assertTrue(signUp.isEnabled());
			click(signUp);
			assertEquals(host.app.getString((Integer) step[2]), closeMessage());
		}
		// None of the refused submissions reached the server, because no registerUser request
		// carries this device's id.
		assertTrue(sent("registerUser").stream().noneMatch(r -> host.imei.equals(r.get("deviceID"))));
	}

	@Test
	public void aNewUserIsStoredAndReachesTheGrid() {
		String email = "ravi" + System.nanoTime() + "@example.com";
		registered("Ravi Das", email);
		String uid = server().uidOfDevice(host.imei);
		// The request is picked out by this device's id among all registerUser requests sent.
		Map<String, Object> req = sent("registerUser").stream().filter(r -> host.imei.equals(r.get("deviceID"))).findFirst().get();
		assertEquals("axismf", req.get("channelName"));
		// The uid the server bound to this device must be the stored user id and must appear in
		// the stored auth response.
		assertEquals(uid, LocalDataStore.getInstance().getUserId(host.imei));
		assertTrue(LocalDataStore.getInstance().getAuthResponse(host.imei).contains(uid));
		assertEquals(email, LocalDataStore.getInstance().getMeta().getUserVO().getEmailID());
		assertEquals("Ravi Das", LocalDataStore.getInstance().getMeta().getUserVO().getName());
	}

	@Test
	public void anExistingEmailIsRefused() {
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		type(R.id.txtName, "Ravi D");
		type(R.id.txtEmail, "priya@example.com");
		type(R.id.txtPassword, "other123");
		type(R.id.txtPasswordConfirm, "other123");
		click(R.id.btnSignup);
		shows(R.string.useremail_alreadyregistered);
		// The refusal leaves no uid bound to this device on the server.
		assertEquals(null, server().uidOfDevice(host.imei));
	}
}
