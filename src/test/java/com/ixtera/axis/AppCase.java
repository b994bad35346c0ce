package com.ixtera.axis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.RegistrationForm;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/** A fresh device with the app installed, the stand-in server running, and what a user's hands do. */
@RunWith(AxisTestRunner.class)
public abstract class AppCase {
	static StandInServer server;
	protected Host host;

	static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = StandInServer.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	@Before
	public void freshDevice() throws Exception {
		server();
		// the app's singletons live as long as its process: a new device is a new process
		for (String f : new String[] {"AppState.instance", "LocalDataStore.instance", "DatabaseHolder.database", "DatabaseHolder.helper",
				"AppDatabaseHelper.instance", "AppDatabaseHelper.appContext", "StorageConstants.storagePath"}) {
			Field field = Class.forName("unnamed." + f.substring(0, f.indexOf('.'))).getDeclaredField(f.substring(f.indexOf('.') + 1));
			field.setAccessible(true);
			field.set(null, null);
		}
		host = new Host();
	}

	@After
	public void closeApp() {
		host.close();
	}

	/** The requests a page of the stand-in received. */
	protected static List<Map<String, Object>> sent(String page) {
		return server().requests(page);
	}

	protected <T extends View> T view(int id) {
		T v = host.top().findViewById(id);
		assertNotNull("no view " + id + " on " + host.top(), v);
		return v;
	}

	protected void type(int id, String text) {
		EditText e = view(id);
		e.setText(text);
		host.settle(300, 5000);
	}

	protected void click(int id) {
		click(view(id));
	}

	protected void click(View v) {
		assertTrue("cannot click " + v, v.performClick());
		host.settle();
	}

	/** The dialog shown last, if it is still showing. */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	protected void clickDialogButton(int which) {
		AlertDialog d = (AlertDialog) dialog();
		assertNotNull("no dialog", d);
		d.getButton(which).performClick();
		host.settle();
	}

	/** Every text the top screen and its dialogs show. */
	protected String screen() {
		return host.show(host.top(), null);
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@SuppressWarnings("unchecked")
	protected <A extends Activity> A top(Class<A> cls) {
		Activity a = host.top();
		assertTrue("expected " + cls.getSimpleName() + " but " + screen(), cls.isInstance(a));
		return (A) a;
	}

	/** From the launcher through the registration form of a fresh install to the home grid. */
	protected GridActivity registered(String name, String email) {
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		type(R.id.txtName, name);
		type(R.id.txtEmail, email);
		type(R.id.txtPassword, "secret12");
		type(R.id.txtPasswordConfirm, "secret12");
		click(R.id.btnSignup);
		closeDialogs();
		return top(GridActivity.class);
	}

	/** Closes each system dialog on top (the new-content and server messages the app pops up) as a user would. */
	protected void closeDialogs() {
		for (int n = 0; n < 20 && host.top() instanceof DialogThemeActivity; n++) {
			View no = view(R.id.no);
			click(no.isShown() ? no : view(R.id.ok));
		}
	}

	/** Waits until the top screen or its dialog shows the app's string. */
	protected void shows(int stringId) {
		String s = host.app.getString(stringId);
		assertTrue("expected \"" + s + "\" but " + (host.top() == null ? "no screen" : screen()),
				host.settleUntil(() -> host.top() != null && screen().contains(s)));
	}

	/** The text of the app's message dialog (ActionDialog) on top, closed with its OK as a user would. */
	protected String closeMessage() {
		assertNotNull("no message", dialog());
		String msg = text(dialog().findViewById(R.id.description));
		click(dialog().findViewById(R.id.ok));
		return msg;
	}

	/** The app's process ends and the same device starts a new one (its files, database and settings stay). */
	protected void newProcess() throws Exception {
		String imei = host.imei;
		closeApp();
		freshDevice();
		host = new Host(imei);
	}
}
