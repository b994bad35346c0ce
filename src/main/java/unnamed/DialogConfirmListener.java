/*
 * Dismisses its dialog; when the flag is set it reruns the splash registration check, and if the
 * task class cannot be loaded it runs the activity's finishRunnable on a new thread instead.
 * Without the flag it finishes the splash activity.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.SplashScreenActivity;

public final class DialogConfirmListener implements View.OnClickListener {
	final SplashScreenActivity activity;
	private final ActionDialog dialog;
	private final boolean finishOnCancel;

	public DialogConfirmListener(SplashScreenActivity splashActivity, ActionDialog actionDialog, boolean flag) {
		activity = splashActivity;
		dialog = actionDialog;
		finishOnCancel = flag;
	}

	@Override
	public final void onClick(View v) {
        dialog.dismiss();
        if (finishOnCancel) {
            try {
                new SplashCheckTask(activity).execute(new Boolean[]{false});
            } catch (NoClassDefFoundError e) {
                try {
                    Runnable task = activity.finishRunnable;
                    new Thread(task).start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else
            activity.finish();
    }
}
