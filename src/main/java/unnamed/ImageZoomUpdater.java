/*
 * Runnable that ImageZoomTimerTask posts to the UI thread; it hides the zoom activity's toolbar,
 * reaching the activity through the task.
 */
package unnamed;

import com.ixtera.axis.activities.ImageZoomActivity;

final class ImageZoomUpdater implements Runnable {
    final ImageZoomTimerTask task;

    ImageZoomUpdater(ImageZoomTimerTask imageZoomTimerTask) {
        this.task = imageZoomTimerTask;
    }

    @Override
    public final void run() {
        ImageZoomActivity.hideToolbar(task.activity);
    }
}
