/*
 * Handles a playback error. It logs the error, hides the controller and offers the error to the
 * client's listener. When there is no listener, or the listener returns false, it shows an OK-only
 * ActionDialog whose button is handled by ErrorDismissListener.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.VideoView;

public final class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView videoView;

	public VideoViewErrorListener(VideoView paramVideoView) {
		this.videoView = paramVideoView;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
		Log.d("VideoView", "Error: " + paramInt1 + "," + paramInt2);

		if (VideoView.getMediaController(this.videoView) != null) {
			VideoView.getMediaController(this.videoView).hide();
		}
		if ((VideoView.getErrorListener(this.videoView) == null) || (!VideoView.getErrorListener(this.videoView).onError(VideoView.getMediaPlayer(this.videoView), paramInt1, paramInt2))) {
			// A null window token means the view is not attached to a window, so no dialog is
			// shown.
			if (this.videoView.getWindowToken() != null) {
				VideoView.getViewContext(this.videoView).getResources();
				ActionDialog d = new ActionDialog(VideoView.getViewContext(this.videoView));
				CharSequence message = this.videoView.getResources().getString(R.string.video_not_playing);

				d.showMessage(null, null, (String) message, "Video Playing Error", true);
				// getOkButton is set here because showMessage ran with isOk true.
				d.getOkButton().setOnClickListener(new ErrorDismissListener(this,d));
			}
		}
		// Returning true marks the error handled, so the platform does not also call the
		// completion listener.
		return true;
	}
}
