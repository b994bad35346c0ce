/*
 * Handles the OK button of the playback error dialog by reporting completion to the video view's
 * completion listener and then dismissing the dialog.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.custom.VideoView;

final class ErrorDismissListener implements View.OnClickListener {
	final VideoViewErrorListener owner;
	private final ActionDialog d;
	ErrorDismissListener(VideoViewErrorListener paramVideoErrorListener, ActionDialog d) {
		this.owner = paramVideoErrorListener;
		this.d = d;
	}

	@Override
	public final void onClick(View paramView) {
		// Without a completion listener the click does nothing, and the non-cancelable dialog
		// stays open.
		if (VideoView.getCompletionListener(this.owner.videoView) != null) {
			VideoView.getCompletionListener(this.owner.videoView).onCompletion(VideoView.getMediaPlayer(this.owner.videoView));
			this.d.dismiss();
		}
	}
}
