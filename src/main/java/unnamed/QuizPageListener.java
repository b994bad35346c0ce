package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.QuizPagesActivity;

/*
 * This page listener updates the slider and the check button for the selected question
 */
public final class QuizPageListener implements PageChangeCallback {
	final QuizPagesActivity activity;

	public QuizPageListener(QuizPagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {

		// The page position indexes selectedIds, so the current question is the id stored there,
		// not the position itself.
		QuizPagesActivity.setCurrentQuestion(activity, AppState.getInstance().selectedIds.get(position));
		QuizPagesActivity.getSeekBar(activity).setProgress(position);
		// "p" quizzes show the check button on every page, and "s" quizzes only on the last page
		// (page 9 of 10). Other quiz types leave its visibility unchanged.
		if (QuizPagesActivity.getQuiz(activity).getQuizType().equalsIgnoreCase("p")) {
			QuizPagesActivity.getCheckButton(activity).setText(activity.getResources().getString(R.string.checkproxy));
			QuizPagesActivity.getCheckButton(activity).setVisibility(View.VISIBLE);
		} else if (QuizPagesActivity.getQuiz(activity).getQuizType().equalsIgnoreCase("s")) {
			if (position == QuizPagesActivity.getQuiz(activity).get_quizList().size() - 1) {

				QuizPagesActivity.getCheckButton(activity).setVisibility(View.VISIBLE);
			}

			else {

				QuizPagesActivity.getCheckButton(activity).setVisibility(View.GONE);
			}
		}

		QuizPagesActivity.getViewPager(activity).scrollTo(0, 0);

	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1) {

	}
}
