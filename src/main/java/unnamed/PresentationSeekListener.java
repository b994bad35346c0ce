/*
 * Drives the slide screen from the seek bar: each progress change updates the counter text, moves
 * the pager and recomputes submit-button visibility.
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.PresentationSlidesActivity;

/*
 * This listener class updates the slide number on  dragging the slider
 */
public final class PresentationSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PresentationSlidesActivity activity;

	public PresentationSeekListener(PresentationSlidesActivity activity) {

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
		// Progress is zero-based while the counter is one-based: progress 0 of 12 slides shows
		// "1/12" and 11 shows "12/12", the same one-based number passed to
		// refreshSubmitVisibility.
		PresentationSlidesActivity.getProgressView(activity).setText(
				String.valueOf(progress + 1) + "/"
						+ PresentationSlidesActivity.getPresentation(activity).get_slideList().size());
		PresentationSlidesActivity.getSlidesPager(activity).setCurrentItem(progress);
		PresentationSlidesActivity.refreshSubmitVisibility(activity, progress + 1, PresentationSlidesActivity.getPresentation(activity)
				.get_slideList().size());
	}
}
