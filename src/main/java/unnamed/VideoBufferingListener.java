/*
 * Passes the media player's buffering percentage, which the platform reports as 0 to 100, into the
 * VideoView's stored buffer percentage.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.custom.VideoView;

public final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoView videoView;

	public VideoBufferingListener(VideoView paramVideoView) {
		this.videoView = paramVideoView;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
		 VideoView.setBufferPercentage(videoView, paramInt);
	}

}
