/*
 * When playback ends, hides the controller and passes the completion on to the client's listener,
 * handing it the view's own player rather than the callback argument.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.custom.VideoView;

public final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView videoView;

	public VideoViewCompletionListener(VideoView paramVideoView) {
		this.videoView = paramVideoView;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		if (VideoView.getMediaController(this.videoView) != null) {
			VideoView.getMediaController(this.videoView).hide();
		}
		// Without a client listener, completion only hides the controller.
		if (VideoView.getCompletionListener(this.videoView) != null)
			VideoView.getCompletionListener(this.videoView).onCompletion(VideoView.getMediaPlayer(this.videoView));
	}
}
