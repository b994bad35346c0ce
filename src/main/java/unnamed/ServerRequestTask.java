package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.GridActivity;

import org.json.JSONObject;

public final class ServerRequestTask extends AsyncTask<Object, Object, Object> {
    /**
     * Supplies resources and the target of the static GridActivity calls; activity is the same
     * context cast to Activity, used for the dialog and messages.
     */
    final GridActivity gridActivity;
    Activity activity;
    /**
     * Either unzip or scan, compared ignoring case; set only by the constructor.
     */
    String action;
    Dialog dialog;


    @Override
    protected final Object doInBackground(Object... args) {
        // The varargs array is cast to String[], so execute must be called with String arguments
        // or the cast fails.
        return doRequest((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String statusCode = (String) result;
        // A null result, from an error or an unknown action, skips all messages.
        if (null != statusCode) {
            try {
                if (action.equalsIgnoreCase("unzip")) {
                    GridActivity.showWebPage(gridActivity, "file:///" + statusCode, true);
                } else if (action.equalsIgnoreCase("scan")) {


                    // The reply is first checked for the plain status words timedout,
                    // wrongsettings and offline; anything else is parsed as JSON.
                    if (statusCode.equalsIgnoreCase("timedout")) {
                        AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
                    } else if (statusCode.equalsIgnoreCase("wrongsettings")) {
                        AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.server_connection_error), gridActivity.getResources().getString(R.string.wrongproxysettings), 16, 0, false);
                    } else if (statusCode.equalsIgnoreCase("offline")) {
                        AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.no_connectivity), 11, 0, false);
                    } else {
                        JSONObject jsonObject = new JSONObject(statusCode);
                        // Only a resp field chooses a message: 1 means sent, 2 means the title
                        // already exists, 3 means the licence duration expired, and any other
                        // value means a server error. JSON without resp shows nothing.
                        if (jsonObject.has("resp")) {
                            String resp = jsonObject.optString("resp");
                            if (resp.equalsIgnoreCase("1")) {

                                AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.qr_code_sent), 11, 0, false);

                            } else if (resp.equalsIgnoreCase("2")) {

                                AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.content_title_already_exists), 11, 0, false);

                            } else if (resp.equalsIgnoreCase("3")) {

                                AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.content_delivery_licenceduration_expired), 11, 0, false);

                            } else {
                                AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.server_exception), 11, 0, false);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Invalid JSON lands here and shows the server error message; a failure of that
                // message is only printed.
                e.printStackTrace();
                try {
                    AppUtils.showNotification(activity, gridActivity.getResources().getString(R.string.systemmessage), gridActivity.getResources().getString(R.string.server_exception), 11, 0, false);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        // Reached on every path, so the dialog never stays open after the task ends.
        dialog.dismiss();
    }


    private ServerRequestTask(GridActivity activity, Context context, String parm) {
        gridActivity = activity;
        // The context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
        dialog = new Dialog(context);
        this.action = parm;
    }

    public ServerRequestTask(GridActivity activity, Context context, String parm, byte b) {
        this(activity, context, parm);
    }

    @Override
    protected final void onPreExecute() {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key cannot close the dialog while the request runs.
        dialog.setCancelable(false);
        ProgressBar bar = new ProgressBar(this.activity);
        dialog.setContentView(bar);
        dialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... args) {
    }

    private String doRequest(String... params) {
        try {
            if (this.action.equalsIgnoreCase("unzip")) {
                // For unzip, all params go to resolveZipIndex; for scan, only params[0] is sent.
                return GridActivity.resolveZipIndex(gridActivity, params);
            }
            if (this.action.equalsIgnoreCase("scan")) {
                return GridActivity.pushLink(gridActivity, params[0]);
            }
        } catch (Exception e) {
            // Any error becomes a null result, which onPostExecute treats as nothing to show.
            e.printStackTrace();
        }
        return null;
    }
}
