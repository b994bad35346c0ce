/*
 * Type "p" shows the current question's score; other types submit through QuizSubmitTask.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.QuizPagesActivity;

/*
 * Handles the check button of the quiz.
 */
public final class QuizSubmitClickListener implements View.OnClickListener {
	final QuizPagesActivity activity;

	public QuizSubmitClickListener(QuizPagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (QuizPagesActivity.getDataVO(activity).getQuizType().equalsIgnoreCase("p")) {
			QuizPagesActivity.showScore(activity, QuizPagesActivity.getCurrentSlide(activity));
		} else {
			// Submission needs attemptsLeft above zero or attempts equal to "0", which also skips
			// the decrement: attemptsLeft "2" becomes "1", while "0" with attempts "3" does
			// nothing.
			if (Integer.parseInt(QuizPagesActivity.getDataVO(activity).getAttemptsLeft()) > 0
					|| QuizPagesActivity.getDataVO(activity).getAttemps().equalsIgnoreCase("0")) {
				// Disabled before the task starts so it cannot be pressed again meanwhile.
				QuizPagesActivity.getSubmitButton(activity).setEnabled(false);
				if (!QuizPagesActivity.getDataVO(activity).getAttemps().equalsIgnoreCase("0")) {
					QuizPagesActivity.getDataVO(activity).setAttemptsLeft(
							String.valueOf(Integer.parseInt(QuizPagesActivity.getDataVO(activity)
									.getAttemptsLeft()) - 1));
				}
				new QuizSubmitTask(activity, (byte)0).execute("");
			}
		}
	}
}
