/*
 * Fetches the content library from the server in the background and updates the contents screen
 * with the outcome. onPreExecute shows the progress bar and empties the shared item list.
 * fetchContents builds a JSON request from AppState's mode, the user id and the search text, posts
 * it, and passes any module array to processResponse. onPostExecute picks the UI message, re-runs
 * the title search or shows a no-content text. While the cancelled flag is set, parsing and the
 * screen update are skipped.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SyncAllContentsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncContentsTask extends AsyncTask<Object, Object, Object> {
    /**
     * Set by onCancelled and cleared by onPreExecute and by a cancelled onPostExecute; the field
     * is public.
     */
    public boolean cancelled;

    final SyncAllContentsActivity activity;

    /**
     * Looked up by id in the constructor, so the activity's layout must already contain that view
     * when the task is created.
     */
    ProgressBar progressBar;

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchContents((String[]) params);
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {
        // A cancelled task clears the shown items instead of asking the activity to refresh with
        // message 1.
        if (cancelled) {
            SyncAllContentsActivity.getContentItems(activity).clear();
        } else {
            activity.sendUiMessage(1);
        }
    }

    @Override
    protected final void onPreExecute() {
        cancelled = false;
        progressBar.setVisibility(View.VISIBLE);
        SyncAllContentsActivity.getContentItems(activity).clear();
    }

    @Override
    protected final void onCancelled() {
        cancelled = true;
        return;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String) obj;
        if (!cancelled) {
            int size = (AppState.getInstance()).content.getMap().size();
            if (size > 0) {
                if (SyncAllContentsActivity.getSearchField(activity).getText().toString()
                        .equals("")) {
                    // null, "offline", "timedout" and "wrongsettings" each count as a failed fetch
                    // and send message 0; any other response sends message 1.
                    if (result == null || result.equals("offline")
                            || result.equals("timedout") || result.equals("wrongsettings")) {
                        activity.sendUiMessage(0);
                    } else {
                        activity.sendUiMessage(1);
                    }
                } else {
                    // When search text is present, the items are rebuilt from that text, so the
                    // list matches the query after the refresh.
                    activity.sendUiMessage(1);
                    // An empty selectedCategory means no filter is selected, so the search runs over the
                    // full map. Otherwise it runs over the filter map.
                    boolean ok = (AppState.getInstance().selectedCategory.equals(""));
                    if (ok) {
                        AppUtils.searchTitles(
                                SyncAllContentsActivity.getContentItems(activity),
                                SyncAllContentsActivity
                                .getSearchField(activity).getText()
                                .toString(), (AppState.getInstance()).content
                                .getMap());
                    } else {
                        AppUtils.searchTitles(
                                SyncAllContentsActivity.getContentItems(activity),
                                SyncAllContentsActivity
                                .getSearchField(activity).getText()
                                .toString(),
                                (AppState.getInstance()).content.getFiltermap());
                    }
                }
                if (SyncAllContentsActivity.getContentStats(activity).getVisibility() == View.GONE) {
                    SyncAllContentsActivity.getSearchLayout(activity).setVisibility(View.VISIBLE);
                }
            } else {
                SyncAllContentsActivity.getSearchLayout(activity).setVisibility(View.GONE);
                // The text is set only when the stats view was not already visible, so a message
                // already shown is kept. For example, mode 1 with a successful fetch and an empty
                // map shows nocontentfound, while mode 2 shows the author variant.
                if (SyncAllContentsActivity.getContentStats(activity).getVisibility() != View.VISIBLE) {
                    SyncAllContentsActivity.getContentStats(activity).setVisibility(View.VISIBLE);
                    if (result == null || result.equalsIgnoreCase("timedout")
                            || result.equalsIgnoreCase("wrongsettings")
                            || result.equalsIgnoreCase("offline")) {
                        SyncAllContentsActivity.getContentStats(activity).setText(
                                activity.getResources().getString(R.string.nocontent_found_noconnectivity));
                    } else {
                        if (AppState.getInstance().mode == 1) {
                            SyncAllContentsActivity.getContentStats(activity).setText(
                                    activity.getResources().getString(R.string.nocontentfound));
                        } else {
                            SyncAllContentsActivity
                            .getContentStats(activity)
                            .setText(
                                    activity.getResources().getString(
                                            R.string.nocontentfound_author));
                        }
                    }
                }
            }
        } else {
            // A cancelled run skips every screen update but resets the flag; the progress bar is
            // hidden in both cases.
            cancelled = false;
        }
        progressBar.setVisibility(View.GONE);


    }

    private SyncContentsTask(SyncAllContentsActivity activity) {
        super();
        this.activity = activity;
        progressBar = (ProgressBar) activity.findViewById(R.id.thumbnailprogress);
    }

    /**
     * The only constructor visible outside the class; the byte argument is ignored.
     */
    public SyncContentsTask(SyncAllContentsActivity activity, byte b) {
        this(activity);
    }

    /**
     * Returns null when no request could be built or when the post threw before returning, and
     * "offline" when online access is not allowed. Otherwise it returns the raw server reply,
     * which is kept even if parsing it afterwards throws.
     */
    private String fetchContents(String[] args) {
        String request;
        try {
            // Mode 1 requests the library by category, mode 2 by author.
            if ((AppState.getInstance()).mode == 1) {
                SyncAllContentsActivity.getServerClient(activity);
                final String cfalse = AppState.getInstance().userId;
                final String text = SyncAllContentsActivity.getSearchField(activity).getText().toString();
                final String category = "category";
                final String uid = "uid";
                final String cname = "cname";
                final String value = "type";

                // buildMapped receives the user id, the search text and the key names to use. The
                // meta field is then set from args[0], so args must hold at least one String.
                request = ServerRequest.buildMapped(
                        cfalse, text, category, uid, cname, value
                        ).put("meta", args[0]).toString();
            } else if ((AppState.getInstance()).mode == 2) {
                SyncAllContentsActivity.getServerClient(activity);
                final String cfalse = AppState.getInstance().userId;
                final String filter = SyncAllContentsActivity.getSearchField(activity)
                        .getText().toString();
                final String authors = "authors";
                final String cUID = "uid";
                final String cName = "cname";
                final String cType = "type";
                request = ServerRequest.buildMapped(
                        cfalse, filter, authors, cUID, cName, cType
                        ).put("meta", args[0]).toString();
            } else {
                // Any other mode builds no request, so fetchContents returns null without
                // contacting the server.
                request = null;
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
            request = null;
        }

        String result;
        if (request != null) {
            result = null;
            try {
                // When online access is disallowed, the literal "offline" is returned, and
                // onPostExecute treats it as a failure.
                if (AppUtils.isOnlineAllowed(activity)) {
                    result = SyncAllContentsActivity.getServerClient(activity).postToApi(request,
                            "GetLibrary.aspx", 276);
                    if (result != null) {
                        // A cancel that arrives during the post skips parsing, so processResponse
                        // is not called.
                        if (!cancelled) {
                            JSONObject responseObject = new JSONObject(result);
                            if (responseObject.has("module")) {
                                JSONArray Module = responseObject
                                        .getJSONArray("module");
                                if (Module != null) {
                                    // Only a response that has a module array reaches
                                    // processResponse, together with the shared content map that
                                    // onPostExecute later counts.
                                    SyncAllContentsActivity.getServerClient(activity)
                                    .processResponse(
                                            (AppState.getInstance()).content
                                            .getMap(), Module,
                                            activity, true, false);
                                }
                            }
                        }
                    }
                } else {
                    result = "offline";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = null;
        }
        return result;

    }


}
