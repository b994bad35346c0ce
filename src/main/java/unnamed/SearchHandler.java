/*
 * Rebuilds the search results on any message: whatever the message holds, the activity's listView
 * gets a new SearchListAdapter built from the activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.SearchActivity;

public final class SearchHandler extends Handler {
    final SearchActivity activity;

    public SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.listView.setAdapter(new SearchListAdapter(activity, activity));
    }
}
