/*
 * Runs a library search off the UI thread and keeps the activity's result list in step with it.
 * onPreExecute clears the old results and shows the spinner; searchLibrary posts the query and
 * merges the "module" array into the shared content map; its finally block publishes progress so
 * the results are rebuilt on the UI thread; and onPostExecute shows either the list or a message.
 * A volatile cancelled flag, set through cancel or onCancelled, is checked at each stage.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchLibraryTask extends AsyncTask
{
  final SearchActivity activity;
  /**
   * Set from the task's callbacks or from cancel, and read on the worker thread in searchLibrary;
   * volatile makes a set visible there.
   */
  private volatile boolean cancelled;

  protected final Object doInBackground(Object[] params)
  {
    return searchLibrary((String[])params);
  }

  protected final void onPostExecute(Object result)
  {
    String status = (String)result;
    if (!this.cancelled)
    {
      if (SearchActivity.getSearchResults(this.activity).size() == 0)
      {
        SearchActivity.getContentStats(this.activity).setVisibility(View.VISIBLE);
        // Null, "timedout", "wrongsettings" and "offline" all count as lost connectivity: an empty
        // result with status "offline" gets the no-connectivity text, while an empty result from a
        // normal response gets the plain no-content text.
        if ((status == null) || (status.equalsIgnoreCase("timedout")) || (status.equalsIgnoreCase("wrongsettings")) || (status.equalsIgnoreCase("offline")))
          SearchActivity.getContentStats(this.activity).setText(this.activity.getResources().getString(R.string.nocontent_found_noconnectivity));
        else
          SearchActivity.getContentStats(this.activity).setText(this.activity.getResources().getString(R.string.nocontentfound));
      }
      else
      {
        SearchActivity.getContentStats(this.activity).setVisibility(View.GONE);
        this.activity.listView.setAdapter(new SearchListAdapter(this.activity, this.activity));
      }
      this.activity.thumbnailProgress.setVisibility(View.GONE);
    }
  }

  protected final void onProgressUpdate(Object[] values)
  {
    // When cancelled, the results and content map are emptied and a new adapter is set, so no
    // partial results stay on screen. Otherwise the results are rebuilt here, on the UI thread
    // that the adapter reads them on.
    if (this.cancelled)
    {
      SearchActivity.getSearchResults(this.activity).clear();
      AppState.getInstance().content.getMap().clear();
      this.activity.listView.setAdapter(new SearchListAdapter(this.activity, this.activity));
    }
    else
      SearchActivity.buildSearchResults(this.activity);
  }

  public static void cancel(SearchLibraryTask task)
  {
    task.cancelled = true;
  }

  private SearchLibraryTask(SearchActivity activity)
  {
    this.activity = activity;
  }

  public SearchLibraryTask(SearchActivity activity, byte marker)
  {
    this(activity);
  }

  protected final void onPreExecute()
  {
    this.cancelled = false;
    // The old results are dropped and an adapter over the empty list is set before the worker
    // starts, so the list stops showing the previous query at once.
    SearchActivity.getSearchResults(this.activity).clear();
    AppState.getInstance().content.getMap().clear();
    this.activity.listView.setAdapter(new SearchListAdapter(this.activity, this.activity));
    this.activity.thumbnailProgress.setVisibility(View.VISIBLE);
    SearchActivity.getContentStats(this.activity).setVisibility(View.GONE);
  }

  protected final void onCancelled()
  {
    this.cancelled = true;
  }

  private String searchLibrary(String... paramArrayOfString)
  {
    SearchActivity.filterContent(paramArrayOfString[0]);
    String str3 = this.activity.helper.buildMapped(AppState.getInstance().userId, paramArrayOfString[0], "global", "uid", "cname", "type").toString();
    String response = null;
    try
    {
      try
      {
        // Returning "offline" skips the request, and onPostExecute maps that status to the
        // no-connectivity message.
        if (!AppUtils.isOnlineAllowed(this.activity))
          return "offline";
        response = this.activity.helper.postToApi(str3, "GetLibrary.aspx", 276);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // A failed post returns null, which onPostExecute also treats as lost connectivity.
        return response;
      }
      if (response == null)
        return response;
      try
      {
        // Parsing is skipped once cancelled, so a cancelled search adds nothing to the content
        // map.
        if (!this.cancelled)
        {
          JSONObject jsonResponse = new JSONObject(response);
          if (jsonResponse.has("module"))
          {
            JSONArray entries = jsonResponse.getJSONArray("module");
            if (entries != null)
              this.activity.helper.processResponse(AppState.getInstance().content.getMap(), entries, this.activity, true, false);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The raw response is returned even when parsing failed; onPostExecute chooses its message
      // from the results count, not from the parse.
      return response;
    }
    finally
    {
      // The finally block runs on every return path, including "offline" and null, so results are
      // rebuilt from whatever the content map holds unless cancelled, before onPostExecute.
      if (!this.cancelled)
        publishProgress();
    }
  }
}
