/*
 * Background task that rebuilds the activity's data list from a title search over the shared
 * content. onPreExecute empties the list and sets a fresh adapter, so the view shows nothing while
 * the search runs. doInBackground searches off the UI thread, using the first String argument as
 * the search text. onPostExecute replaces the data list with the results and sets a new adapter
 * again so the view reloads.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Collection;
import java.util.LinkedList;

import com.ixtera.axis.activities.ListActivity;

public final class ListRefreshTask extends AsyncTask
{
    final ListActivity activity;
    
    private ListRefreshTask(final ListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final void onPreExecute() {
        ListActivity.getDataList(this.activity).clear();
        ListActivity.getContentList(this.activity).setAdapter(new DataListAdapter(this.activity, this.activity));
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        final String[] array2 = (String[])array;
        // Results collect in a local list. Only onPostExecute, on the UI thread, copies them into
        // the activity's data list.
        final LinkedList results = new LinkedList();
        // An empty selectedCategory means no category is chosen, so the full map is searched. Otherwise
        // the filtered map is used.
        if (AppState.getInstance().selectedCategory.equals("")) {
            AppUtils.searchTitles(results, array2[0], AppState.getInstance().content.getMap());
        }
        else {
            AppUtils.searchTitles(results, array2[0], AppState.getInstance().content.getFiltermap());
        }
        return results;
    }
    
    @Override
    protected final void onProgressUpdate(final Object... array) {
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        ListActivity.getDataList(this.activity).clear();
        ListActivity.getDataList(this.activity).addAll((Collection) o);
        ListActivity.getContentList(this.activity).setAdapter(new DataListAdapter(this.activity, this.activity));
    }
    
    ListRefreshTask(final ListActivity listActivity, final byte b) {
        this(listActivity);
    }
}
