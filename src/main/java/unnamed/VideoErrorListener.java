/*
 * Logs player errors with code 285, the video path and the what value, tagged with the device
 * identifier.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.activities.VideoPlayerDialog;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerDialog dialog;

    public VideoErrorListener(VideoPlayerDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onError(MediaPlayer mp, int arg1, int arg2) {
        AppUtils
        .sendLog(
                285,
                "URL "
                + VideoPlayerDialog.getVideoPath(dialog) + " Error:"
                + arg1,
                AppState.getInstance().getDeviceIdentifier(dialog), dialog);
        // Returning false marks the error as not handled, so the player goes on to call its
        // completion listener.
        return false;
    }
}
