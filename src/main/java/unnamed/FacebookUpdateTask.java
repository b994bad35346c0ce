/*
 * Publishes text to the Facebook wall in the background while a spinner dialog that cannot be
 * cancelled covers the host activity. The constructor creates the dialog and casts the context to
 * Activity, so the context passed in must be an Activity or a ClassCastException follows.
 * onPreExecute shows the dialog. doInBackground calls publishToWall with the first parameter.
 * onPostExecute reads the returned string, picks one of three system notifications, and then
 * closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.FacebookAnotherExample;

/**
 * Task that posts to Facebook and shows the result.
 */
public final class FacebookUpdateTask extends AsyncTask<String, String, String> {

    final FacebookAnotherExample facebookActivity;

    /** The host activity. */
    Activity hostActivity;

    /** The dialog. */
    Dialog progressDialog;

    private FacebookUpdateTask(final FacebookAnotherExample curscreen, final Context context) {
        facebookActivity = curscreen;
        this.hostActivity = (Activity) context;
        progressDialog = new Dialog(context);
    }

    /**
     * The byte argument is ignored; it only makes this public constructor differ from the private
     * one.
     */
    public FacebookUpdateTask(final FacebookAnotherExample curscreen, final Context context, final byte unused) {
        this(curscreen, context);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        0xFF000000);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);

        ProgressBar p = new ProgressBar(hostActivity);
        progressDialog.setContentView(p);
        progressDialog.show();
    }

    @Override
    protected final String doInBackground(final String... params) {
        // Only params[0] is used; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return facebookActivity.publishToWall(params[0]);
    }

    @Override
    protected final void onProgressUpdate(final String... values) {
        // nothing here
    }

    @Override
    protected final void onPostExecute(final String result) {

        // A result of "timedout", in any letter case, is checked first, so it gets the
        // update-error text instead of being judged by the success test below.
        if ((result != null) && result.equalsIgnoreCase("timedout")) {
            AppUtils.showNotification(hostActivity, 
                            facebookActivity.getResources().getString(R.string.systemmessage), 
                            facebookActivity.getResources().getString(R.string.facebook_updateerror), 
                            19, 0, false);
        } else if ((result != null) && !result.equals("") && !result.equals("false")
                        && !result.contains("error")) {
            // Success needs a non-null result that is not empty, not exactly "false", and does not
            // contain a lowercase "error". For example, an id string such as "123_456" passes.
            AppUtils.showNotification(hostActivity, 
                            facebookActivity.getResources().getString(R.string.systemmessage), 
                            facebookActivity.getResources().getString(R.string.facebook_updatesuceess), 
                            19, 0, false);
        } else {
            // A null result, an empty string, "false", or any text containing "error" ends up here
            // as a failure.
            AppUtils.showNotification(hostActivity, 
                            facebookActivity.getResources().getString(R.string.systemmessage), 
                            facebookActivity.getResources().getString(R.string.facebook_updatefailed), 
                            19, 0, false);
        }
        // The dialog is dismissed only after the notification has been requested.
        progressDialog.dismiss();
    }

}
