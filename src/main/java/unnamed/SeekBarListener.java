/*
 * Seek bar listener for the recording screen that moves the video to the dragged position.
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoRecordActivity activity;

    public SeekBarListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        try {

            // Only user drags seek; programmatic progress changes are ignored, and nothing happens
            // unless the activity reports playback as active. seekTo reads progress as
            // milliseconds.
            if (fromUser) {
                if (VideoRecordActivity.isPlaybackActive(activity)) {
                    VideoRecordActivity.getVideoView(activity).seekTo(progress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

}
