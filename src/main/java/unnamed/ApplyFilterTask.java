/*
 * Runs a title search for the text passed to execute on a background thread, then rebinds the
 * contents list when it ends. onPreExecute empties the shared content-item list and unbinds the
 * list view. doInBackground fills that list from either the full content map or the filter map.
 * onPostExecute binds a new SyncContentsAdapter over the result.
 */
package unnamed;

import android.os.AsyncTask;

import com.ixtera.axis.activities.SyncAllContentsActivity;

public final class ApplyFilterTask extends AsyncTask<Object, Object, Object> {

    final SyncAllContentsActivity activity;

    /**
     * params must be a String[] with the search text at index 0; any other array type fails the
     * cast.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // An empty selectedCategory means no filter is selected, so the full map is searched.
        boolean ok = (AppState.getInstance().selectedCategory.equals(""));
        if (ok) {
            AppUtils.searchTitles(SyncAllContentsActivity.getContentItems(activity), ((String[]) params)[0],
                    (AppState.getInstance()).content.getMap());
        } else {
            AppUtils.searchTitles(SyncAllContentsActivity.getContentItems(activity), ((String[]) params)[0],
                    (AppState.getInstance()).content.getFiltermap());
        }

        return null;
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {

    }

    @Override
    protected final void onPreExecute() {
        // Cleared and unbound before the search, so the list shows empty while it runs.
        SyncAllContentsActivity.getContentItems(activity).clear();
        SyncAllContentsActivity.getContentList(activity).setAdapter(null);

    }

    @Override
    protected final void onPostExecute(Object obj) {
        SyncAllContentsActivity.getContentList(activity).setAdapter(new SyncContentsAdapter(activity, activity));

    }

    private ApplyFilterTask(SyncAllContentsActivity activity) {
        super();
        this.activity = activity;
    }

    ApplyFilterTask(SyncAllContentsActivity activity, byte b) {
        this(activity);
    }


}
