/*
 * Shows the splash progress bar, runs the device registration check with a false flag, prompts for
 * a passcode when the status is "9" (offline limit expired), then hides the bar. It touches views
 * directly, so it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.SplashScreenActivity;

public final class OfflineLimitRunnable implements Runnable {
	final SplashScreenActivity activity;

	public OfflineLimitRunnable(SplashScreenActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void run() {
		try {
			SplashScreenActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
			String status = SplashScreenActivity.checkDeviceRegistration(activity, false);
			// A null status, which the check may return, simply skips the prompt.
			if (status!= null && status.equalsIgnoreCase("9"))
				activity.showPasswordDialog(activity.getResources().getString(R.string.offlinelimitexpired)
				+ "\n" + activity.getResources().getString(R.string.enterpasscode_to_unlock), activity.getResources()
						.getString(R.string.systemmessage), activity.getResources().getString(R.string.enter), activity
						.getResources().getString(R.string.ignore));
			SplashScreenActivity.getProgressBar(activity).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
