/*
 * Passes the "result" string from a message to the splash activity, then removes pending
 * retryRunnable callbacks from the activity's handler so a scheduled retry does not run after a
 * result has arrived.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.SplashScreenActivity;

public final class SplashHandler extends Handler {
	final SplashScreenActivity activity;

	public SplashHandler(SplashScreenActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null && msg.getData() != null) {
			String result = msg.getData().getString("result");
			SplashScreenActivity.onSplashTaskResult(activity, result);
			SplashScreenActivity.getHandler(activity).removeCallbacks(activity.retryRunnable);
		}
	}
}
