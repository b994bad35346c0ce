/*
 * Shows a login form for email, password and channel, checks the input when the login button is
 * pressed, and then starts a LoginTask for the trimmed channel. The login request is built by
 * sendLoginRequest, which merges the form values with device, OS and free-storage details into a
 * JSON envelope. It then posts that envelope through ServerRequest and returns null for every
 * failure or special status. Static accessors take the screen as an argument and expose its fields
 * and private login steps to code outside the class. A local receiver for "action_invalid_channel"
 * is registered on the first resume and unregistered in onDestroy.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixtera.axis.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.LoginFieldsWatcherOne;
import unnamed.LoginFieldsWatcherTwo;
import unnamed.LoginFieldsWatcherThree;
import unnamed.DialogSubmitListener;
import unnamed.DialogDismissListener;
import unnamed.DialogFocusListener;
import unnamed.InvalidChannelReceiver;
import unnamed.LoginTask;
import unnamed.ForgotPasswordTask;
import unnamed.ActionDialog;
import unnamed.ServerRequest;

/**
 * This activity receives unique device info, and logs in the user to a channel.
 */
public class LoginScreen extends Activity implements View.OnClickListener {

    /**
     * Read once in onCreate from AppState and sent as "deviceId" in every login request.
     */
    private String deviceId;
    private EditText emailField;
    private EditText passwordField;
    private EditText channelField;
    private Button signupButton;
    private Button signupButtonAlt;
    private Button forgotPasswordButton;
    protected String TAG = LoginScreen.class.getSimpleName();
    private InvalidChannelReceiver invalidChannelReceiver;
    /**
     * Set after the first registration so that later onResume calls do not register the same
     * receiver again.
     */
    private boolean receiverRegistered;
    String pendingMessage = null;
    /**
     * onClick ignores the login button unless this bar is GONE, so its visibility acts as the busy
     * check for login.
     */
    public ProgressBar progressBar;

    /**
     * Static accessors like this one take the screen as an argument and return its private field.
     */
    public static String getDeviceId(LoginScreen screen) {
        return screen.deviceId;
    }

    public static EditText getEmailField(LoginScreen screen) {
        return screen.emailField;
    }

    public static EditText getChannelField(LoginScreen screen) {
        return screen.channelField;
    }

    public static EditText getPasswordField(LoginScreen screen) {
        return screen.passwordField;
    }

    public static Button getSignupButton(LoginScreen screen) {
        return screen.signupButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_form);
        // Created once here. It is registered on the first resume and unregistered in onDestroy.
        invalidChannelReceiver = new InvalidChannelReceiver(this, (byte) 0);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        deviceId = AppState.getInstance().getDeviceIdentifier(this);


