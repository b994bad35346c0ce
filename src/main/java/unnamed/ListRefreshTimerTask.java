/*
 * Timer job that asks the list activity to refresh its content.
 */
package unnamed;

import android.util.Log;

import com.ixtera.axis.activities.ListActivity;

import java.util.TimerTask;

public final class ListRefreshTimerTask extends TimerTask {
    final ListActivity activity;

    public ListRefreshTimerTask(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ListActivity.requestRefresh(activity);
            // The sleep holds the Timer's thread for 300000 ms, five minutes, after each refresh,
            // which delays any other task on that Timer.
            Thread.sleep(300000L);
        } catch (InterruptedException e) {
            Log.e(getClass().getSimpleName(), "UPdate Timer Exception" + e.toString());
        }
    }
}
