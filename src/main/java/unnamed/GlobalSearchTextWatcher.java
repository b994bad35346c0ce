/*
 * Restarts the library search on every edit of the search text. After each change it stores the
 * full text as the activity's query, cancels the current load task if it is still running, and
 * starts a fresh SearchLibraryTask with that query.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.SearchActivity;

public final class GlobalSearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    public GlobalSearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SearchActivity.setQuery(activity, editable.toString());
        // The activity must already hold a load task here, because its status is read before a new
        // one is set. A pending or finished task is not cancelled, only replaced.
        if (SearchActivity.getLoadTask(activity).getStatus() == AsyncTask.Status.RUNNING) {
            SearchLibraryTask.cancel(SearchActivity.getLoadTask(activity));
            SearchActivity.getLoadTask(activity).cancel(true);
        }
        // A new task is built each time because an AsyncTask instance can be executed only once.
        SearchActivity.setLoadTask(activity, new SearchLibraryTask(activity, (byte) 0));
        SearchActivity.getLoadTask(activity).execute(new String[]{SearchActivity.getQuery(activity)});
    }
}
