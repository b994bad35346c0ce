/*
 * Reacts to a newly selected slide page: it records the slide as current, moves the seek bar to
 * it, raises the watched count, then resets the pager's scroll.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import com.ixtera.axis.activities.PresentationSlidesActivity;

/*
 * This page listener keeps the slider and the viewed slide in step with the selected slide
 */
public final class PresentationPageListener implements ViewPager.OnPageChangeListener {
	final PresentationSlidesActivity activity;

	public PresentationPageListener(PresentationSlidesActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {

		PresentationSlidesActivity.setCurrentSlide(activity, position);
		PresentationSlidesActivity.getSeekBar(activity).setProgress(position);
		// The watched count only grows: with 4 watched, selecting slide 2 keeps 4 and selecting 6
		// sets 6.
		if (PresentationSlidesActivity.getSlidesWatched(activity) < PresentationSlidesActivity.getCurrentSlide(activity)) {
			PresentationSlidesActivity.setSlidesWatched(activity, PresentationSlidesActivity.getCurrentSlide(activity));
		}
		PresentationSlidesActivity.getSlidesPager(activity).scrollTo(0, 0);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}
}
