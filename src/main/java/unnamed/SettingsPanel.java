/*
 * Builds and runs the settings screen for a SettingsActivity. buildView inflates the layout, looks
 * up its controls, attaches the listener classes and loads each control's state from
 * LocalDataStore under the device key. Those listeners read this panel's package-private fields
 * (userKey, activity, the toggles, the proxy rows), so buildView must run before any of them fire
 * and before onClick, resetProxyToggle or updateChannelLabel. onClick serves the back icon, the
 * proxy check, the reset/about dialog, log mailing and channel switching. As an Observable, the
 * panel lets the wifi and roaming listeners notify observers with Boolean true by way of
 * markChanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ChannelActivity;
import com.ixtera.axis.activities.SettingsActivity;
import com.ixtera.axis.vo.SeamlessDataVO;

import java.io.File;
import java.util.Observable;

public final class SettingsPanel extends Observable implements View.OnClickListener {

    Button resetButton;
    private ImageView backIcon;
    EditText proxyAddressField;
    EditText portField;
    /**
     * Device identifier from AppState, set in buildView. It is the row key for every
     * settings_table read and write here and in the listener classes.
     */
    String userKey;
    SettingsActivity activity;
    ToggleButton securityToggle;
    ToggleButton soundToggle;
    ToggleButton popupToggle;
    ToggleButton vibrateToggle;
    ToggleButton wifiToggle;
    private ToggleButton roamingToggle;
    ToggleButton proxyToggle;
    ToggleButton batteryToggle;
    /**
     * The three proxy input rows; ProxyToggleListener makes them visible or GONE together with the
     * proxy toggle.
     */
    RelativeLayout proxyRowOne;
    RelativeLayout proxyRowTwo;
    RelativeLayout proxyRowThree;
    /**
     * sendLogsButton, channelButton, intervalSpinner, soundToggle, popupToggle, vibrateToggle and
     * batteryToggle are assigned only in the online branch of buildView, so they stay null after
     * an offline build. channelButton also stays null when channel switching is hidden.
     */
    Button sendLogsButton;
    Button channelButton;
    Spinner intervalSpinner;
    /**
     * The last proxy check started from onClick; it is kept so a new one is not started while it
     * is running.
     */
    private ProxySettingsTask proxyCheckTask;
    /**
     * While false, resetProxyToggle unchecks the proxy toggle when the screen is finished.
     */
    boolean initialized;
    private Button checkProxyButton;
    private Typeface typeface;
    private ServerRequest settingsStore;
    private LinearLayout generalSection;
    private View rootView;

    public SettingsPanel(SettingsActivity activity) {
        this.activity = activity;
    }

    // Lets the toggle listeners flag a change, as setChanged() is protected in Observable
    final void markChanged() {
        setChanged();
    }

    /**
     * Must run before getView returns anything but null. Each call replaces rootView and every
     * control reference, and it loads the typeface again.
     */
    public final void buildView(boolean isOffline) {
        typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) inflater.inflate(R.layout.settingslayout, null);
        // userKey is read before any listener is attached because every listener uses it as its
        // row key.
        userKey = AppState.getInstance().getDeviceIdentifier(activity);
        generalSection = (LinearLayout) rootView.findViewById(R.id.generalLayout);
        TextView secSettings = (android.widget.TextView) rootView.findViewById(R.id.securitysettings);
        TextView tvPrxy = (android.widget.TextView) rootView.findViewById(R.id.proxy);
        TextView tvWIFI = (android.widget.TextView) rootView.findViewById(R.id.wifi);
        TextView tvRo = (android.widget.TextView) rootView.findViewById(R.id.roaming);
        proxyToggle = (ToggleButton) rootView.findViewById(R.id.toggleproxy);
        securityToggle = (ToggleButton) rootView.findViewById(R.id.toggleSecurity);
        wifiToggle = (ToggleButton) rootView.findViewById(R.id.togglewifi);
        roamingToggle = (ToggleButton) rootView.findViewById(R.id.toggleroaming);
        proxyRowOne = (RelativeLayout) rootView.findViewById(R.id.layout3);
        proxyRowTwo = (RelativeLayout) rootView.findViewById(R.id.layout4);
        proxyRowThree = (RelativeLayout) rootView.findViewById(R.id.layout5);
        backIcon = (ImageView) rootView.findViewById(R.id.back);
        checkProxyButton = (Button) rootView.findViewById(R.id.checkproxy);
        resetButton = (Button) rootView.findViewById(R.id.resetFactory);
        proxyAddressField = (android.widget.EditText) rootView.findViewById(R.id.proxydata);
        portField = (android.widget.EditText) rootView.findViewById(R.id.portno);
        RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.topBar);
        TextView title = (android.widget.TextView) rootView.findViewById(R.id.categoryname);
        TextView txtNetwork = (android.widget.TextView) rootView.findViewById(R.id.network);
        backIcon.setScaleType(ImageView.ScaleType.FIT_START);
        activity.getWindowManager().getDefaultDisplay().getWidth();
        AppUtils.syncLayoutHeight(topBar, activity);
        secSettings.setTypeface(typeface);
        tvPrxy.setTypeface(typeface);
        tvWIFI.setTypeface(typeface);
        tvRo.setTypeface(typeface);
        resetButton.setTypeface(typeface);
        checkProxyButton.setTypeface(typeface);
        title.setTypeface(typeface);
        txtNetwork.setTypeface(typeface);
        // The back, proxy-check and reset buttons work in both modes; the send-logs and channel
        // buttons get this listener only in the online branch.
        backIcon.setOnClickListener(this);
        checkProxyButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Offline mode hides the whole general section and skips its lookups, leaving only the
        // security, proxy, wifi and roaming controls, the proxy fields and the reset button
        // active.
        if (isOffline) {
            generalSection.setVisibility(View.GONE);
        } else {
            generalSection.setVisibility(View.VISIBLE);
            sendLogsButton = (Button) rootView.findViewById(R.id.sendlogs);
            soundToggle = (ToggleButton) rootView.findViewById(R.id.togglesound);
            popupToggle = (ToggleButton) rootView.findViewById(R.id.togglepopup);
            vibrateToggle = (ToggleButton) rootView.findViewById(R.id.togglevibrate);
            TextView tvGenrl = (android.widget.TextView) rootView.findViewById(R.id.general);
            TextView tvPopup = (android.widget.TextView) rootView.findViewById(R.id.popupon);
            TextView tvSound = (android.widget.TextView) rootView.findViewById(R.id.sound);
            TextView tvVibrate = (android.widget.TextView) rootView.findViewById(R.id.vibrate);
            TextView tvInterval = (android.widget.TextView) rootView.findViewById(R.id.interval);
            TextView tvBattery = (android.widget.TextView) rootView.findViewById(R.id.batterystats);
            intervalSpinner = (Spinner) rootView.findViewById(R.id.spinner);
            batteryToggle = (ToggleButton) rootView.findViewById(R.id.spinnerBattery);
            sendLogsButton.setTypeface(typeface);
            tvGenrl.setTypeface(typeface);
            tvPopup.setTypeface(typeface);
            tvSound.setTypeface(typeface);
            tvVibrate.setTypeface(typeface);
            tvInterval.setTypeface(typeface);
            tvBattery.setTypeface(typeface);
            // The channel row is shown only when the application metadata allows switching
            // channels, and its label is filled at once from the stored channel.
            if (AppState.getInstance().meta.getApplicationVO().isSwitchChannelVisible()) {
                channelButton = (Button) rootView.findViewById(R.id.channel);
                TextView tvChannel = (android.widget.TextView) rootView.findViewById(R.id.channnel);
                tvChannel.setVisibility(View.VISIBLE);
                RelativeLayout channnelLayout = (RelativeLayout) rootView.findViewById(R.id.channelLayout);
                channnelLayout.setVisibility(View.VISIBLE);
                channelButton.setTypeface(typeface);
                tvChannel.setTypeface(typeface);
                channelButton.setOnClickListener(this);
                updateChannelLabel();
            }

            // Listeners are attached before the stored values are applied below. Any
            // setChecked(true) that changes a toggle's state therefore runs its listener, which
            // writes the same value back to settings_table.
            sendLogsButton.setOnClickListener(this);
            soundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));
            batteryToggle.setOnCheckedChangeListener(new BatteryToggleListener(this));
            popupToggle.setOnCheckedChangeListener(new PopupToggleListener(this));
            vibrateToggle.setOnCheckedChangeListener(new VibrateToggleListener(this));
            intervalSpinner.setOnItemSelectedListener(new IntervalSpinnerListener(this));

            // Stored flags only ever switch toggles on; a false value leaves each toggle as the
            // layout inflated it.
            boolean isPopupOn = LocalDataStore.getInstance().getBooleanColumn(
                    userKey, "settings_table",
                    "popup_settings");
            if (isPopupOn)
                popupToggle.setChecked(true);
            boolean isSoundOn = LocalDataStore.getInstance().getBooleanColumn(
                    userKey, "settings_table",
                    "sound_settings");
            if (isSoundOn)
                soundToggle.setChecked(true);
            boolean isVibrationOn = LocalDataStore.getInstance().getBooleanColumn(
                    userKey, "settings_table",
                    "vibrate_settings");
            if (isVibrationOn)
                vibrateToggle.setChecked(true);
            boolean isBatteryOn = LocalDataStore.getInstance().getBooleanColumn(
                    userKey, "settings_table",
                    "battery_percent_settings");
            if (isBatteryOn)
                batteryToggle.setChecked(true);
            // The stored interval is a spinner position; for example, 3 selects the fourth entry.
            // IntervalSpinnerListener then finds the same value in the store and does not restart
            // the service.
            int spinnerSelection = LocalDataStore.getInstance().getIntColumn(
                    "getcontent_time_settings",
                    "settings_table", userKey);
            intervalSpinner.setSelection(spinnerSelection);
        }

        // The network toggles are wired in both modes, again before their stored values are
        // applied. Turning wifi or roaming on here runs their listeners, which may notify
        // observers.
        proxyToggle.setOnCheckedChangeListener(new ProxyToggleListener(this));
        securityToggle.setOnCheckedChangeListener(new SecurityToggleListener(this));
        wifiToggle.setOnCheckedChangeListener(new WifiToggleListener(this));
        roamingToggle.setOnCheckedChangeListener(new RoamingToggleListener(this));

        boolean isWifiOn = LocalDataStore.getInstance().isWifiEnabled(userKey);
        if (isWifiOn) {
            wifiToggle.setChecked(true);
        }

        boolean isSecurityOn = LocalDataStore.getInstance().isSecurityEnabled(
                userKey);
        if (isSecurityOn) {
            securityToggle.setChecked(true);
        }

        boolean isProxyOn = LocalDataStore.getInstance()
                .isProxyEnabled(userKey);
        if (isProxyOn) {
            proxyToggle.setChecked(true);
        }

        boolean isRoamingOn = LocalDataStore.getInstance().isRoamingEnabled(
                userKey);
        if (isRoamingOn) {
            roamingToggle.setChecked(true);
        }

        // The proxy address and port come from the seamless record for the current wifiId. Each
        // field is filled only when userKey and that value are both non-empty; for example, an
        // empty port leaves portField as inflated.
        SeamlessDataVO seamlessData = LocalDataStore.getInstance()
                .getSeamlessData(AppState.getInstance().wifiId);
        if (seamlessData != null) {
            String proxyUrl = seamlessData.getProxyAddress();
            String portNumber = seamlessData.getPortNO();
            if (!(userKey.equals("")) && !(proxyUrl.equals(""))) {
                proxyAddressField.setText(proxyUrl);
            }

            if (!(userKey.equals("")) && !(portNumber.equals(""))) {
                portField.setText(portNumber);
            }
        }

        settingsStore = new ServerRequest(activity);
        // Passes the same default values that the proxy check uses when no settings row exists for
        // userKey, including "3" for the interval position.
        LocalDataStore.getInstance().saveSettings(userKey, "false", "false",
                "false", "true", "true", "true", "3", "true", "true");
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The result code is 5 when the activity's resultFlag is set and 11 otherwise;
                // finishWith resets the proxy toggle first.
                if (activity.resultFlag) {
                    finishWith(5);
                } else {
                    finishWith(11);
                }
                break;

            case R.id.checkproxy:
                // Empty input stops the check before anything is saved. The address is tested
                // first, so with both fields empty only the proxy-address message appears.
                if (proxyAddressField.getText().toString().equals("")
                        || portField.getText().toString().equals("")) {
                    if (proxyAddressField.getText().toString().equals("")) {
                        String title1 = activity.getResources().getString(
                                R.string.systemmessage);
                        String message1 = activity.getResources().getString(
                                R.string.proxy_cannot_b_empty);
                        AppUtils.showNotification(activity, title1, message1, 11,
                                0, true);
                    } else if (portField.getText().toString().equals("")) {
                        String title2 = activity.getResources().getString(
                                R.string.systemmessage);
                        String message2 = activity.getResources().getString(
                                R.string.port_cannot_b_empty);
                        AppUtils.showNotification(activity, title2, message2, 11,
                                0, true);
                    }
                    return;
                }
                // Makes sure a settings row exists for userKey, with default values, before the
                // proxy task reads it.
                boolean recordExits = LocalDataStore.getInstance().recordExists(
                        userKey, "settings_table",
                        "device_id");
                if (!recordExits) {
                    LocalDataStore.getInstance().saveSettings(userKey, "false",
                            "false", "false", "true", "true", "true", "3", "true",
                            "true");
                }

                // The held task only serves the RUNNING test. A fresh task is built for each run
                // because an AsyncTask instance can execute only once.
                if (proxyCheckTask == null) {
                    proxyCheckTask = new ProxySettingsTask(this, activity, (byte) 0);
                }
                if (!(proxyCheckTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
                    SeamlessDataVO seamlessData = LocalDataStore.getInstance()
                            .getSeamlessData(AppState.getInstance().wifiId);
                    // Without a seamless record for the current wifiId, the entered proxy is not
                    // saved and no check starts.
                    if (seamlessData != null) {
                        seamlessData.setPortNO(portField.getText().toString());
                        seamlessData.setProxyAddress(proxyAddressField.getText()
                                .toString());
                        LocalDataStore.getInstance().updateSeamlessData(
                                AppState.getInstance().wifiId, seamlessData);
                        proxyCheckTask = new ProxySettingsTask(this, activity,
                                (byte) 0);
                        // userKey is the single argument handed to the proxy task.
                        proxyCheckTask.execute(userKey);
                    }
                }
                break;

            case R.id.resetFactory:
                String message = activity.getResources().getString(
                        R.string.reset_factory_confirmation);
                String title = activity.getResources().getString(
                        R.string.systemmessage);
                String resetLabel = activity.getResources().getString(R.string.reset);
                final ActionDialog dialog = new ActionDialog(activity);
                // The reset button's string resource decides the dialog. When it reads "about"
                // (any case), the buttons become website and no-thanks; otherwise they are yes and
                // no-thanks wired to the reset listeners.
                if (resetLabel.equalsIgnoreCase("about")) {
                    String wb = activity.getResources().getString(R.string.website);
                    String ntnk = activity.getResources().getString(
                            R.string.no_thanks);
                    dialog.showMessage(wb, ntnk, message, title, false);

                    dialog.getYesButton().setOnClickListener(
                            new WebsiteClickListener(this, dialog));
                    dialog.getNoButton().setOnClickListener(
                            new AboutDismissListener(this, dialog));

                } else {
                    String en = activity.getResources().getString(R.string.yes);
                    String ntnk = activity.getResources().getString(
                            R.string.no_thanks);
                    dialog.showMessage(en, ntnk, message, title, false);
                    dialog.getYesButton().setOnClickListener(
                            new ResetConfirmListener(this, dialog));
                    dialog.getNoButton().setOnClickListener(
                            new ResetCancelListener(this, dialog));
                }
                break;

            case R.id.sendlogs:
                String appName = activity.getResources().getString(
                        R.string.app_name);
                String versionName = activity.getResources().getString(
                        R.string.version_name);
                // The report is plain text, one "Label: value" line per item, and goes into the
                // mail body.
                int sdkVer = Build.VERSION.SDK_INT;
                StringBuilder details = new StringBuilder();
                details.append("App Name: ").append(appName);
                details.append("\nApp Version: v").append(versionName);
                details.append("\nAndroid Version: ").append(sdkVer);
                details.append("\nOS Name: ").append(AppUtils.getOsName());
                details.append("\nOS Version: ").append(AppUtils.getOsRelease());
                details.append("\nDevice Model: ").append(
                        AppUtils.getDeviceModel());
                // Available memory is the free internal space plus the free external space, each
                // converted by bytesToMb before they are added.
                details.append("\nAvailable Memory: ").append(
                        String.valueOf(AppUtils.bytesToMb(AppUtils.getFreeInternalBytes().longValue())
                                + AppUtils.bytesToMb(AppUtils.getFreeExternalBytes().longValue())));
                details.append("\nBattery Status: ").append(
                        AppUtils.getBatteryPercent(activity));
                // The "%" finishes the battery line before the proxy line starts.
                details.append("%").append("\nIs Proxy On:").append(
                        LocalDataStore.getInstance().isProxyEnabled(userKey));
                details.append("\nIs Security On:").append(
                        LocalDataStore.getInstance().isSecurityEnabled(userKey));
                details.append("\nIs Wifi On:").append(
                        LocalDataStore.getInstance().isWifiEnabled(userKey));
                details.append("\nIs Roaming On:").append(
                        LocalDataStore.getInstance().isRoamingEnabled(userKey));
                details.append("\nIs DataBaseVersion:8");
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"support@vendor.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Send Logs");
                email.putExtra(Intent.EXTRA_TEXT, details.toString());

                // logs.txt is looked for in the external AXIS_MF folder first, then in AXIS_MF
                // under the app's files directory. uri stays null when neither holds it.
                Uri uri = null;
                boolean logsExist = new File(StorageConstants.externalStorageDir
                        + "/AXIS_MF", "logs.txt").exists();
                if (logsExist) {
                    uri = Uri.fromFile(new File(
                            StorageConstants.externalStorageDir
                                    + "/AXIS_MF",
                            "logs.txt"));
                    email.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    boolean isFileExists = new File(activity.getFilesDir()
                            + "/AXIS_MF", "logs.txt")
                            .exists();
                    if (isFileExists) {
                        uri = Uri.fromFile(new File(activity.getFilesDir()
                                + "/AXIS_MF", "logs.txt"));
                        email.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                email.putExtra(Intent.EXTRA_STREAM, uri);
                // The rfc822 type asks the chooser for apps that handle mail messages; the result
                // comes back to the activity with request code 100.
                email.setType("message/rfc822");
                activity.startActivityForResult(Intent.createChooser(email,
                        "Send mail..."), 100);
                break;

            case R.id.channel:
                // The activity opens the channel screen through its own openActivity helper rather
                // than startActivity.
                Intent channel = new Intent(activity, ChannelActivity.class);
                activity.openActivity(channel);
                break;

            default:
                break;
        }
    }

    /**
     * The proxy toggle is reset before the result is set and the activity finishes, so its
     * listener still runs against a live activity.
     */
    public final void finishWith(int result) {
        resetProxyToggle();
        activity.setResult(result);
        activity.finish();
    }

    /**
     * Acts only while initialized is false. Unchecking a checked toggle runs ProxyToggleListener,
     * which stores "false" and hides the proxy rows; an unchecked toggle fires nothing.
     */
    public final void resetProxyToggle() {
        if (!initialized) {
            proxyToggle.setChecked(false);
        }
    }

    /**
     * Does nothing when channelButton is null, that is after an offline build or when channel
     * switching is hidden. Otherwise it shows the channel label, " : " and the channel stored for
     * userKey.
     */
    public final void updateChannelLabel() {
        if (channelButton != null) {
            String currentChannel = LocalDataStore.getInstance().getChannel(
                    userKey);
            channelButton.setText(activity.getResources().getString(
                    R.string.channel)
                    + " : " + currentChannel);
        }
    }

}
