/*
 * Loads the users a recommendation can be sent to while a non-cancelable progress dialog is shown.
 * fetchUserList runs in the background: it wraps the uid and list type in a getUserList request
 * with the device's channel and posts it to Community.aspx. It passes a user_list reply to
 * RecommendActivity.loadUsers, or returns a status string. onPostExecute then works only if the
 * recommend screen is still on top. It installs a new RecommendListAdapter when users exist, or
 * otherwise shows a notification chosen from the returned status.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.RecommendActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserListTask extends AsyncTask
{	
    private Dialog progressDialog;
    ServerRequest client;
	Activity hostActivity;
	final RecommendActivity activity;
	@Override
	protected final Object doInBackground(Object[] arg0)
	{
		String s = fetchUserList();
		return s;
	}
	
	@Override
	protected final void onPostExecute(Object s)
	{
		String s1 = (String)s;
        progressDialog.dismiss();
        // All UI work is skipped when another activity has come to the top while the request ran.
        if (AppUtils.getTopClassName(hostActivity).equalsIgnoreCase(activity.getClass().getName()))
        {
            // Success is judged by the activity's user list, which loadUsers filled in the
            // background, not by the returned string.
            if (RecommendActivity.getAllUsers(activity).size() > 0)
            {
                RecommendActivity.getSendButton(activity).setVisibility(View.VISIBLE);
                RecommendActivity.createPopup(activity);
                RecommendListAdapter recommendlistadapter = new RecommendListAdapter(activity, activity);
                RecommendActivity.getGroupList(activity).setAdapter(recommendlistadapter);
            } 
            else if (s1 != null)
            {
                // Each known status picks its own message. Any other string, including a user_list
                // reply body that yielded no users, falls through to the no-users notice.
                if (s1.equalsIgnoreCase("2"))
                    AppUtils.showNotification(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.view_user_disallowed), 11, 0, false);
                else
                if (s1.equalsIgnoreCase("timedout"))
                {
                    AppUtils.showNotification(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
                } else
                if (s1.equalsIgnoreCase("wrongsettings"))
                    AppUtils.showNotification(hostActivity, activity.getResources().getString(R.string.server_connection_error), activity.getResources().getString(R.string.wrongproxysettings), 16, 0, false);
                else
                if (s1.equalsIgnoreCase("offline"))
                {
                    AppUtils.showNotification(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
                } else
                {
                    AppUtils.showNotification(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_usersfor_recommendation), 11, 0, false);
                }
            } else
            {
                // A null result, from a JSON build failure or a failed post, also shows the
                // no-users notice.
                AppUtils.showNotification(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_usersfor_recommendation), 11, 0, false);
            }
        }
	}
	
	@Override
	protected final void onPreExecute()
    {
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        ProgressBar progressbar = new ProgressBar(hostActivity);
        progressDialog.setContentView(progressbar);
        progressDialog.show();
    }
	
	private UserListTask(RecommendActivity recommendactivity, Context context)
	  {
	  super();
	  activity = recommendactivity;
	  hostActivity = (Activity)context;
	  client = new ServerRequest(context);
	  progressDialog = new Dialog(context);
	  }
	/**
	 * The byte argument is ignored; it only routes the call to the private constructor.
	 */
	public UserListTask(RecommendActivity recommendactivity, Context context,
			   byte byte0)
	  {
	  this(recommendactivity, context);
	 }
	
	 private String fetchUserList()
	  {
	  // The client is recreated if it has been cleared, using the host activity as context.
	  if (client == null)
	    {
	  client = new ServerRequest(hostActivity);
	    }
	  JSONArray jsonarray = null;
	  try
	    {
	  JSONObject jsonobject = new JSONObject();
	  jsonobject.put("uid", AppState.getInstance().userId);
	   jsonobject.put("list_type", "recommend");
	   JSONObject jsonobject1 = new JSONObject();
	  jsonobject1.put("data", jsonobject);
	  jsonobject1.put("type", "getUserList");
	  jsonobject1.put("channel", LocalDataStore.getInstance().getChannel(RecommendActivity.getDeviceId(activity)));
	  jsonarray = new JSONArray();
	  jsonarray.put(0, jsonobject1);
	    }
	  catch(JSONException jsonexception)
	{
	  jsonexception.printStackTrace();
	 }

	  String s;
	  if (jsonarray != null)
	    {
	  // The request body is the single object without the surrounding array brackets
	  String s2 = jsonarray.toString().substring(1 + jsonarray.toString().indexOf("["), jsonarray.toString().lastIndexOf("]"));
	  boolean flag = AppUtils.isOnlineAllowed(hostActivity);
	  s = null;
	   // When online use is not allowed, the server is never contacted and the method returns
	   // offline, which onPostExecute turns into the no-connectivity notice.
	   if (flag)
	     {
	     try
	        {
	          s = client.postToApi(s2, "Community.aspx", 276).toString();
	          JSONObject jsonobject2 = new JSONObject(s);
	         // A reply with user_list is loaded into the activity and its raw body is returned. A
	         // reply with resp returns only that field's value, such as 2 for the disallowed case.
	         // Any other JSON returns its raw text.
	         if (jsonobject2.has("user_list"))
	            {
	        RecommendActivity.loadUsers(activity, jsonobject2);
	            } 
	           else if (jsonobject2.has("resp"))
	           s = jsonobject2.getString("resp");
	        } catch (Exception exception)
	         {
	            // Any exception while posting or parsing yields null, which onPostExecute shows as
	            // the no-users notice.
	            exception.printStackTrace();
	           s = null;
	        }
	   }
	       else
	     {
	     s = "offline";
	      }
	    }
	    else
	    {
	    s = null;
	 }
	  return s;
	  }
}
