/*
 * Ties the help slides' seek bar to the pager: each progress change updates the page counter text
 * and moves the pager to that page.
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.HelpSlidesActivity;

public final class SlideSeekListener implements SeekBar.OnSeekBarChangeListener {
    final HelpSlidesActivity activity;


    public SlideSeekListener(HelpSlidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is zero-based and the text one-based out of six; for example, progress 2 shows
        // 3/6.
        HelpSlidesActivity.getProgressText(this.activity).setText(new StringBuilder(String.valueOf(progress + 1)).append("/6").toString());
        HelpSlidesActivity.getSlidePager(this.activity).setCurrentItem(progress);
    }


    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
