/*
 * Starts the splash loading task on the activity. The one constructor sets useTask true, so run
 * creates and executes a new SplashTask with a false flag unless the stored task is still running,
 * and marks isTaskRunning first. If the task class cannot be loaded, the activity's retryRunnable
 * runs on a new thread instead.
 */
package unnamed;

import android.os.AsyncTask;

import com.ixtera.axis.R;
import com.ixtera.axis.SplashScreenActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

public final class SplashStartRunnable implements Runnable {
	final SplashScreenActivity activity;
	private final InfoImageLoader imageLoader;
	private final boolean useTask;
	private final String logoUrl;
	private final ImageThumbLayout logoLayout;
	private final int index;

	public SplashStartRunnable(SplashScreenActivity splashActivity, String url) {
		activity = splashActivity;
		useTask = true;
		imageLoader = null;
		logoLayout = null;
		logoUrl = url;
		index = 0;
	}

	@Override
	public final void run() {
        if (!useTask)
            imageLoader.requestImage(logoLayout, "SplashLogo", logoUrl, 0, AppState
                    .getInstance().largeSize, index, 291, false, R.drawable.dronaicon, true);
        else {
            try {
                // Only a missing or non-running task is replaced, which avoids two loads at once;
                // a finished AsyncTask cannot be executed again, so a new one is made.
                if (SplashScreenActivity.getLoadTask(activity) == null
						|| SplashScreenActivity.getLoadTask(activity).getStatus() != AsyncTask.Status.RUNNING) {
					AppState.getInstance().isTaskRunning = true;
					SplashScreenActivity.setLoadTask(activity, new SplashTask(activity));
					SplashScreenActivity.getLoadTask(activity).execute(new Boolean[] { false });
                }
            } catch (NoClassDefFoundError e) {
                try {
                    new Thread(activity.retryRunnable).start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
	}
}
