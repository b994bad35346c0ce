/*
 * Dismisses the dialog first, then closes the slides screen through closeWithoutSaving.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.PresentationSlidesActivity;

/*
 * Closes the alert dialog.
 */
public final class SlidesDialogDismissListener implements View.OnClickListener {
	final PresentationSlidesActivity activity;
	private final ActionDialog dialog;

	public SlidesDialogDismissListener(PresentationSlidesActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		PresentationSlidesActivity.closeWithoutSaving(activity);
	}
}
