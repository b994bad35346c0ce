/*
 * On any message, this handler attaches new adapters to the grid screen: a mode 1 category adapter
 * on its grid view and a mode 2 author adapter on its list view. The message contents are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.GridActivity;

/**
 * Handler that sets the adapters of the grid screen.
 * 
 */
public final class GridSetupHandler extends Handler {

    final GridActivity activity;

    public GridSetupHandler(final GridActivity mActivity) {
        activity = mActivity;
    }

    /**
     * Each message builds new adapters, which read AppState metadata again in their constructors.
     */
    public final void handleMessage(final Message message) {
        GridActivity.getGridView(activity).setAdapter(
                        new GridItemAdapter(activity, activity, 1));
        GridActivity
                        .getListView(activity)
                        .setAdapter(new GridItemAdapter(activity, activity, 2));
    }
}
