/*
 * Background task that fetches the library listing from the server, merges it into the shared
 * content map and then updates the list screen. onPreExecute shows the progress bar and empties
 * the activity's data list. doInBackground builds a JSON request from the first string argument
 * and the current mode, then posts it to GetLibrary.aspx; a module array in the reply is merged
 * and sorted. onPostExecute reads the returned string (null, a status word such as offline, or the
 * raw response) and shows either a no-content message or a refreshed, possibly searched, list.
 * When cancelled is set, that UI step is skipped and the flag is reset.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LibraryLoadTask extends AsyncTask
{
    final ListActivity activity;
    /**
     * Public field, set by onCancelled. It is cleared in onPreExecute and in the cancelled branch
     * of onPostExecute.
     */
    public boolean cancelled;
    ProgressBar progressBar;
    
    private LibraryLoadTask(final ListActivity activity) {
        super();
        this.activity = activity;
        // The bar is looked up once here, so the activity's layout must already hold
        // thumbnailprogress when the task is built.
        this.progressBar = (ProgressBar)this.activity.findViewById(R.id.thumbnailprogress);
    }
    
    @Override
    protected final void onPreExecute() {
        this.cancelled = false;
        this.progressBar.setVisibility(View.VISIBLE);
        ListActivity.getDataList(this.activity).clear();
    }
    
    @Override
    protected final Object doInBackground(final Object... array2) {
        // The varargs array is cast to String[], so the task must be executed with String
        // arguments. The first one is read as either the syncallcontents marker or the meta value.
        return this.requestContent((String[])array2);
    }
    
    @Override
    protected final void onProgressUpdate(final Object... array) {
        if (!this.cancelled) {
            this.activity.postMessage(1);
        }
        else {
            ListActivity.getDataList(this.activity).clear();
        }
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final String s = (String)o;
        if (!this.cancelled) {
            // An empty content map means nothing can be shown, so the search bar is hidden and the
            // stats text explains why.
            if (AppState.getInstance().content.getMap().size() <= 0) {
                ListActivity.getSearchLayout(this.activity).setVisibility(View.GONE);
                // The message is written only when the stats text is not already visible (0 is
                // View.VISIBLE), so a message already on screen is left as it is.
                if (ListActivity.getStatsText(this.activity).getVisibility() != 0) {
                    ListActivity.getStatsText(this.activity).setVisibility(View.VISIBLE);
                    // Null or one of timedout, wrongsettings or offline counts as a connectivity
                    // problem. Otherwise mode 1 gets the general no-content text and any other
                    // mode gets the author variant.
                    if (s == null || s.equalsIgnoreCase("timedout") || s.equalsIgnoreCase("wrongsettings") || s.equalsIgnoreCase("offline")) {
                        ListActivity.getStatsText(this.activity).setText(this.activity.getResources().getString(R.string.nocontent_found_noconnectivity));
                    }
                    else if (AppState.getInstance().mode == 1) {
                        ListActivity.getStatsText(this.activity).setText(this.activity.getResources().getString(R.string.nocontentfound));
                    }
                    else {
                        ListActivity.getStatsText(this.activity).setText(this.activity.getResources().getString(R.string.nocontentfound_author));
                    }
                }
            }
            else {
                if (ListActivity.getSearchBox(this.activity).getText().toString().equals("")) {
                    // This check is case-sensitive. Message 0 follows a failure word or null, and
                    // message 1 follows a real response.
                    if (s == null || s.equals("offline") || s.equals("timedout") || s.equals("wrongsettings")) {
                        this.activity.postMessage(0);
                    }
                    else {
                        this.activity.postMessage(1);
                    }
                }
                else {
                    // With search text present, the list is refreshed and the data list is
                    // refilled with the titles that match that text.
                    this.activity.postMessage(1);
                    // An empty selectedCategory means no filter category is chosen, so the full map is
                    // searched. Otherwise the filtered map is searched.
                    if (AppState.getInstance().selectedCategory.equals("")) {
                        AppUtils.searchTitles(ListActivity.getDataList(this.activity), ListActivity.getSearchBox(this.activity).getText().toString(), AppState.getInstance().content.getMap());
                    }
                    else {
                        AppUtils.searchTitles(ListActivity.getDataList(this.activity), ListActivity.getSearchBox(this.activity).getText().toString(), AppState.getInstance().content.getFiltermap());
                    }
                }
                // 8 is View.GONE. The search bar comes back only while no stats message is shown.
                if (ListActivity.getStatsText(this.activity).getVisibility() == 8) {
                    ListActivity.getSearchLayout(this.activity).setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            // A cancelled run leaves the screen untouched and only clears the flag, so the next
            // run starts out uncancelled.
            this.cancelled = false;
        }
        this.progressBar.setVisibility(View.GONE);
    }
    
    @Override
    protected final void onCancelled() {
        this.cancelled = true;
    }
    
    private String requestContent(final String... array) {
        String string;
        try {
            // Matched ignoring case. The user id is nested as data.data, giving
            // {"type":"syncAllContents","data":{"data":<userId>}}.
            if (array[0].equalsIgnoreCase("syncallcontents")) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "syncAllContents");
                jsonObject.put("data", new JSONObject().put("data", AppState.getInstance().userId));
                string = jsonObject.toString();
            }
            else if (AppState.getInstance().mode == 1) {
                ListActivity.getStore(this.activity);
                string = ServerRequest.buildMapped(AppState.getInstance().userId, ListActivity.getSearchBox(this.activity).getText().toString(), "category", "uid", "cname", "type").put("meta", array[0]).toString();
            }
            else if (AppState.getInstance().mode == 2) {
                ListActivity.getStore(this.activity);
                string = ServerRequest.buildMapped(AppState.getInstance().userId, ListActivity.getSearchBox(this.activity).getText().toString(), "authors", "uid", "cname", "type").put("meta", array[0]).toString();
            }
            else {
                string = null;
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            string = null;
        }
        String s;
        if (string != null) {
            s = null;
            try {
                // When online access is not allowed, nothing is sent and offline is returned.
                if (AppUtils.isOnlineAllowed(this.activity)) {
                    // s is set before any parsing. If the parsing below throws, the raw response
                    // is still returned.
                    s = ListActivity.getStore(this.activity).postToApi(string, "GetLibrary.aspx", 276);
                    // A response that arrives after cancellation is returned but not merged into
                    // the map.
                    if (s != null && !this.cancelled) {
                        final JSONObject jsonObject2 = new JSONObject(s);
                        if (jsonObject2.has("module")) {
                            final JSONArray jsonArray = jsonObject2.getJSONArray("module");
                            if (jsonArray != null) {
                                // The module entries are merged into the shared content map, and
                                // the map is then re-sorted for display.
                                ListActivity.getStore(this.activity).processResponse(AppState.getInstance().content.getMap(), jsonArray, this.activity, true, false);
                                ListActivity.sortList(this.activity, AppState.getInstance().content.getMap());
                            }
                        }
                    }
                }
                else {
                    s = "offline";
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        else {
            s = null;
        }
        return s;
    }
    
    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    public LibraryLoadTask(final ListActivity listActivity, final byte b) {
        this(listActivity);
    }
}
