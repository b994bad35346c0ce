/*
 * Runs one account action, named by the action string, against the server in the background behind
 * a modal spinner, then reports the outcome as a notification. doInBackground posts the caller's
 * first argument as the request body, or for "hitapi" saves the account details locally instead.
 * onPostExecute parses whatever string comes back. The action string chosen at construction is
 * read in both phases, so it decides both the request path and which messages a reply can trigger.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MyAccountActivity;

import org.json.JSONObject;

public final class AccountActionTask extends AsyncTask
{
    Dialog dialog;
    String action;
    Context context;
    ServerRequest client;

    final MyAccountActivity activity;

    private AccountActionTask(MyAccountActivity myAccountActivity, Context context, String action)
    {
        super();
        this.activity = myAccountActivity;
        this.context = context;
        client = new ServerRequest(context);
        dialog = new Dialog(context);
        this.action = action;
    }

    /**
     * The byte argument is never read; it only gives this overload a public signature that
     * forwards to the private constructor.
     */
    public AccountActionTask(MyAccountActivity myAccountActivity, Context context, String action, byte marker)
    {
        this(myAccountActivity, context, action);
    }

    protected final void onPreExecute()
    {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
        // requestWindowFeature must run before setContentView, since Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the spinner blocks the screen until onPostExecute dismisses it.
        dialog.setCancelable(false);
        ProgressBar progressbar = new ProgressBar(context);
        dialog.setContentView(progressbar);
        dialog.show();
    }

    protected final Object doInBackground(Object objs[])
    {
        // The caller must pass at least one String; only the first element is used, as the request
        // body.
        return requestAccountAction((String[])objs);
    }

    protected final void onPostExecute(Object obj)
    {
        String response = (String)obj;
        JSONObject obj_l = null;
        // A null result skips parsing and only dismisses the dialog. It comes from a null,
        // "timedout" or "wrongsettings" reply.
        if(response != null) {
	        try
	        {
	        	obj_l = new JSONObject(response);
	            // A "success" key wins over "resp": its message depends only on the action, and
	            // any action other than the four listed shows nothing.
	            if(obj_l.has("success"))
	            {
	                if(action.equalsIgnoreCase("changePassword"))
	                {
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.password_change_successful), 1, 0, false);
	                } else
	                if(action.equalsIgnoreCase("logout"))
	                {
	                    // The logout flag is set and the whole meta persisted before the
	                    // notification, so later loads of the stored meta see the user as logged
	                    // out.
	                    AppState.getInstance().meta.getUserVO().setLogout(true);
	                    LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.logout_successfull), 26, 0, false);
	                } else
	                if(action.equalsIgnoreCase("deleteDataFromOtherDevices"))
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.other_device_deleted), 1, 0, false);
	                else
	                if(action.equalsIgnoreCase("deleteAccount"))
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.delete_account_successfull), 26, 0, false);
	            } else
	            if(obj_l.has("resp"))
	            {
	            	// obj is reused to hold the resp code. "0" shows server exception. "3" shows
	            	// incorrect old password, but only for deleteDataFromOtherDevices. "2" shows
	            	// no other device for that action and incorrect old password for the rest. "L"
	            	// shows the logout message and "1" no data found. Any other code shows
	            	// nothing.
	            	obj = obj_l.optString("resp");
	                if(((String) (obj)).equalsIgnoreCase("0"))
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.server_exception), 1, 0, false);
	                else
	                if(((String) (obj)).equalsIgnoreCase("3"))
	                {
	                    if(action.equalsIgnoreCase("deleteDataFromOtherDevices"))
	                        AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.incorrect_old_password), 1, 0, false);
	                } else
	                if(((String) (obj)).equalsIgnoreCase("2"))
	                {
	                    if(action.equalsIgnoreCase("deleteDataFromOtherDevices"))
	                        AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_otherdevice_exists), 1, 0, false);
	                    else
	                        AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.incorrect_old_password), 1, 0, false);
	                } else
	                if(((String) (obj)).equalsIgnoreCase("L"))
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.logout_successfull), 1, 0, false);
	                else
	                if(((String) (obj)).equalsIgnoreCase("1"))
	                    AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_data_found), 1, 0, false);
	            }
	        }
	        catch(Exception e)
	        {
	        }
        }
        // Outside the try, so the dialog also closes when the response is not valid JSON and the
        // parse exception is swallowed.
        dialog.dismiss();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
    }

    /**
     * Returns the server reply for network actions, or null when the request gave null, "timedout"
     * or "wrongsettings". The "hitapi" branch, the offline branch and any exception all fall
     * through to return the input body itself. onPostExecute then parses that body as if it were a
     * reply; for "hitapi" with body {"resp":"1"}, the no-data-found message would show.
     */
    private String requestAccountAction(String strArr[])
    {
        try
        {
            if(action.equalsIgnoreCase("hitapi"))
            {
                MyAccountActivity.saveAccountDetails(activity);
            }
            else
	            if(AppUtils.isOnlineAllowed(context))
	            {
	                // Reached only when AppUtils.isOnlineAllowed is true; otherwise a
	                // no-connectivity notice is shown and no request is made.
	                String response = client.postToApi(strArr[0],  "UserAccount.aspx", 9066);
	                if(response != null && !response.equalsIgnoreCase("timedout") && !response.equalsIgnoreCase("wrongsettings"))
	                	return response;
	                return null;
	            }
	            else
	            {
	                AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_connectivity), 1, 0, false);
	            }
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
        return strArr[0];
    }
}
