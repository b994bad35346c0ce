/*
 * Exercises the My account screen, opened from the menu after registering, whose rows are found by
 * the text of their editable field. The tests cover loading the account from the server and saving
 * name, designation and the recommendations flag; changing the password and deleting the account's
 * other devices, both checked against the password; logging out and back in, then deleting the
 * account after a local password check; and the statistics, which are missing when the account was
 * loaded offline. confirm fills the open password dialog and taps its first button, and
 * lastAccountRequest reads the newest UserAccount request.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.LoginScreen;
import com.ixtera.axis.activities.MyAccountActivity;
import com.ixtera.axis.activities.MyStatsActivity;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import unnamed.AppState;

/** My account. */
public class MyAccountTest extends AppCase {
	/**
	 * JUnit builds a new instance for each test method, so each test registers a fresh account.
	 */
	final String email = "mia" + System.nanoTime() + "@example.com";

	MyAccountActivity myAccount() {
		menu(R.string.my_account);
		MyAccountActivity a = top(MyAccountActivity.class);
		// The screen counts as loaded only once all 11 rows are present.
		assertTrue(host.settleUntil(() -> ((LinearLayout) view(R.id.channellist)).getChildCount() == 11));
		return a;
	}

	/**
	 * Returns the first row whose editable field shows exactly this text. fail throws, so the
	 * trailing return is never reached.
	 */
	View row(String value) {
		LinearLayout rows = view(R.id.channellist);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text(rows.getChildAt(i).findViewById(R.id.editabledesc)).equals(value)) return rows.getChildAt(i);
		}
		fail("no row " + value + " in " + screen());
		return null;
	}

	/**
	 * The same lookup, with the text taken from a string resource of the top activity.
	 */
	View row(int value) {
		return row(host.top().getString(value));
	}

	EditText field(View row) {
		return row.findViewById(R.id.editabledesc);
	}

	/** Fills the open password dialog's shown fields and taps its first button. */
	void confirm(String... passwords) {
		Dialog d = dialog();
		int[] ids = {R.id.edittext, R.id.edittext1, R.id.edittext2};
		// Passwords fill the dialog's fields in order, so a shorter list leaves the later fields
		// untouched. The dialog has three fields, so at most three passwords fit.
		for (int i = 0; i < passwords.length; i++) ((EditText) d.findViewById(ids[i])).setText(passwords[i]);
		click(d.findViewById(R.id.yes));
	}

	Map<String, Object> lastAccountRequest() {
		List<Map<String, Object>> l = sent("UserAccount");
		// The list must not be empty, or the index is -1 and get throws.
		return l.get(l.size() - 1);
	}

	@Test
	public void accountLoadsFromTheServerAndSavesNameDesignationAndRecommend() {
		fetchAfter(() -> registered("Mia Khan", email));
		myAccount();
		assertEquals("getAccountInfo", lastAccountRequest().get("type"));
		row("Mia Khan");
		row(email);
		row("axismf");

		click(row("Mia Khan"));
		field(row("Mia Khan")).setText("Mia K. Khan");
		// The designation row starts empty, so it is found by the empty text.
		click(row(""));
		field(row("")).setText("Analyst");
		click(row("Recommendations").findViewById(R.id.delete)); // ON -> OFF
		click(R.id.editsave);
		assertTrue(host.settleUntil(() -> "updateAccount".equals(lastAccountRequest().get("type"))));
		// The expected string pins the exact keys, values and their order in the sent data.
		assertEquals("{uid=" + AppState.getInstance().userId + ", name=Mia K. Khan, designation=Analyst, recommend_allowed=0}",
				lastAccountRequest().get("data").toString());
		assertTrue(host.settleUntil(() -> "Mia K. Khan".equals(AppState.getInstance().meta.getUserVO().getName())));

		host.top().onBackPressed();
		host.settle();
		// The screen is opened again, so the rows show what the server saved, not what was typed.
		myAccount(); // loaded again from the server
		row("Mia K. Khan");
		row("Analyst");
		assertEquals("OFF", text(row("Recommendations").findViewById(R.id.delete)));
	}

	@Test
	public void passwordChangeAndDeletingOtherDevicesCheckThePasswords() {
		fetchAfter(() -> registered("Mia Khan", email));
		myAccount();
		click(row(R.string.change_password));
		// The old password is right but the new one and its confirmation differ.
		confirm("secret12", "newpass1", "newpass2");
		assertTrue(message().contains(host.top().getString(R.string.new_confirm_password_unmatched)));
		// No row is tapped first, so this fills the same dialog, which must still be open.
		confirm("wrongold", "newpass1", "newpass1");
		assertTrue(message().contains(host.top().getString(R.string.incorrect_old_password)));
		click(row(R.string.change_password));
		confirm("secret12", "newpass1", "newpass1");
		assertTrue(message().contains(host.top().getString(R.string.password_change_successful)));

		click(row(R.string.delete_data_from_others));
		// After the change the old password is refused here too.
		confirm("secret12");
		assertTrue(message().contains(host.top().getString(R.string.incorrect_old_password)));
		click(row(R.string.delete_data_from_others));
		confirm("newpass1");
		assertTrue(message().contains(host.top().getString(R.string.no_otherdevice_exists)));
		// the user logs in on another device too
		String uid = AppState.getInstance().userId;
		// Logs the same account in under a second device id directly through the API, so there is
		// another device to delete.
		new unnamed.ServerRequest(host.app).postToApi("{\"type\":\"login\",\"data\":{\"channame\":\"axismf\",\"deviceId\":\"tablet-" + uid
				+ "\",\"email\":\"" + email + "\",\"password\":\"newpass1\"}}", "UserAccount.aspx", 0);
		assertEquals(uid, server().uidOfDevice("tablet-" + uid));
		click(row(R.string.delete_data_from_others));
		confirm("newpass1");
		assertTrue(message().contains(host.top().getString(R.string.other_device_deleted)));
		// Only the other device loses its mapping; this device keeps the uid.
		assertEquals(null, server().uidOfDevice("tablet-" + uid));
		assertEquals(uid, server().uidOfDevice(host.imei));
	}

	@Test
	public void logoutLeadsToLoginAndDeactivatingChecksThePasswordHereFirst() {
		fetchAfter(() -> registered("Mia Khan", email));
		myAccount();
		click(row(R.string.logout));
		click(dialog().findViewById(R.id.yes));
		assertTrue(message().contains(host.top().getString(R.string.logout_successfull)));
		top(LoginScreen.class);
		type(R.id.txtEmail, email);
		type(R.id.txtPassword, "secret12");
		type(R.id.txtChannel, "axismf");
		fetchAfter(() -> click(R.id.btnSignup));
		top(GridActivity.class);

		myAccount();
		int requests = sent("UserAccount").size();
		click(row(R.string.delete_account));
		confirm("notmine1");
		assertTrue(message().contains(host.top().getString(R.string.wrongpasscode)));
		// The wrong password is refused before any request reaches the server.
		assertEquals(requests, sent("UserAccount").size());
		click(row(R.string.delete_account));
		confirm("secret12");
		assertTrue(message().contains(host.top().getString(R.string.delete_account_successfull)));
		assertEquals("deleteAccount", lastAccountRequest().get("type"));
		top(LoginScreen.class);
		assertEquals(null, server().uidOfDevice(host.imei));
	}

	@Test
	public void statsShowTheAccountsStatsAndNoStatsWhenTheAccountCarriedNone() {
		fetchAfter(() -> registered("Mia Khan", email));
		// A network type of -1 takes the device offline.
		host.network(-1); // offline: the account comes from the device alone, without stats
		myAccount();
		click(row("Account Statistics"));
		assertTrue(message().contains(host.top().getString(R.string.no_stats_available)));
		host.top().onBackPressed();
		host.settle();

		fetchAfter(() -> host.network(ConnectivityManager.TYPE_MOBILE)); // back online, the content is fetched again
		myAccount();
		click(row("Account Statistics"));
		top(MyStatsActivity.class);
		// The stats screen counts as loaded at 12 rows.
		assertTrue(host.settleUntil(() -> ((LinearLayout) view(R.id.channellist)).getChildCount() == 12));
		com.ixtera.axis.vo.MyStatsVO stats = AppState.getInstance().meta.getApplicationVO().getStatsVO();
		String shown = screen();
		// Each row is a label, a newline, three spaces and the value; the total-users row is its
		// label followed by the channel name.
		for (String row : new String[] {host.top().getString(R.string.timespent) + "\n   " + stats.getTimespent(),
				host.top().getString(R.string.content_recieved) + "\n   " + stats.getDeliveries(),
				host.top().getString(R.string.content_viewd) + "\n   " + stats.getViews(),
				host.top().getString(R.string.total_users) + " axismf\n"}) {
			assertTrue(shown, shown.contains(row));
		}
	}
}
