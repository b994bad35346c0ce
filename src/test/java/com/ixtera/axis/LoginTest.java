/*
 * Drives the login screen, reached from the registration form's login button. The first test
 * checks that the button stays disabled until email, channel and password all hold text. It then
 * walks a table of field edits whose expected messages show the checks running in order, confirms
 * that a wrong password is refused, and confirms that the right one reaches the grid and is
 * recorded for this device. The second test asks for a forgotten password for a known email and
 * then an unknown one, and checks the type of the last UserAccount request.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.LoginScreen;
import com.ixtera.axis.activities.RegistrationForm;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** Login and forgot password (LoginScreen, LoginTask, ForgotPasswordTask), reached from the registration form. */
public class LoginTest extends AppCase {
	private View loginScreen() {
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		click(R.id.btnlogin);
		top(LoginScreen.class);
		// The login button, returned so callers can watch whether it is enabled.
		return view(R.id.btnSignup);
	}

	@Test
	public void theChecksRunInOrderAWrongPasswordIsRefusedAndTheRightOneReachesTheGrid() {
		View login = loginScreen();
		type(R.id.txtEmail, "arun@example.com");
		type(R.id.txtChannel, "axismf");
		assertFalse(login.isEnabled());
		type(R.id.txtPassword, "arun123");
		assertTrue(login.isEnabled());
		// Each row holds a field id, the text to type and the expected message string id. A null
		// message only restores a valid value, so each check is reached with every earlier field
		// valid. The last row leaves a wrong password in place for the click below.
		Object[][] steps = {{R.id.txtEmail, " ", R.string.email_cannot_b_empty}, {R.id.txtEmail, "arun@", R.string.invalid_email},
				{R.id.txtEmail, "arun@example.com", null}, {R.id.txtPassword, " ", R.string.password_cannot_b_empty},
				{R.id.txtPassword, "arun123", null}, {R.id.txtChannel, " ", R.string.channel_cannot_b_empty}, {R.id.txtChannel, "axismf", null},
				{R.id.txtPassword, "wrong1", null}};
		for (Object[] step : steps) {
			type((Integer) step[0], (String) step[1]);
			if (step[2] == null) continue;
			assertTrue(login.isEnabled());
			click(login);
			// The message shown must be the one for the first failing check.
			assertEquals(host.app.getString((Integer) step[2]), closeMessage());
		}
		click(login);
		shows(R.string.invalid_credentials);
		closeDialogs();
		top(LoginScreen.class);
		type(R.id.txtPassword, "arun123");
		click(login);
		closeDialogs();
		top(GridActivity.class);
		// the device's row is written by the background re-authorisation the home screen starts
		assertTrue(host.settleUntil(() -> "2002".equals(LocalDataStore.getInstance().getUserId(host.imei))));
		assertEquals("arun@example.com", LocalDataStore.getInstance().getMeta().getUserVO().getEmailID());
		assertEquals("2002", server().uidOfDevice(host.imei));
	}

	@Test
	public void forgotPasswordAnswersForAKnownAndAnUnknownEmail() {
		loginScreen();
		type(R.id.txtEmail, "meera@example.com");
		type(R.id.txtChannel, "axismf");
		click(R.id.forgotpassword);
		shows(R.string.password_sentl);
		closeDialogs();
		type(R.id.txtEmail, "nobody@example.com");
		click(R.id.forgotpassword);
		shows(R.string.emailid_doesntexist);
		// Takes the newest UserAccount request, which must be the forgotPassword call just made.
		Map<String, Object> last = sent("UserAccount").get(sent("UserAccount").size() - 1);
		assertEquals("forgotPassword", last.get("type"));
	}
}
