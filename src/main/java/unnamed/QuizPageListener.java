/*
 * Updates the quiz screen when a question page is selected: selectedIds maps the page index to the
 * question index stored as current, the progress bar follows the page, and the submit button
 * depends on the quiz type.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.QuizPagesActivity;

/*
 * This page listener updates the slider and the check button for the selected question
 */
public final class QuizPageListener implements ViewPager.OnPageChangeListener {
	final QuizPagesActivity activity;

	public QuizPageListener(QuizPagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {

		QuizPagesActivity.setCurrentSlide(activity, AppState.getInstance().selectedIds.get(position));
		QuizPagesActivity.getProgressBar(activity).setProgress(position);
		// Type "p" shows the button with the checkproxy label on every page; type "s" shows it
		// only on the last page, e.g. page 9 of 10; other types leave it unchanged.
		if (QuizPagesActivity.getDataVO(activity).getQuizType().equalsIgnoreCase("p")) {
			QuizPagesActivity.getSubmitButton(activity).setText(activity.getResources().getString(R.string.checkproxy));
			QuizPagesActivity.getSubmitButton(activity).setVisibility(View.VISIBLE);
		} else if (QuizPagesActivity.getDataVO(activity).getQuizType().equalsIgnoreCase("s")) {
			if (position == QuizPagesActivity.getDataVO(activity).get_quizList().size() - 1) {

				QuizPagesActivity.getSubmitButton(activity).setVisibility(View.VISIBLE);
			}

			else {

				QuizPagesActivity.getSubmitButton(activity).setVisibility(View.GONE);
			}
		}

		QuizPagesActivity.getViewPager(activity).scrollTo(0, 0);

	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}
}
