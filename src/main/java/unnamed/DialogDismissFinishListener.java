/*
 * Dismisses the given dialog and then finishes the splash activity.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.SplashScreenActivity;

public final class DialogDismissFinishListener implements View.OnClickListener {
	final SplashScreenActivity activity;
	private final ActionDialog dialog;

	public DialogDismissFinishListener(SplashScreenActivity splashActivity, ActionDialog actionDialog) {
		activity = splashActivity;
		dialog = actionDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
