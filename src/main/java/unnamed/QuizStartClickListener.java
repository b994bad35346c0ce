/*
 * Opens the presentation's quiz with the presentation's position, then dismisses the dialog and
 * closes the slides screen without saving; the quiz opens before the slides screen closes.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.PresentationSlidesActivity;

/*
 * This class opens the quiz of the presentation when onClick() is invoked.
 */
public final class QuizStartClickListener implements View.OnClickListener {
	final PresentationSlidesActivity activity;
	private final ActionDialog dialog;

	public QuizStartClickListener(PresentationSlidesActivity activity,
			ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.openContentInternal(null, 
				PresentationSlidesActivity.getPresentation(activity).getQuizVO(), PresentationSlidesActivity.getPosition(activity),
				activity, false, true);
		dialog.dismiss();
		PresentationSlidesActivity.closeWithoutSaving(activity);

	}
}
