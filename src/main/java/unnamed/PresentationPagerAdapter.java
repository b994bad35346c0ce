/*
 * Supplies one SlideDetailFragment per entry in the presentation's slide list, telling each which
 * presentation and slide to show through its arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtera.axis.activities.PresentationSlidesActivity;

/* 
 * This class is the pager adapter that creates a fragment for each slide of the presentation.
 */
public final class PresentationPagerAdapter extends FragmentStatePagerAdapter {
	final PresentationSlidesActivity activity;

	public PresentationPagerAdapter(PresentationSlidesActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return PresentationSlidesActivity.getPresentation(activity).get_slideList().size();
	}

	@Override
	public final Fragment getItem(int position) {
		// A new fragment is built per call; the FragmentStatePagerAdapter base keeps and restores
		// page state.
		SlideDetailFragment fragment = new SlideDetailFragment();
		Bundle args = new Bundle();
		// dataposition is the same for every page; position is the slide index.
		args.putInt("dataposition", PresentationSlidesActivity.getPosition(activity));
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;

	}

}
