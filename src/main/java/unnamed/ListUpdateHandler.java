/*
 * Rebuilds the list screen's adapter whenever a message arrives. For message 1 it first refilters
 * the content by the selected category.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.ListActivity;

public final class ListUpdateHandler extends Handler {
    final ListActivity activity;

    public ListUpdateHandler(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1)
            AppUtils.filterList(AppState.getInstance().selectedCategory, AppState.getInstance().content.getFiltermap(), false, AppState.getInstance().content.getMap());
        // A new DataListAdapter picks its backing list when it is built, so creating one here is
        // how filter or search changes reach the view. The same adapter is also set on the content
        // list view.
        activity.setListAdapter(new DataListAdapter(activity, activity));
        ListActivity.getContentList(activity).setAdapter(activity.getListAdapter());
    }
}
