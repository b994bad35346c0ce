/*
 * Checks a registration with the server for a given channel, off the UI thread, and tells the user
 * the outcome. onPreExecute shows the form's progress bar. doInBackground runs verifyUser, which
 * calls RegistrationForm.registerUser, stores the user and form details when a usable uid comes
 * back, and reduces the reply to a status text. onPostExecute maps that text to a notification or
 * to the channel field, then always hides the bar.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.RegistrationForm;
import com.ixtera.axis.vo.UserRegistrationDetailsVO;

import org.json.JSONObject;

public final class RegistrationCheckTask extends AsyncTask<Void, Void, String> {
    final RegistrationForm registrationForm;
    Context context;
    /**
     * Channel name sent with the registration and stored with the user id and details.
     */
    String channel;
    ServerRequest requester;

    private RegistrationCheckTask(RegistrationForm registrationForm, Context context, String channel) {
        this.registrationForm = registrationForm;
        this.context = context;
        this.channel = channel;
        requester = new ServerRequest(registrationForm);
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    public RegistrationCheckTask(RegistrationForm registrationForm, Context context, String channel, byte b) {
        this(registrationForm, context, channel);
    }

    @Override
    public final void onPreExecute() {
        registrationForm.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final String doInBackground(Void... params) {
        return verifyUser();
    }

    @Override
    public final void onPostExecute(String result) {
        // null (offline or no reply) and "activitydestroyed" show nothing, though the bar is still
        // hidden below.
        if ((result != null) && (!result.equalsIgnoreCase("activitydestroyed"))) {
            // A result equal to the form's pendingMessage is written into the channel field
            // instead of a notification. "0", "1" and "N" get their own messages, and anything
            // else gets the unsuccessful-registration message.
            if (result.equalsIgnoreCase(registrationForm.pendingMessage)) {
                RegistrationForm.getChannelField(registrationForm).setText(registrationForm.pendingMessage);
            } else if (result.equalsIgnoreCase("0")) {
                AppUtils.showNotification(context, registrationForm.getResources().
                        getString(R.string.systemmessage), registrationForm.getResources().
                        getString(R.string.server_exception), 1, 0, false);
            } else if (result.equalsIgnoreCase("1")) {
                AppUtils.showNotification(context, registrationForm.getResources().
                        getString(R.string.systemmessage), registrationForm.getResources().
                        getString(R.string.no_data_found), 1, 0, false);
            } else if (result.equalsIgnoreCase("N")) {
                AppUtils.showNotification(context, registrationForm.getResources().
                        getString(R.string.systemmessage), registrationForm.getResources().
                        getString(R.string.user_alreadyexists), 1, 0, false);
            } else {
                AppUtils.showNotification(context, registrationForm.getResources().
                        getString(R.string.systemmessage), registrationForm.getResources().
                        getString(R.string.user_registration_unsuccessfulll), 1, 0, false);
            }
        }
        registrationForm.progressBar.setVisibility(View.GONE);
    }

    private String verifyUser() {
        String str = null;
        // When offline the method returns null, which onPostExecute ignores.
        if (AppUtils.isOnlineAllowed(context)) {
            String uid = RegistrationForm.registerUser(registrationForm, channel);
            if (uid != null) {
                try {
                    // uid holds the whole raw reply. For example, {"uid":"57"} gives "57", which
                    // parses to 57, not -1, so the user id and form details are stored.
                    // {"uid":"-1"} stores nothing.
                    JSONObject uidObject = new JSONObject(uid);
                    if (uidObject.has("uid")) {
                        str = uidObject.optString("uid");
                        try {
                            int i = Integer.parseInt(str);
                            if (i != -1) {
                                // The full reply text is saved here, not only the extracted id.
                                LocalDataStore.getInstance().saveUserId("", RegistrationForm.getDeviceId(registrationForm), "", uid, channel, "true");
                                UserRegistrationDetailsVO userVo = new UserRegistrationDetailsVO();
                                userVo.setChannel(channel);
                                userVo.setEmailID(RegistrationForm.getEmailField(registrationForm).getText().toString());
                                userVo.setName(RegistrationForm.getNameField(registrationForm).getText().toString());
                                userVo.setPassword(RegistrationForm.getPasswordField(registrationForm).getText().toString());
                                AppState.getInstance().meta.setUserVO(userVo);
                                LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
                            }
                        } catch (NumberFormatException nfe) {
                            // a non-numeric uid is handed back as it is
                            return str;
                        }
                    } else if (uidObject.has("resp")) {
                        // With "resp", a numeric code other than -1 is returned at once and skips
                        // handleAuthResponse, so {"resp":"1"} yields "1". "MP" also saves the
                        // reply as the user id. A "default_channel" key replaces the code with the
                        // whole reply, which fails to parse and goes on to handleAuthResponse.
                        str = uidObject.optString("resp");
                        if (str.equalsIgnoreCase("MP")) {
                            LocalDataStore.getInstance().saveUserId("", RegistrationForm.getDeviceId(registrationForm), "", uid, channel, "true");
                        }
                        if (uidObject.has("default_channel")) {
                            str = uid;
                        }
                        try {
                            int j = Integer.parseInt(str);
                            if (j != -1) {
                                return str;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    // Any failure while reading the reply is logged with the raw text. str keeps
                    // whatever it held, which is null if nothing was read.
                    AppUtils.sendLog(272, "UID: " + uid, RegistrationForm.getDeviceId(registrationForm), context);
                }
                // Every reply that does not return early passes through handleAuthResponse, and
                // its output becomes the result.
                str = AppUtils.handleAuthResponse(str, RegistrationForm.getDeviceId(registrationForm), registrationForm, false, true);
            }
        }
        return str;
    }
}
