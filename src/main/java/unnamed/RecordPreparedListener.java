/*
 * Prepared callback that starts the activity's video view once the media is ready; any exception
 * thrown by start is caught and ignored.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class RecordPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoRecordActivity activity;

    public RecordPreparedListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer mp) {
        try {
            VideoRecordActivity.getVideoView(activity).start();
        } catch (Exception e) {

        }

    }

}
