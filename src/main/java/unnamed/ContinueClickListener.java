/*
 * Dismisses its dialog and starts a fresh SplashCheckTask on the splash activity with a false
 * flag.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.SplashScreenActivity;

public final class ContinueClickListener implements View.OnClickListener {
	final SplashScreenActivity activity;
	private final ActionDialog dialog;
	private final boolean startTaskOnClick;

	public ContinueClickListener(SplashScreenActivity splashActivity, ActionDialog actionDialog) {
		activity = splashActivity;
		dialog = actionDialog;
		startTaskOnClick = true;
	}

	@Override
	public final void onClick(View v) {
		// The dialog goes first so it does not sit over the progress bar the task shows.
		dialog.dismiss();
		if (startTaskOnClick)
			new SplashCheckTask(activity).execute(new Boolean[] { false });
		else
			activity.finish();
	}
}
