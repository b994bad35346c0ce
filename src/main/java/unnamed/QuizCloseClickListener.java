/*
 * When finishOnClose is set, result 200 is set and the quiz exits before the dialog is dismissed;
 * otherwise the click only dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.QuizPagesActivity;

/*
 * Dismisses the dialog and, when requested, closes the quiz with result 200.
 */
public final class QuizCloseClickListener implements View.OnClickListener {
	final QuizPagesActivity activity;
	private final boolean finishOnClose;
	private final ActionDialog dialog;

	public QuizCloseClickListener(QuizPagesActivity activity, boolean finish, ActionDialog dialog) {
		this.activity = activity;
		this.finishOnClose = finish;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (finishOnClose) {

			activity.setResult(200);
			QuizPagesActivity.exitQuiz(activity);

		}
		dialog.dismiss();

	}
}
