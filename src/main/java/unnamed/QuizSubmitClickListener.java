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
		// "p" quizzes check only the current question. Other quizzes submit while attempts remain
		// or when attempts is "0". Unless attempts is "0", one attempt is used first; for example,
		// "3" left becomes "2". Attempt fields must parse as integers.
		if (QuizPagesActivity.getQuiz(activity).getQuizType().equalsIgnoreCase("p")) {
			QuizPagesActivity.checkQuestion(activity, QuizPagesActivity.getCurrentQuestion(activity));
		} else {
			if (Integer.parseInt(QuizPagesActivity.getQuiz(activity).getAttemptsLeft()) > 0
					|| QuizPagesActivity.getQuiz(activity).getAttemps().equalsIgnoreCase("0")) {
				QuizPagesActivity.getCheckButton(activity).setEnabled(false);
				if (!QuizPagesActivity.getQuiz(activity).getAttemps().equalsIgnoreCase("0")) {
					QuizPagesActivity.getQuiz(activity).setAttemptsLeft(
							String.valueOf(Integer.parseInt(QuizPagesActivity.getQuiz(activity)
									.getAttemptsLeft()) - 1));
				}
				new QuizSubmitTask(activity, (byte)0).execute("");
			}
		}
	}
}
