/*
 * Handles the messages that ProgressUpdater posts each second. Message 2 shows the recorded file's
 * size against a 3MB label. Message 1 syncs the progress bar and the time text with the playing
 * video. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.VideoRecordActivity;

import java.io.File;
import java.math.BigDecimal;

public final class RecordProgressHandler extends Handler {
     final VideoRecordActivity activity;

    public RecordProgressHandler(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        long contentSize;
        if (msg.what == 2) {
            try {
                contentSize = new File(
                        VideoRecordActivity.getFilePath(activity)).length();
                // Bytes are divided by one million, not 1,048,576; for example, 1,250,000 bytes
                // gives 1.25 and the text "1.25MB/3MB".
                float mb = contentSize / 1E06F;
                String x = new BigDecimal(Float.toString(mb)).toPlainString();
                // Keep at most two decimals; shorter values are shown whole.
                String strx = x.substring(0, Math.min(x.length(), x.lastIndexOf(".") + 3));
                VideoRecordActivity.getTimeView(activity).setText(strx + "MB/3MB");
            } catch (Exception e) {
            }
            return;
        } else if (msg.what == 1) {
            if (VideoRecordActivity.getVideoView(activity).isPlaying()) {
                // The bar's max and progress are both in milliseconds, while the time text gets
                // whole seconds; for example, a 95,000 ms duration at 42,500 ms gives 95 and 42.
                VideoRecordActivity.getProgressBar(activity).setMax(
                        VideoRecordActivity.getVideoView(activity)
                        .getDuration());
                VideoRecordActivity.getProgressBar(activity).setProgress(
                        VideoRecordActivity.getVideoView(activity)
                        .getCurrentPosition());
                VideoRecordActivity.updateTimeText(activity,
                        (VideoRecordActivity.getVideoView(activity).getDuration() / 1000),
                        (int) (VideoRecordActivity.getVideoView(activity)
                                .getCurrentPosition() / 1000));
            }
        }

    }
}
