/*
 * Turns two message codes from the recording activity into display updates: 2 shows whole seconds
 * elapsed since recording began against a fixed total of 60, and 1 moves the progress bar to the
 * player position and shows position and duration in seconds. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.AudioRecordActivity;

public final class AudioRecordHandler extends Handler {
	final AudioRecordActivity activity;

	public AudioRecordHandler(AudioRecordActivity audioActivity) {
		activity = audioActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Integer division truncates, e.g. a start 12,500 ms ago shows 12 seconds.
		if (msg.what == 2)
			AudioRecordActivity.updateTimeDisplay(activity, 60, (int) ((System
						.currentTimeMillis() - AudioRecordActivity.getRecordStartTime(activity)) / 1000));
		else if (msg.what == 1) {
			AudioRecordActivity.getProgressBar(activity).setProgress(AudioRecordActivity.getPlayer(activity).getCurrentPosition());
			AudioRecordActivity.updateTimeDisplay(activity, AudioRecordActivity.getPlayer(activity).getDuration() / 1000,
					AudioRecordActivity.getPlayer(activity).getCurrentPosition() / 1000);
		}
	}
}
