/*
 * Recounts notifications and unread content for the grid screen off the UI thread. Back on the UI
 * thread it shows or hides the two badge views and redraws the side menu list. The counts are
 * stored in GridActivity: doInBackground writes them and onPostExecute reads them back.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixtera.axis.activities.GridActivity;

public final class GridRefreshTask extends AsyncTask<Object, Object, Object> {
    final GridActivity activity;

    private GridRefreshTask(GridActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read; it only selects the public constructor.
     */
    public GridRefreshTask(GridActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        GridActivity.countNotifications(activity);
        GridActivity.countUnreadContent(activity, LocalDataStore.getInstance().getContent());
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        if (GridActivity.getUnreadNotificationCount(activity) > 0) {
            GridActivity.showUnreadNotificationCount(activity);
        } else {
            // A zero count hides the badge rather than showing 0.
            activity.notificationCountView.setVisibility(View.GONE);
        }

        if (GridActivity.getUnreadContentCount(activity) > 0) {
            GridActivity.showInboxCount(activity);
        } else {
            activity.inboxCountView.setVisibility(View.GONE);
        }

        ((BaseAdapter) GridActivity.getMenuList(activity).getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected final void onProgressUpdate(Object... params) {
    }
}
