/*
 * Background task that posts a payload to a given endpoint and applies the returned like and view
 * counts to content items already in memory. fetchData returns null when online access is not
 * allowed, on any exception, or on a timedout or wrongsettings reply; in each of these cases
 * onPostExecute does nothing. Otherwise onPostExecute parses the reply as a JSON array of objects
 * with cid, likes and view. It updates each item that is found, writes changed items to the local
 * store, and sends one refresh_view local broadcast if anything changed.
 */
package unnamed;

import android.os.AsyncTask;

import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikesViewsSyncTask extends AsyncTask
{
    private String payload;
    final ListActivity activity;
    private String endpoint;
    private int requestType;
    
    private LikesViewsSyncTask(final ListActivity activity, final String payload, final String endpoint) {
        super();
        this.activity = activity;
        this.payload = payload;
        this.endpoint = endpoint;
    }
    
    @Override
    protected final void onPreExecute() {
    }
    
    @Override
    protected final Object doInBackground(final Object... array2) {
        return this.fetchData();
    }
    
    @Override
    protected final void onProgressUpdate(final Object... array) {
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final String s = (String)o;
        if (s != null) {
            boolean changed = false;
            try {
                final JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String cid = jsonObject.optString("cid");
                    // Entries whose cid matches no loaded item are skipped.
                    final DataVO content = AppUtils.findContent(cid, false);
                    if (content != null) {
                        try {
                            // Likes and views are parsed separately. A missing field makes
                            // optString give "", which fails to parse and skips only that field;
                            // for example, likes "" with view "12" still updates views.
                            final long likes = Long.parseLong(jsonObject.optString("likes"));
                            if (content.getLikes() != likes) {
                                content.setLikes(likes);
                                changed = true;
                            }
                        }
                        catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            final long views = Long.parseLong(jsonObject.optString("view"));
                            if (content.getViews() != views) {
                                content.setViews(views);
                                changed = true;
                            }
                        }
                        catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        finally {
                            if (changed) {
                                LocalDataStore.getInstance().updateData(cid, content);
                            }
                        }
                    }
                }
            }
            catch (JSONException ex2) {
                ex2.printStackTrace();
            }
            finally {
                if (changed) {
                    AppUtils.sendLocalBroadcast("refresh_view", this.activity, null);
                }
            }
        }
    }
    
    private String fetchData() {
        String a = null;
        try {
            if (!AppUtils.isOnlineAllowed(this.activity)) {
                return null;
            }
            a = ListActivity.getStore(this.activity).postToApi(this.payload, this.endpoint, this.requestType);
            // These status words are turned into null so that they are never parsed as JSON.
            if (a != null && (a.equalsIgnoreCase("timedout") || a.equalsIgnoreCase("wrongsettings"))) {
                return null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return a;
    }
    
    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    public LikesViewsSyncTask(final ListActivity listActivity, final String s, final String s2, final byte b) {
        this(listActivity, s, s2);
    }
}
