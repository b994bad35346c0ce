/*
 * Pages through quiz questions in the order held by AppState's shared selectedIds list, so the
 * page count and the page-to-question mapping both come from it. The constructor reshuffles that
 * order only when there is no last viewed slide (-1) or the list is empty, then makes its first
 * question current; otherwise the existing order is kept.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtera.axis.activities.QuizPagesActivity;

public final class QuizPagerAdapter extends FragmentStatePagerAdapter {
	final QuizPagesActivity activity;

	public QuizPagerAdapter(QuizPagesActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		if (QuizPagesActivity.getDataVO(activity).getLastViewdImageSlide() == -1
				|| AppState.getInstance().selectedIds.size() == 0) {
			QuizPagesActivity.shuffleQuestions(activity, AppState.getInstance().selectedIds);
			QuizPagesActivity.setCurrentSlide(activity, AppState.getInstance().selectedIds.get(0));
		}

	}

	@Override
	public final int getCount() {
		return AppState.getInstance().selectedIds.size();
	}

	@Override
	public final Fragment getItem(int position) {
		QuizPageFragment fragment = new QuizPageFragment();
		Bundle args = new Bundle();
		args.putInt("dataposition", QuizPagesActivity.getPosition(activity));
		args.putInt("position",
				AppState.getInstance().selectedIds.get(position));
		args.putBoolean("isCascadeQuiz", QuizPagesActivity.isCascadeQuiz(activity));

		fragment.setArguments(args);
		return fragment;
	}
}