        // The font is loaded from assets on each creation and applied to every visible field, the
        // button and the terms text.
        Typeface myriad = Typeface.createFromAsset(getAssets(), "myriad.otf");
        Display display = getWindowManager().getDefaultDisplay();
        EditText nameField = (EditText) findViewById(R.id.txtName);
        TableLayout tableLayout = (TableLayout) findViewById(R.id.loginLayout);
        emailField = (EditText) findViewById(R.id.txtEmail);
        TextView terms = (TextView) findViewById(R.id.terms);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordField = (EditText) findViewById(R.id.txtPassword);
        channelField = (EditText) findViewById(R.id.txtChannel);
        signupButton = (Button) findViewById(R.id.btnSignup);
        signupButtonAlt = (Button) findViewById(R.id.signup);
        forgotPasswordButton = (Button) findViewById(R.id.forgotpassword);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tableLayout.setVisibility(View.VISIBLE);
        signupButton.setTypeface(myriad);
        channelField.setTypeface(myriad);
        nameField.setTypeface(myriad);
        emailField.setTypeface(myriad);
        passwordField.setTypeface(myriad);
        terms.setTypeface(myriad);
        // The registration_form layout is reused here. The main button gets the login label, and
        // the name field and terms text are hidden, so only email, password and channel remain.
        signupButton.setText(getResources().getString(R.string.login));
        nameField.setVisibility(View.GONE);
        terms.setText(getResources().getString(R.string.termsnconditions) + " " + "http://www.mobileapp.example/terms.aspx");
        terms.setVisibility(View.GONE);
        signupButton.setOnClickListener(this);
        signupButtonAlt.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        // Each field gets its own watcher, and each watcher is given this activity.
        emailField.addTextChangedListener(new LoginFieldsWatcherOne(this));
        passwordField.addTextChangedListener(new LoginFieldsWatcherTwo(this));
        channelField.addTextChangedListener(new LoginFieldsWatcherThree(this));
        // The half-screen widths are applied only in onCreate. onConfigurationChanged only calls
        // super, so the widths are not recomputed there.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            emailField.getLayoutParams().width = display.getWidth() / 2;
            passwordField.getLayoutParams().width = display.getWidth() / 2;
            channelField.getLayoutParams().width = display.getWidth() / 2;
            signupButton.getLayoutParams().width = display.getWidth() / 2;
        }
        // Fills in email and password when the starting intent carries extras with those keys.
        if (getIntent().getExtras() != null) {
            emailField.setText(getIntent().getExtras().getString("email"));
            passwordField.setText(getIntent().getExtras().getString("password"));
        }
    }


    @Override
    protected void onResume() {
        IntentFilter localFilter = new IntentFilter();
        // Priority 1 with the single action "action_invalid_channel", which is the only broadcast
        // this receiver is given.
        localFilter.setPriority(1);
        localFilter.addAction("action_invalid_channel");
        if (!receiverRegistered) {
            AppUtils.registerLocalReceiver(this, localFilter,
                    invalidChannelReceiver);
            receiverRegistered = true;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver created in onCreate when the activity is destroyed.
        AppUtils.unregisterLocalReceiver(this,
                invalidChannelReceiver);
        super.onDestroy();
    }

    /**
     * Static entry point that lets outside code start the same LoginTask used by onClick.
     */
    public static void startLogin(LoginScreen screen, String channel) {
        screen.startLoginTask(channel);
    }

    private void startLoginTask(String channel) {

        // A new task is created and executed on every call, and it receives this activity twice
        // plus the channel.
        new LoginTask(this, this, channel, (byte) 0).execute();
    }


    /**
     * Shows a one-button dialog titled with the system message string. The OK handler gets the
     * failing field so that it can act on it once the dialog closes.
     */
    private void showFieldError(final EditText editText, String message) {


        String titleText = getResources().getString(R.string.systemmessage);
        final ActionDialog dialog = new ActionDialog(this);
        dialog.showMessage(null, null, message, titleText, true);
        Button ok = dialog.getOkButton();

        ok.setOnClickListener(new DialogFocusListener(this, editText,
                dialog));

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Static access to the blocking login request. It returns the raw response string, or null
     * when anything fails.
     */
    public static String fetchLoginResponse(LoginScreen screen, String channame) {
        return screen.sendLoginRequest(channame);
    }

    /**
     * Produces an envelope of the form {"type":"login","data":{...}}. "devicetype" is fixed to
     * "Android", and the app version and name come from string resources. If a JSONException is
     * thrown, the trace is printed and the object is returned as far as it was filled, possibly
     * without "data".
     */
    private JSONObject buildLoginJson(String channame, String deviceId, String email, String freeMem, String password, String deviceVersion, String os, String osVersion) {
        JSONObject outerObj = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("channame", channame);
            jsonObj.put("deviceId", deviceId);
            jsonObj.put("email", email);
            jsonObj.put("devicetype", "Android");
            jsonObj.put("freeMem", freeMem);
            jsonObj.put("password", password);
            jsonObj.put("deviceVersion", deviceVersion);
            jsonObj.put("OS", os);
            jsonObj.put("OSVersion", osVersion);
            jsonObj.put("AppVersion", getResources().getString(R.string.version_name));
            jsonObj.put("AppName", getResources().getString(R.string.app_name));
            outerObj.put("data", jsonObj);
            outerObj.put("type", "login");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return outerObj;
    }


    /**
     * Collects device details, reads the current email and password text, builds the JSON and
     * posts it. The result is the server response, or null when posting fails.
     */
    private String sendLoginRequest(String channame) {
        String loginResponse = null;
        final String osVersion = AppUtils.getOsRelease();
        final String osName = AppUtils.getOsName();
        final String deviceVersion = AppUtils.getDeviceModel();
        long availableBytesInExt = AppUtils.getFreeExternalBytes();
        long availableBytesInInt = AppUtils.getFreeInternalBytes();

        // The free-storage value is the sum of the external and internal byte counts, each
        // converted by bytesToMb, and is sent as a string. For example, 1500 and 2500 give "4000".
        final String freeMem = String.valueOf(AppUtils.bytesToMb(availableBytesInExt) + AppUtils.bytesToMb(availableBytesInInt));

        // The email and password are sent exactly as typed, without trimming. Only the channel is
        // trimmed, by onClick before the task starts.
        JSONObject data = buildLoginJson(channame,deviceId, emailField.getText().toString(), freeMem, passwordField.getText().toString(),deviceVersion, osName, osVersion);
        try {

            // Any exception is logged at info level and loginResponse stays null.
            loginResponse = postRequest(data.toString());
        } catch (Exception exp){
            Log.i(TAG, String.valueOf(exp.getMessage()));
        }

        return loginResponse;
    }


    /**
     * Posts the JSON text to "UserAccount.aspx" with 9066 as the third argument. The statuses
     * "timedout", "wrongsettings" and "offline" are matched ignoring case and turned into null, so
     * callers see one failure value, as they do for a thrown exception.
     */
    private String postRequest(String data){
        ServerRequest request = null;
        String jsonResp = null;
        try {
            request = new ServerRequest(this);
            String url = "UserAccount.aspx";
            jsonResp = request.postToApi(data, url, 9066);
            if(jsonResp == null || jsonResp.equalsIgnoreCase("timedout") || jsonResp.equalsIgnoreCase("wrongsettings") || jsonResp.equalsIgnoreCase("offline"))
            {
                jsonResp = null;
            }
        } catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

        return jsonResp;
    }

    /**
     * True when the string is empty after trimming, so "   " gives true and " a " gives false. The
     * argument must be non-null because trim is called on it.
     */
    private static boolean hasNoText(String str) {
        return (str.trim().length() == 0) ? true : false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignup:
                // Login is checked only when the progress bar is GONE, so taps during a visible
                // progress bar do nothing.
                if(progressBar.getVisibility()==View.GONE)
                {
                    // The checks run in order: email not blank, email matches
                    // Patterns.EMAIL_ADDRESS, password not blank, channel not blank. The first
                    // failure shows a dialog for that field and stops.
                    if (hasNoText(emailField.getText().toString())) {
                        showFieldError(emailField, getResources().getString(R.string.email_cannot_b_empty));
                    } else {
                        String emailText = emailField.getText().toString();
                        Pattern emailMatcher = Patterns.EMAIL_ADDRESS;
                        if (!emailMatcher.matcher(emailText).matches()) {
                            showFieldError(emailField, getResources().getString(R.string.invalid_email));
                        } else {
                            if (hasNoText(passwordField.getText().toString())) {
                                showFieldError(passwordField, getResources().getString(R.string.password_cannot_b_empty));
                            } else if (hasNoText(channelField.getText().toString())) {
                                showFieldError(channelField, getResources().getString(R.string.channel_cannot_b_empty));
                            } else {
                                // When a stored user has a non-empty email that differs, ignoring
                                // case, from the typed one, a confirmation dialog appears instead
                                // of logging in. Its yes button goes to DialogSubmitListener and
                                // its other button to DialogDismissListener.
                                if (AppState.getInstance().meta != null && AppState.getInstance().meta.getUserVO() != null && !AppState.getInstance().meta.getUserVO().getEmailID().equalsIgnoreCase("") && !AppState.getInstance().meta.getUserVO().getEmailID().equalsIgnoreCase(emailField.getText().toString())) {
                                    String message = getResources().getString(R.string.another_email_login);
                                    String titleText = getResources().getString(R.string.login);
                                    String yesText = getResources().getString(R.string.login);
                                    String yesButtonText = getResources().getString(R.string.ignore);
                                    final ActionDialog dialog = new ActionDialog(this);
                                    dialog.showMessage(titleText, yesButtonText, message, yesText, false);
                                    Button okBtn = dialog.getYesButton();
                                    Button ignoreBtn = dialog.getNoButton();
                                    okBtn.setOnClickListener(new DialogSubmitListener(this, dialog));
                                    ignoreBtn.setOnClickListener(new DialogDismissListener(this, dialog));
                                } else {

                                    // The channel is trimmed before it is passed on, so " news "
                                    // logs into "news".
                                    startLoginTask(channelField.getText().toString().trim());
                                }
                            }
                        }

                    }

                }
                break;
            // Switches to RegistrationForm and finishes this screen, so going back does not return
            // to login.
            case R.id.signup:
                Intent intent = new Intent(this, RegistrationForm.class);
                startActivity(intent);
                finish();
                break;
            case R.id.forgotpassword:
                // Starts a password-recovery task with this activity as both context arguments.
                ForgotPasswordTask task = new ForgotPasswordTask(this, this, (byte) 0);
                task.execute();

        }
    }

    /**
     * Public static form of hasNoText, with the same non-null precondition.
     */
    public static boolean isBlank(String paramEditable) {
        return hasNoText(paramEditable);
    }
}
