/*
 * Ties the VideoView's media player to the lifecycle of its surface. Creation stores the holder
 * and opens the video, and a size change records the new size. Once the player is prepared and the
 * surface matches the video size, a size change applies a pending seek and start. Destruction
 * hides the controller and releases the player.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.ixtera.axis.custom.VideoView;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final VideoView videoView;

	public VideoSurfaceCallback(VideoView paramVideoView) {
		this.videoView = paramVideoView;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
		VideoView.setSurfaceWidth(videoView, paramInt2);
		VideoView.setSurfaceHeight(videoView, paramInt3);

		// Proceeds only when the player is prepared and the surface equals the video size; for
		// example, a prepared 640x360 video on a 640x360 surface.
		boolean isValidState = (VideoView.isPrepared(this.videoView)) && (VideoView.getVideoWidth(this.videoView) == paramInt2) && (VideoView.getVideoHeight(this.videoView) == paramInt3);

		if (isValidState) {
			// A seek position of 0 means none is pending; clearing it and the start flag keeps
			// later size changes from repeating them.
			if (VideoView.getSeekPosition(this.videoView) != 0) {
				VideoView.getMediaPlayer(this.videoView).seekTo(VideoView.getSeekPosition(this.videoView));
				VideoView.clearSeekPosition(this.videoView);
			}
			if (VideoView.isStartWhenPrepared(this.videoView)) {
				VideoView.getMediaPlayer(this.videoView).start();
				VideoView.clearStartWhenPrepared(videoView);
			}
			if (VideoView.getMediaController(this.videoView) != null) {
				VideoView.getMediaController(this.videoView).show();
			}
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		VideoView.setSurfaceHolder(this.videoView, paramSurfaceHolder);
		VideoView.openVideo(this.videoView);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		// The holder is cleared first, so nothing tries to draw to the destroyed surface.
		VideoView.setSurfaceHolder(this.videoView, null);
		if (VideoView.getMediaController(this.videoView) != null) {
			VideoView.getMediaController(this.videoView).hide();
		}
		if (VideoView.getMediaPlayer(this.videoView) != null) {
			// The player is reset and released, then the reference is cleared so later calls see
			// no player.
			VideoView.getMediaPlayer(this.videoView).reset();
			VideoView.getMediaPlayer(this.videoView).release();
			VideoView.clearMediaPlayer(videoView);
		}
	}
}
