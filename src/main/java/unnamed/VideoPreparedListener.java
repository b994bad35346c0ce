/*
 * Finishes VideoView setup once the player is prepared. It marks the view prepared, notifies the
 * client's prepared listener, enables the controller and records the video size. With a known size
 * it fixes the surface to that size; only when the surface already matches does it apply a pending
 * seek and start, otherwise VideoSurfaceCallback.surfaceChanged does so once the sizes match. With
 * an unknown size, the seek and start happen at once.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.ixtera.axis.custom.VideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView videoView;

	public VideoPreparedListener(VideoView paramVideoView) {
		this.videoView = paramVideoView;
	}

	@Override
	public final void onPrepared(MediaPlayer paramMediaPlayer) {
		VideoView.markPrepared(this.videoView);

		if (VideoView.getPreparedListener(this.videoView) != null) {
			VideoView.getPreparedListener(this.videoView).onPrepared(VideoView.getMediaPlayer(this.videoView));
		}
		if (VideoView.getMediaController(this.videoView) != null) {
			VideoView.getMediaController(this.videoView).setEnabled(true);
		}

		VideoView.setVideoWidth(this.videoView, paramMediaPlayer.getVideoWidth());
		VideoView.setVideoHeight(this.videoView, paramMediaPlayer.getVideoHeight());

		// A size of 0 in either dimension means no video size is known, for example for audio-only
		// media.
		if ((VideoView.getVideoWidth(this.videoView) != 0) && (VideoView.getVideoHeight(this.videoView) != 0)) {
			this.videoView.getHolder().setFixedSize(VideoView.getVideoWidth(this.videoView), VideoView.getVideoHeight(this.videoView));

			// For example, with a 640x360 video and a 640x360 surface, playback proceeds here; for
			// any other surface size it waits for surfaceChanged.
			if ((VideoView.getSurfaceWidth(this.videoView) == VideoView.getVideoWidth(this.videoView)) && (VideoView.getSurfaceHeight(this.videoView) == VideoView.getVideoHeight(this.videoView))) {
				// A seek position of 0 means none is pending; it is cleared after use so it is
				// applied only once.
				if (VideoView.getSeekPosition(this.videoView) != 0) {
					VideoView.getMediaPlayer(this.videoView).seekTo(VideoView.getSeekPosition(this.videoView));
					VideoView.clearSeekPosition(this.videoView);
				}
				if (VideoView.isStartWhenPrepared(this.videoView)) {
					VideoView.getMediaPlayer(this.videoView).start();
					if (VideoView.getMediaController(this.videoView) != null) {
						VideoView.getMediaController(this.videoView).show();
					}
				} else if ((!this.videoView.isPlaying()) && ((VideoView.getSeekPosition(this.videoView) != 0) || (this.videoView.getCurrentPosition() > 0)) && (VideoView.getMediaController(this.videoView) != null)) {
					VideoView.getMediaController(this.videoView).show(0);
				}

			}
		} else {

			Log.d("VideoView", "Couldn\'t get video size after prepare(): " + VideoView.getVideoWidth(this.videoView) + "/" + VideoView.getVideoHeight(this.videoView));

			if (VideoView.getSeekPosition(this.videoView) != 0) {
				VideoView.getMediaPlayer(this.videoView).seekTo(VideoView.getSeekPosition(this.videoView));
				VideoView.clearSeekPosition(this.videoView);
			}

			if (VideoView.isStartWhenPrepared(this.videoView)) {
				VideoView.getMediaPlayer(this.videoView).start();
				VideoView.clearStartWhenPrepared(videoView);
			}
		}
	}
}
