/*
 * Sends a help query from the help screen to the server while a progress dialog shows, then tells
 * the user whether the query was sent or saved. The JSON carries the suggestion value as uid, the
 * typed text, and selectedIndex plus one as the type. When the device is offline, the server times
 * out, the proxy settings are wrong or no response arrives, the same JSON is queued through
 * AppUtils.queueAccessRecord. The constructor replaces the activity's helper with a new
 * ServerRequest, which sendQuery then uses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.HelpActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpQueryTask extends AsyncTask<Object, Object, Object> {
    final HelpActivity activity;
    private Dialog dialog;

    private HelpQueryTask(HelpActivity activity, Context context) {
        this.activity = activity;
        activity.helper = new ServerRequest(context);
        this.dialog = new Dialog(context, android.R.style.Theme_Dialog);
    }

    public HelpQueryTask(HelpActivity activity, Context context, byte b) {
        this(activity, context);
    }

    @Override
    protected final Object doInBackground(Object... obj) {
        return sendQuery();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String status = (String) result;

        // A non-null response clears the query field. Only a response containing "success" gets
        // the sent message; any other text gets the saved message.
        if (null != status) {
            HelpActivity.getQueryField(activity).setText("");
            HelpActivity.getQueryField(activity).setHint(activity.getResources().getString(R.string.query));
            if (status.contains("success")) {
                AppUtils.showNotification(activity, activity.getResources().getString(R.string.query_sent_success), activity.getResources().getString(R.string.thank_msg_for_querysubmission), 11, 0, false);

            }else{
                AppUtils.showNotification(activity, activity.getResources().getString(R.string.query_saved), activity.getResources().getString(R.string.saved_msg_for_querysubmission), 11, 0, false);

            }
        } else {
            // Null means the query was queued.
            AppUtils.showNotification(activity, activity.getResources().getString(R.string.query_saved), activity.getResources().getString(R.string.querysubmission_msg_offline), 11, 0, false);
        }
        dialog.dismiss();
    }


    @Override
    protected final void onPreExecute() {
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog pass to the windows behind it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
        // The no-title feature must be requested before setContentView below, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(activity);
        dialog.setContentView(bar);
        dialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... vals) {
    }

    private String sendQuery() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", HelpActivity.getSuggestion(activity));
            jsonObject.put("query", HelpActivity.getQueryField(activity).getText().toString());
            // The type is one-based: selectedIndex 0 is sent as "1", and 2 as "3".
            jsonObject.put("querytype", new StringBuilder(String.valueOf(activity.selectedIndex + 1)).toString());
        } catch (JSONException e) {
            // A JSON failure is only printed; the query still goes out with whichever fields were
            // put.
            e.printStackTrace();
        }

        String response = null;
        try {
            if (AppUtils.isOnlineAllowed(activity)) {
                response = activity.helper.postToApi(jsonObject.toString(), "IxteraHelp.aspx", 276);
                // On timeout or bad proxy settings the query is queued for a later retry
                if (response != null && (response.equalsIgnoreCase("timedout") || response.equalsIgnoreCase("wrongsettings"))) {
                    AppUtils.queueAccessRecord(jsonObject.toString(), "IxteraHelp.aspx", activity);
                    return null;
                }
            } else {
                AppUtils.queueAccessRecord(jsonObject.toString(), "IxteraHelp.aspx", activity);
                return null;
            }

        } catch (Exception e) {
            // The error is logged with the response received so far, then falls through, so a null
            // response is still queued below.
            AppUtils.sendLog(276, new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.error_in_query))).append(response).toString(), HelpActivity.getCategory(activity), activity);
        }
        // This also covers postToApi returning null while online.
        if (response == null) {
            AppUtils.queueAccessRecord(jsonObject.toString(), "IxteraHelp.aspx", activity);
        }
        // timedout and wrongsettings never reach onPostExecute, because those cases return null
        // above.
        return response;
    }

}
