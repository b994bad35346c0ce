/*
 * Timer task that, on each run, posts an UpdateProgressRunnable to the dialog's UI thread, because
 * the Timer thread cannot touch views.
 */
package unnamed;

import com.ixtera.axis.activities.VideoPlayerDialog;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    final VideoPlayerDialog dialog;

    public ProgressTimerTask(VideoPlayerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void run() {
        dialog.runOnUiThread(new UpdateProgressRunnable(this));

    }


}
