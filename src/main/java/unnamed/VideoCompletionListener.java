/*
 * Completion callback for the player dialog: when playback reaches the end, it reports the video
 * as watched.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.activities.VideoPlayerDialog;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerDialog dialog;

    public VideoCompletionListener(VideoPlayerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onCompletion(MediaPlayer mp) {
        VideoPlayerDialog.reportWatched(dialog);
    }


}
