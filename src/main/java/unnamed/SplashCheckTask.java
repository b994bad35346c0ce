/*
 * Runs the device registration check off the UI thread between showing and hiding the splash
 * progress bar. onPreExecute shows the bar, doInBackground calls the check with the first Boolean
 * parameter, and onPostExecute prompts for a passcode on status "9" and hides the bar. A failed
 * check yields a null status, so the bar is still hidden. An AsyncTask runs once, so each caller
 * creates a new instance.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.SplashScreenActivity;

public final class SplashCheckTask extends AsyncTask {
	final SplashScreenActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {
        // Callers execute with a Boolean array, so this cast holds; another array type throws
        // ClassCastException.
        return checkStatus((Boolean[]) params);
    }

    private String checkStatus(Boolean... flag) {
        String status = null;
        try {
            // An empty parameter array throws here, is caught, and leaves status null.
            status = SplashScreenActivity.checkDeviceRegistration(activity, flag[0]);
        } catch (Exception e1) {
            System.out.println(e1.toString());
        }
        return status;
    }

    @Override
    public final void onPostExecute(Object param) {
        String status = (String) param;
        if (status != null && status.equalsIgnoreCase("9"))
            activity.showPasswordDialog(activity.getResources().getString(R.string.offlinelimitexpired)
                    + "\n" + activity.getResources().getString(R.string.enterpasscode_to_unlock), activity.getResources()
                    .getString(R.string.systemmessage), activity.getResources().getString(R.string.enter), activity
                    .getResources().getString(R.string.ignore));
        SplashScreenActivity.getProgressBar(activity).setVisibility(View.GONE);
	}

    @Override
    public final void onPreExecute() {
        SplashScreenActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    SplashCheckTask(SplashScreenActivity splashActivity) {
        activity = splashActivity;
    }
}
