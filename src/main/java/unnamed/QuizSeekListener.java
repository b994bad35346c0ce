/*
 * Moves the question pager to the dragged seek bar position and shows a one-based counter over the
 * quiz list size: progress 4 with 10 questions gives "5/10".
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.QuizPagesActivity;

/*
 * This listener class updates the slide number on  dragging the slider
 */
public final class QuizSeekListener implements SeekBar.OnSeekBarChangeListener {
	final QuizPagesActivity activity;

	public QuizSeekListener(QuizPagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar arg0) {

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
		QuizPagesActivity.getProgressText(activity).setText(
				String.valueOf(progress + 1) + "/"
						+ QuizPagesActivity.getDataVO(activity).get_quizList().size());
		QuizPagesActivity.getViewPager(activity).setCurrentItem(progress);

	}
}
