/*
 * Runs on the UI thread after ProgressTimerTask posts it and shows the player dialog's controls
 * through the task's dialog field.
 */
package unnamed;

import com.ixtera.axis.activities.VideoPlayerDialog;

final class UpdateProgressRunnable implements Runnable {
    final ProgressTimerTask timerTask;

    UpdateProgressRunnable(ProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        VideoPlayerDialog.showControls(timerTask.dialog);
    }
}
