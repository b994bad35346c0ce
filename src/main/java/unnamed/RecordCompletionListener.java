/*
 * Completion callback for the recording screen's player that stops playback on the activity when
 * the media reaches its end.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoRecordActivity activity;

    public RecordCompletionListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mp) {
        VideoRecordActivity.stopPlaybackOf(activity);
    }

}
