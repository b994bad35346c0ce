package unnamed;

import com.ixtera.axis.activities.PresentationSlidesActivity;

/*
 * This page listener keeps the slider and the viewed slide in step with the selected slide
 */
public final class PresentationPageListener implements PageChangeCallback {
	final PresentationSlidesActivity activity;

	public PresentationPageListener(PresentationSlidesActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {

		// Stores the position and moves the slider to match. The highest viewed slide only ever
		// rises, so going back never lowers it.
		PresentationSlidesActivity.setCurrentPosition(activity, position);
		PresentationSlidesActivity.getSeekBar(activity).setProgress(position);
		if (PresentationSlidesActivity.getMaxViewedSlide(activity) < PresentationSlidesActivity.getCurrentPosition(activity)) {
			PresentationSlidesActivity.setMaxViewedSlide(activity, PresentationSlidesActivity.getCurrentPosition(activity));
		}
		// Resets the pager's own scroll offset after each page change.
		PresentationSlidesActivity.getViewPager(activity).scrollTo(0, 0);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1) {

	}
}
