/*
 * Loads the user's account details and fills the account screen's row list. In the background it
 * posts a getAccountInfo request when online, merges the reply into the shared AppState meta and
 * saves it, then builds eleven AccountItem rows from that meta; offline it builds the rows from
 * the cached meta alone. Each row is added to the activity's item list and announced through
 * publishProgress, and onProgressUpdate on the UI thread inserts the matching view, so list and
 * views stay index-aligned. A modal spinner covers the screen from onPreExecute until
 * onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MyAccountActivity;
import com.ixtera.axis.vo.MyStatsVO;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfoLoader extends AsyncTask
{
    private Dialog dialog;
    ServerRequest client;
    Activity context;

    final MyAccountActivity activity;

    private AccountInfoLoader(MyAccountActivity myAccountActivity, Context context)
    {
        this.activity = myAccountActivity;
        this.context = (Activity)context;
        client = new ServerRequest(context);
        dialog = new Dialog(context);
    }

    /**
     * The byte argument is unused and only distinguishes this public constructor from the private
     * one.
     */
    public AccountInfoLoader(MyAccountActivity myAccountActivity, Context context, byte marker)
    {
        this(myAccountActivity, context);
    }

    protected final void onPreExecute()
    {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the user cannot interact until the rows are built and onPostExecute
        // dismisses it.
        dialog.setCancelable(false);
        ProgressBar progressbar = new ProgressBar(context);

        dialog.setContentView(progressbar);
        dialog.show();
    }

    protected final Object doInBackground(Object objs[])
    {
        return fetchAccountInfo();
    }

    /**
     * Returns the raw server reply when online, or null offline. The request body is
     * {"type":"getAccountInfo","data":{"uid":userId}}. A JSONException while building it is only
     * logged, and the post still goes out with whatever was added.
     */
    private String fetchAccountInfo()
    {
        String resVal = null;
        JSONObject sendObj = new JSONObject();
        try
        {
            sendObj.put("type", "getAccountInfo");
            sendObj.put("data", new JSONObject().put("uid", AppState.getInstance().userId));
        }
        catch(JSONException svcexception)
        {
            svcexception.printStackTrace();
        }
        try
        {
            if(AppUtils.isOnlineAllowed(context))
            {
                // applyAccountInfo must run before buildAccountItems so the rows show the
                // refreshed values. It catches its own errors, so a null or malformed reply still
                // leads to rows built from the previous meta.
                resVal =  client.postToApi(sendObj.toString(), "UserAccount.aspx", 276);
                applyAccountInfo(resVal);
                buildAccountItems();
                return resVal;
            }
            else
                buildAccountItems();
        }
        catch(Exception e)
        {
            // An exception here, for example from buildAccountItems, skips the early return and
            // yields whatever resVal held, which is the reply if the post had already completed.
            e.printStackTrace();           
        }
		return resVal;
    }

    protected final void onPostExecute(Object obj)
    {
        // Only closes the spinner; the rows were already added one by one through
        // onProgressUpdate.
        dialog.dismiss();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        // The published value is the item list's size right after an add, so size minus one is the
        // new item's index; after the first add, size 1 gives index 0. The view is inserted at
        // that same position, which keeps the container's children aligned with the item list.
        Integer ainteger[] = (Integer[])aobj;
        int count = ainteger[0].intValue() - 1;
        MyAccountActivity.getChannelList(this.activity).addView(this.activity.getItemView(count), count);
    }

    /**
     * Merges the reply into AppState.getInstance().meta field by field and persists the whole
     * meta. Returns "1" when name, designation, email or the recommend flag changed, else "0";
     * channel and stats changes do not affect it. Any exception, including one from a null or
     * non-JSON reply, is logged, skips the save, and still returns the value reached so far.
     */
    private String applyAccountInfo(String response)
    {
        StringBuilder stringbuilder = new StringBuilder();
        int nFetched = 0;
        String responseStr = response;
        try
        {
            JSONObject response_json = new JSONObject(responseStr);
            String name = response_json.optString("name");
            String designation = response_json.optString("designation");
            String email = response_json.optString("email");
            String recommend = response_json.optString("recommend_allowed");
            // Each field is written only when it differs ignoring case, so a reply that changes
            // only letter case leaves the stored value as it was.
            if(!AppState.getInstance().meta.getUserVO().getName().equalsIgnoreCase(name))
            {
                nFetched = 1;
                AppState.getInstance().meta.getUserVO().setName(name);
            }
            if(!AppState.getInstance().meta.getUserVO().getDesignation().equalsIgnoreCase(designation))
            {
                nFetched = 1;
                AppState.getInstance().meta.getUserVO().setDesignation(designation);
            }
            if(!AppState.getInstance().meta.getUserVO().getEmailID().equalsIgnoreCase(email))
            {
                nFetched = 1;
                AppState.getInstance().meta.getUserVO().setEmailID(email);
            }
            // Only "0" turns recommending off. Any other value turns it on, including the empty
            // string optString returns for a missing key.
            if(recommend.equalsIgnoreCase("0"))
            {
                if(AppState.getInstance().meta.getApplicationVO().isRecommendable())
                {
                    nFetched = 1;
                    AppState.getInstance().meta.getApplicationVO().setRecommendable(false);
                }               
            }
            else
                if(!AppState.getInstance().meta.getApplicationVO().isRecommendable())
                {
                    nFetched = 1;
                    AppState.getInstance().meta.getApplicationVO().setRecommendable(true);
                }
            // opt returns null for a missing key, but a present non-object value makes the cast
            // throw, which skips everything after it, including the save.
            JSONObject channelObj =  (JSONObject) response_json.opt("channel");
            // Channel fields are only updated, never created: with no local ChannelVO the reply's
            // channel block is ignored.
            if(channelObj != null && AppState.getInstance().meta.getApplicationVO().getChannelVO() != null)
            {
                String name_class = channelObj.optString("name");
                String users = channelObj.optString("user_count");
                String title = channelObj.optString("content_count");
                if(!AppState.getInstance().meta.getApplicationVO().getChannelVO().getName().equalsIgnoreCase(name_class))
                {
                    AppState.getInstance().meta.getApplicationVO().getChannelVO().setName(name_class);
                }
                if(!AppState.getInstance().meta.getApplicationVO().getChannelVO().getUserCount().equalsIgnoreCase(users))
                {
                    AppState.getInstance().meta.getApplicationVO().getChannelVO().setUserCount(users);
                }
                if(!AppState.getInstance().meta.getApplicationVO().getChannelVO().getContentCount().equalsIgnoreCase(title))
                {
                    AppState.getInstance().meta.getApplicationVO().getChannelVO().setContentCount(title);
                }
            }
            JSONObject statsObj = (JSONObject)response_json.opt("my_stats");
            if(statsObj != null)
            {
            	// Unlike the channel, a missing stats object is created here so the reply's stats
            	// are kept.
            	if(AppState.getInstance().meta.getApplicationVO().getStatsVO() == null)
            		AppState.getInstance().meta.getApplicationVO().setStatsVO(new MyStatsVO());
                String time_spent = statsObj.optString("time_spent");
                String recommendedByMe = statsObj.optString("recommend_by_me");
                String recommendedToMe = statsObj.optString("recommend_to_me");
                // The content counts sit in a nested object; without it only the three top-level
                // stats are updated.
                JSONObject jsonobject3 = (JSONObject)statsObj.opt("content");
                if(jsonobject3 != null)
                {
                    String deliveries = jsonobject3.optString("deliveries");
                    String inbox = jsonobject3.optString("inbox");
                    String synchronised = jsonobject3.optString("sycronized");
                    String views = jsonobject3.optString("views");
                    String interactions = jsonobject3.optString("interactions");
                    if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getDeliveries().equalsIgnoreCase(deliveries))
                    {
                        AppState.getInstance().meta.getApplicationVO().getStatsVO().setDeliveries(deliveries);
                    }
                    if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getInbox().equalsIgnoreCase(inbox))
                    {
                        AppState.getInstance().meta.getApplicationVO().getStatsVO().setInbox(inbox);
                    }
                    if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getSynchronised().equalsIgnoreCase(synchronised))
                    {
                        AppState.getInstance().meta.getApplicationVO().getStatsVO().setSynchronised(synchronised);
                    }
                    if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getViews().equalsIgnoreCase(views))
                    {
                        AppState.getInstance().meta.getApplicationVO().getStatsVO().setViews(views);
                    }
                    if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getInteractions().equalsIgnoreCase(interactions))
                    {
                        AppState.getInstance().meta.getApplicationVO().getStatsVO().setInteractions(interactions);
                    }
                }
                if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getRecommended_by_me().equalsIgnoreCase(recommendedByMe))
                {
                    AppState.getInstance().meta.getApplicationVO().getStatsVO().setRecommended_by_me(recommendedByMe);
                }
                if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getRecommended_to_me().equalsIgnoreCase(recommendedToMe))
                {
                    AppState.getInstance().meta.getApplicationVO().getStatsVO().setRecommended_to_me(recommendedToMe);
                }
                if(!AppState.getInstance().meta.getApplicationVO().getStatsVO().getTimespent().equalsIgnoreCase(time_spent))
                {
                    AppState.getInstance().meta.getApplicationVO().getStatsVO().setTimespent(time_spent);
                }
                // The saved date is stamped on every reply that carries my_stats, even when no
                // stat changed, using the date format from resources.
                AppState.getInstance().meta.getApplicationVO().getStatsVO().setSavedDate(AppUtils.formatDate(new Date(), activity.getResources().getString(R.string.standard_date_format)));
            }
            // Saved even when nothing changed, and also when the channel and stats blocks were
            // absent.
            LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // nFetched is only ever 0 or 1, so the result is "0" or "1".
        stringbuilder.append(nFetched);
        return stringbuilder.toString();
    }

    /**
     * Runs on the background thread and appends eleven rows in a fixed order: Name, Designation,
     * EmailID, Current Channel, Recommendations, Account Statistics, then five action rows.
     * Nothing clears the activity's list here. onProgressUpdate inserts at index size minus one,
     * so the view container must already hold one child per earlier item.
     */
    private void buildAccountItems()
    {
        AccountItem accountItem1 = new AccountItem(activity);
        accountItem1.label = "Name";
        accountItem1.value = AppState.getInstance().meta.getUserVO().getName();
        accountItem1.blackIconRes = R.drawable.nameblack;
        accountItem1.retinaIconRes = R.drawable.nameretina;
        accountItem1.toggleIconRes = 0;
        // Name, Designation and Recommendations set highlighted; every other row keeps the default
        // false.
        accountItem1.highlighted = true;
        MyAccountActivity.getAccountItems(activity).add(accountItem1);
        publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        AccountItem accountItem2 = new AccountItem(activity);
        accountItem2.label = "Designation";
        accountItem2.value = AppState.getInstance().meta.getUserVO().getDesignation();
        accountItem2.blackIconRes = R.drawable.designationblack;
        accountItem2.retinaIconRes = R.drawable.designationretina;
        accountItem2.toggleIconRes = 0;
        accountItem2.highlighted = true;
        MyAccountActivity.getAccountItems(activity).add(accountItem2);
        publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        AccountItem accountItem3 = new AccountItem(activity);
        accountItem3.label = "EmailID";
        accountItem3.value = AppState.getInstance().meta.getUserVO().getEmailID();
        accountItem3.blackIconRes = R.drawable.emailblack;
        accountItem3.retinaIconRes = R.drawable.emailretina;
        accountItem3.toggleIconRes = 0;
        MyAccountActivity.getAccountItems(activity).add(accountItem3);
        publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        AccountItem accountItem4 = new AccountItem(activity);
        accountItem4.label = "Current Channel";
        // Falls back to the channel stored in LocalDataStore under the activity's account key when
        // the meta has no ChannelVO.
        if(AppState.getInstance().meta.getApplicationVO().getChannelVO() != null)
            accountItem4.value = AppState.getInstance().meta.getApplicationVO().getChannelVO().getName();
        else
            accountItem4.value = LocalDataStore.getInstance().getChannel(MyAccountActivity.getAccountKey(activity));
        accountItem4.blackIconRes = R.drawable.channelblck;
        accountItem4.retinaIconRes = R.drawable.channelretina;
        accountItem4.toggleIconRes = 0;
        MyAccountActivity.getAccountItems(activity).add(accountItem4);
        publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        AccountItem accountItem5 = new AccountItem(activity);
        // Recommendations and Account Statistics put their text in value and leave label empty.
        accountItem5.label = "";
        accountItem5.value = "Recommendations";
        accountItem5.blackIconRes = R.drawable.recommenblack;
        accountItem5.highlighted = true;
        // The toggle icon mirrors isRecommendable as applyAccountInfo left it.
        if(AppState.getInstance().meta.getApplicationVO().isRecommendable())
            accountItem5.toggleIconRes = R.drawable.on;
        else
            accountItem5.toggleIconRes = R.drawable.off;
        accountItem5.retinaIconRes = R.drawable.recommenretina;
        MyAccountActivity.getAccountItems(activity).add(accountItem5);
        publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        AccountItem accountItem6 = new AccountItem(activity);
        accountItem6.label = "";
        accountItem6.value = "Account Statistics";
        accountItem6.blackIconRes = R.drawable.statsblack;
        accountItem6.retinaIconRes = R.drawable.statsretina;
        accountItem6.toggleIconRes = 0;
        MyAccountActivity.getAccountItems(activity).add(accountItem6);
        publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        // The action rows MyAccountActivity.onItemClicked opens by their icons.
        int[] actionTexts = { R.string.syncall_contents, R.string.change_password, R.string.logout, R.string.delete_data_from_others, R.string.delete_account };
        // Must stay the same length as actionTexts and in matching order, since both arrays are
        // read with the same index i.
        int[] actionIcons = { R.drawable.sync, R.drawable.passwordblack, R.drawable.managedeviceblack, R.drawable.deleteimage, R.drawable.noactive };
        for(int i = 0; i < actionTexts.length; i++)
        {
            // Action rows set only text and black icon; retinaIconRes and toggleIconRes keep the
            // default 0 and highlighted stays false.
            AccountItem actionItem = new AccountItem(activity);
            actionItem.label = "";
            actionItem.value = activity.getResources().getString(actionTexts[i]);
            actionItem.blackIconRes = actionIcons[i];
            MyAccountActivity.getAccountItems(activity).add(actionItem);
            publishProgress(new Integer[] { Integer.valueOf(MyAccountActivity.getAccountItems(activity).size()) });
        }
    }
}
