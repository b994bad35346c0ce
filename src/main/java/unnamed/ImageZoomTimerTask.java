/*
 * Timer callback that moves to the zoom activity's UI thread through ImageZoomUpdater to hide its
 * toolbar, since the Timer thread must not touch views.
 */
package unnamed;

import com.ixtera.axis.activities.ImageZoomActivity;

import java.util.TimerTask;

public final class ImageZoomTimerTask extends TimerTask {
    final ImageZoomActivity activity;


    public ImageZoomTimerTask(ImageZoomActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        activity.runOnUiThread(new ImageZoomUpdater(this));
    }
}
