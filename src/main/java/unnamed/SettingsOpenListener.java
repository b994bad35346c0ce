/*
 * Opens the settings screen from the splash screen, flagged so an existing settings instance is
 * brought forward and activities above it cleared, and passes splashscreen true. The result
 * returns to the splash activity under request code 10; the dialog is dismissed after launching.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixtera.axis.SplashScreenActivity;
import com.ixtera.axis.activities.SettingsActivity;

public final class SettingsOpenListener implements View.OnClickListener {
	final SplashScreenActivity activity;
	private final ActionDialog dialog;

	public SettingsOpenListener(SplashScreenActivity splashActivity, ActionDialog actionDialog) {
		activity = splashActivity;
		dialog = actionDialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("splashscreen", true);
		activity.startActivityForResult(intent, 10);
		dialog.dismiss();
	}
}
