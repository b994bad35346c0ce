/*
 * Unlocks the splash screen by passcode: the entered text must match the last four characters of
 * the activity's data path, ignoring case. A match reruns SplashCheckTask with true; otherwise a
 * wrong-passcode message is shown.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.R;
import com.ixtera.axis.SplashScreenActivity;

public final class PasscodeCheckListener implements View.OnClickListener {
	final SplashScreenActivity activity;
	private final ActionDialog dialog;
	private final EditText passcodeInput;

	public PasscodeCheckListener(SplashScreenActivity splashActivity, ActionDialog actionDialog, EditText text) {
		activity = splashActivity;
		dialog = actionDialog;
		passcodeInput = text;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// For a data path ending "12CD", typing "12cd" matches; a path shorter than four
		// characters makes substring throw.
		if (passcodeInput.getText().toString()
				.equalsIgnoreCase(SplashScreenActivity.getDataPath(activity).substring(
						SplashScreenActivity.getDataPath(activity).length() - 4, SplashScreenActivity.getDataPath(activity).length())))
			new SplashCheckTask(activity).execute(new Boolean[] { true });
		else
			SplashScreenActivity.showMessage(activity, activity.getResources().getString(R.string.wrongpasscode));
	}
}
