/*
 * Registration screen that collects name, email, password, confirmation and a fixed channel,
 * checks them and submits them to the server. onCreate binds the fields, attaches a text watcher
 * to each, sizes them for landscape, pre-fills them from intent extras and registers a local
 * receiver for "action_invalid_channel", which onDestroy unregisters. validateAndSubmit reports
 * the first failing check in a dialog; when all checks pass it starts a RegistrationCheckTask.
 * registerUser exposes submitRegistration, which builds the request JSON and posts it.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.WatcherWithoutFieldB;
import unnamed.WatcherWithoutFieldC;
import unnamed.WatcherWithoutFieldD;
import unnamed.WatcherWithoutFieldE;
import unnamed.WatcherWithoutFieldF;
import unnamed.ToggleClickListener;
import unnamed.LoginClickListener;
import unnamed.RegistrationDismissClickListener;
import unnamed.RegistrationInvalidChannelReceiver;
import unnamed.RegistrationCheckTask;
import unnamed.ActionDialog;
import unnamed.InfoImageLoader;
import unnamed.ServerRequest;

//Class Will perfom all registration activities

public class RegistrationForm extends Activity {

	/**
	 * Log tag taken from the simple class name.
	 */
	protected String logTag = RegistrationForm.class.getSimpleName();

	/**
	 * Public so outside classes can show or hide progress.
	 */
	public ProgressBar progressBar;
	public String pendingMessage = null;


	private Button loginButton;
	private EditText nameField;
	private EditText channelField;
	private EditText emailField;
	private EditText passwordField;
	private EditText confirmPasswordField;
	private Button signupButton;

	private String deviceId;
	/**
	 * Created in onCreate, registered for "action_invalid_channel" with priority 1, and
	 * unregistered in onDestroy.
	 */
	private RegistrationInvalidChannelReceiver channelReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_form);
		// locate controls
		channelReceiver=new RegistrationInvalidChannelReceiver(this, (byte) 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.deviceId = AppState.getInstance().getDeviceIdentifier(this);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		Display display = getWindowManager().getDefaultDisplay();
		nameField = (EditText) findViewById(R.id.txtName);
		emailField = (EditText) findViewById(R.id.txtEmail);
		TextView termsnconditions = (TextView) findViewById(R.id.terms);

		emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		passwordField = (EditText) findViewById(R.id.txtPassword);
		confirmPasswordField = (EditText) findViewById(R.id.txtPasswordConfirm);
		channelField = (EditText) findViewById(R.id.txtChannel);

		signupButton = (Button) findViewById(R.id.btnSignup);
		loginButton = (Button) findViewById(R.id.btnlogin);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		ImageThumbLayout topBar = (ImageThumbLayout) findViewById(R.id.topbar);
		InfoImageLoader imageloader=new InfoImageLoader(this);
		// Sizes the top bar image to one fifth of the display height and the display width less 40
		// pixels; on a 1280 by 720 display in portrait that gives a height of 256 and a width of
		// 680.
		imageloader.requestImage(topBar, "", "", 0, getWindowManager().getDefaultDisplay().getHeight()/5, getWindowManager().getDefaultDisplay().getWidth()-40,291, false,R.drawable.dronaicon,false);
		
		LayoutParams buttonlayoutparam = signupButton.getLayoutParams();
		// The signup button takes the height stored in AppState's navBarHeight.
		int requestCode = AppState.getInstance().navBarHeight;
		buttonlayoutparam.height = requestCode;
		confirmPasswordField.setVisibility(View.VISIBLE);
		// set fonts
		signupButton.setTypeface(typeface);
		loginButton.setTypeface(typeface);
		channelField.setTypeface(typeface);
		nameField.setTypeface(typeface);
		emailField.setTypeface(typeface);
		termsnconditions.setTypeface(typeface);

		// The channel is fixed and disabled, so the user cannot edit it, although validation still
		// checks that it is not blank.
		channelField.setText("axismf");
		channelField.setEnabled(false);

		// The terms text is built and set, but the view is hidden right after.
		String links = getResources().getString(R.string.termsnconditions);
		String url = "http://www.vendor.example/terms.aspx";
		String finalstring = links + " " + url;
		termsnconditions.setText(finalstring);
		termsnconditions.setVisibility(View.GONE);

		// wire up listeners
		emailField.addTextChangedListener(new WatcherWithoutFieldB(this));
		
		passwordField.addTextChangedListener(new WatcherWithoutFieldC(this));
		channelField.addTextChangedListener(new WatcherWithoutFieldD(this));
		nameField.addTextChangedListener(new WatcherWithoutFieldE(this));
		confirmPasswordField.addTextChangedListener(new WatcherWithoutFieldF(this));

		// In landscape, each field and the signup button get half the display width; a display
		// 1280 pixels wide gives 640.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// set max width 50% of display

			nameField.getLayoutParams().width = display.getWidth() / 2;
			emailField.getLayoutParams().width = display.getWidth() / 2;
			passwordField.getLayoutParams().width = display.getWidth() / 2;
			confirmPasswordField.getLayoutParams().width = display.getWidth() / 2;
			channelField.getLayoutParams().width = display.getWidth() / 2;
			signupButton.getLayoutParams().width = display.getWidth() / 2;
		}
		// Pre-fills from extras; the single "password" extra fills both password fields, so the
		// match check passes on return.
		if (getIntent().getExtras() != null) {
			nameField.setText(getIntent().getExtras().getString("name"));
			emailField.setText(getIntent().getExtras().getString("email"));
			passwordField.setText(getIntent().getExtras().getString("password"));
			confirmPasswordField.setText(getIntent().getExtras().getString("password"));
		}
		signupButton.setOnClickListener(new ToggleClickListener(this));

		loginButton.setOnClickListener(new LoginClickListener(this));
		IntentFilter filter=new IntentFilter();
		filter.setPriority(1);
		filter.addAction("action_invalid_channel");

		AppUtils.registerLocalReceiver(this,filter,channelReceiver);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		AppUtils.unregisterLocalReceiver(this, channelReceiver);
		super.onDestroy();
	}

	// Validates registration data, shows a message for the first invalid
	// field and starts the registration when all data is valid.

	public static void validateAndSubmit(RegistrationForm registrationForm) {

		// Checks run in this order: name, email blank, email format, password, confirmation blank,
		// password match, channel. Blank means empty after trimming, so "   " fails.
		if (isBlank(registrationForm.nameField.getText().toString())) {
			registrationForm.showFieldError(registrationForm.nameField,
					registrationForm.getResources().getString(R.string.name_cannot_b_empty));
		} else if (isBlank(registrationForm.emailField.getText().toString())) {
			registrationForm.showFieldError(registrationForm.emailField,
					registrationForm.getResources().getString(R.string.email_cannot_b_empty));
		} else {
			String email = registrationForm.emailField.getText().toString();
			if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
				registrationForm.showFieldError(registrationForm.emailField, 
						registrationForm.getResources().getString(R.string.invalid_email));
			} 
			else if (isBlank(registrationForm.passwordField.getText().toString())) {
				registrationForm.showFieldError(
						registrationForm.passwordField,
						registrationForm.getResources()
						.getString(R.string.password_cannot_b_empty));
			} 
			else if (isBlank(registrationForm.confirmPasswordField.getText().toString())) {
				registrationForm.showFieldError(registrationForm.confirmPasswordField, registrationForm.getResources().getString(R.string.confirm_password_cannot_be_empty));
			}
			else if (!registrationForm.confirmPasswordField.getText().toString().equals(registrationForm.passwordField.getText().toString())) {
				registrationForm.showFieldError(registrationForm.confirmPasswordField, registrationForm.getResources()
						.getString(R.string.confirm_password_dontmatch));
			}
			else if (isBlank(registrationForm.channelField.getText().toString())) {
				registrationForm.showFieldError(registrationForm.channelField,
						registrationForm.getResources()
						.getString(R.string.channel_cannot_b_empty));
			} else {
				// Only the channel is trimmed before it is handed to the task.
				String channel = registrationForm.channelField.getText().toString();
				registrationForm.startRegistrationTask(channel.trim());
			}
		}
	}

	// Call Registration Task

	private void startRegistrationTask(String chanelName) {
		// The task receives this activity, the base context and the channel name.
		RegistrationCheckTask task = new RegistrationCheckTask(this,
				this.getBaseContext(), chanelName, (byte) 0);
		task.execute();
	}

	// Registration Data Validation and Show Alert Box

	private void showFieldError(final EditText field, final String message) {
		// The dialog's OK button gets a RegistrationDismissClickListener that holds the failing
		// field.
		ActionDialog alertDialog = new ActionDialog(RegistrationForm.this);
		final String title = getResources().getString(R.string.systemmessage);
		alertDialog.showMessage(null, null, message, title,
				true);
		alertDialog.getOkButton().setOnClickListener(
				new RegistrationDismissClickListener(this, field, alertDialog));

	}

	// Checks whether the data is blank after trimming

	private static boolean isBlank(String data) {
		// Returns true for whitespace-only text such as " \t"; a null argument throws
		// NullPointerException.
		return data.trim().length() == 0;
	}

	public static boolean isBlankText(String data) {
		return isBlank(data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	// Registration Data Submit To App Server

	private String submitRegistration(String chanelname) {
		// Collects device details and builds the request. Free memory is the sum of the internal
		// and external free megabytes, turned into a string. Returns null when sending fails or
		// the response is not usable.
		String result = null;
		String osVersion = AppUtils.getOsRelease();
		String osName = AppUtils.getOsName();
		String deviceModel = AppUtils.getDeviceModel();
		String freeMemory = String.valueOf(AppUtils.bytesToMb(AppUtils
				.getFreeInternalBytes().longValue()) + AppUtils.bytesToMb(AppUtils.getFreeExternalBytes().longValue()));

		// The name is sent trimmed, while email and password are sent as typed.
		JSONObject requestData = buildRequestJson(chanelname, deviceId,
				emailField.getText().toString(), freeMemory, nameField
				.getText().toString().trim(), passwordField.getText().toString(),
				deviceModel, osName,osVersion);

		String jsonInputStr = requestData.toString();
		try {
			result = sendRegistration(jsonInputStr);
		} catch (JSONException e) {
			// Both handlers only log, so the caller sees a null result on any failure.
			Log.i(logTag, String.valueOf(e.getMessage()));
		} catch (Exception e) {
			Log.i(logTag, String.valueOf(e.getMessage()));
		}
		return result;
	}

	private JSONObject buildRequestJson(String chanelname, String deviceId,
			String email, String freeMemory, String name, String password,
			String deviceModel,String osName,String osVersion) {
		JSONObject requestData = new JSONObject();
		try {
			// Logs the key count before and after filling: 0 first, then 13 when every value is
			// non-null.
			Log.i(logTag, String.valueOf(requestData.length()));
			requestData.put("channelName", chanelname);
			requestData.put("deviceID", deviceId);
			requestData.put("email", email);
			requestData.put("devicetype", "Android");
			requestData.put("freeMem", freeMemory);
			requestData.put("name", name);
			requestData.put("password", password);
			requestData.put("type", "r");
			requestData.put("deviceVersion",deviceModel);
			requestData.put("OS", osName);
			requestData.put("OSVersion", osVersion);
			requestData.put("AppVersion", getResources().getString(R.string.version_name));
			requestData.put("AppName", getResources().getString(R.string.app_name));
			Log.i(logTag, String.valueOf(requestData.length()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestData;
	}

	// Send Registration Request To Server

	private String sendRegistration(String jsonInputStr) throws JSONException {
		String result = null;
		try {

			ServerRequest serverRequest = new ServerRequest(this);
			// Posts the JSON text to "registerUser.aspx"; registerUser returns only after this
			// call returns.
			String serverResponse = serverRequest.postToApi(jsonInputStr, "registerUser.aspx",
					9065);
			// The strings "timedout" and "wrongsettings" count as failures; any other non-null
			// response is parsed as JSON.
			if (serverResponse != null
					&& !serverResponse.equalsIgnoreCase("timedout")
					&& !serverResponse.equalsIgnoreCase("wrongsettings")) {
				// isTaskRunning is reset only on this path, before parsing the response.
				AppState.getInstance().isTaskRunning = false;
				JSONObject responseData = new JSONObject(serverResponse);
				// The response is passed back only if it has "uid" or "resp"; any other JSON
				// yields null.
				if (responseData.has("uid")) {
					result = responseData.toString();
				} else if (responseData.has("resp")) {
					result = responseData.toString();
				}

			}

		} catch (Exception e) {
			// A malformed response ends up here and leaves result null.
			Log.e(logTag, String.valueOf(e.getMessage()));
		}
		return result;
	}

	/**
	 * Static accessors that give helper classes the live field objects.
	 */
	public static EditText getNameField(RegistrationForm registrationForm) {
		return registrationForm.nameField;
	}

	public static EditText getEmailField(RegistrationForm registrationForm) {
		return registrationForm.emailField;
	}

	public static EditText getChannelField(RegistrationForm registrationForm) {
		return registrationForm.channelField;
	}

	public static EditText getPasswordField(RegistrationForm registrationForm) {
		return registrationForm.passwordField;
	}

	public static EditText getConfirmPasswordField(RegistrationForm registrationForm) {
		return registrationForm.confirmPasswordField;
	}

	public static String getDeviceId(RegistrationForm registrationForm) {
		return registrationForm.deviceId;
	}

	/**
	 * Runs the whole submit on the calling thread and returns the response JSON text or null.
	 */
	public static String registerUser(RegistrationForm registrationForm,
			String chanelName) {
		return registrationForm.submitRegistration(chanelName);
	}

	public static void startRegistration(
			RegistrationForm registrationForm, String chanelName) {
		registrationForm.startRegistrationTask(chanelName);
	}

	public static Button getSignupButton(RegistrationForm registrationForm) {
		return registrationForm.signupButton;
	}

	
}
