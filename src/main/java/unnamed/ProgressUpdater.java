/*
 * Polling loop for the recording screen. Once a second, while the activity's recording thread is
 * non-null, it posts a message to the activity's handler: what is 1 during playback, 2 while a
 * recorder exists, and 0 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class ProgressUpdater implements Runnable {
    final VideoRecordActivity activity;

    public ProgressUpdater(VideoRecordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        while (VideoRecordActivity.getRecordingThread(activity) != null) {
            try {
                Thread.sleep(1000);
                Message msg = new Message();
                if (VideoRecordActivity.getVideoView(activity).isPlaying()) {
                    msg.what = 1;
                } else if (VideoRecordActivity.getMediaRecorder(activity) != null) {
                    msg.what = 2;
                }
                VideoRecordActivity.getHandler(activity).sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
