/*
 * Builds the rows of the statistics screen in the background from the stats and channel data held
 * in AppState meta, plus counts taken from local content. Each row is appended to the activity's
 * list and announced with publishProgress. onProgressUpdate on the UI thread inserts its view at
 * the same index, so list and views stay aligned. A modal spinner shows from onPreExecute until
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
import com.ixtera.axis.activities.MyStatsActivity;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.MyStatsVO;

import java.util.LinkedList;

public final class StatsLoadTask extends AsyncTask
{
	final MyStatsActivity activity;
	Activity context;
	ServerRequest client;
	private Dialog progressDialog;

	private StatsLoadTask(MyStatsActivity myStatsActivity, Context context)
	{
		this.activity = myStatsActivity;
		this.context = (Activity) context;
		client = new ServerRequest(context);
		progressDialog = new Dialog(context);
	}

	/**
	 * The byte argument is unused; it only forwards to the private constructor.
	 */
	public StatsLoadTask(MyStatsActivity myStatsActivity, Context context, byte marker)
	{
		this(myStatsActivity, context);
	}

	protected final void onPreExecute()
	{
		progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable; only onPostExecute closes it.
		progressDialog.setCancelable(false);
		ProgressBar progressbar = new ProgressBar(context);

		progressDialog.setContentView(progressbar);
		progressDialog.show();
	}

	protected final Object doInBackground(Object objs[])
	{
		LinkedList contentList = null;
		MyStatsVO statsVO = AppState.getInstance().meta.getApplicationVO().getStatsVO();
		// With no stored stats no rows are added at all, and the screen stays empty once the
		// spinner closes.
		if (statsVO == null)
			return null;
		
		// Twelve rows in fixed order: a section header, eight personal stats, a second header,
		// then two channel rows. The two headers set visible false and carry only a label.
		StatsItem statsitem = new StatsItem(this.activity);
		statsitem.label = this.activity.getResources().getString(R.string.my_statistics);
		statsitem.visible = false;
		MyStatsActivity.getStatItems(this.activity).add(statsitem);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem1 = new StatsItem(this.activity);
		statsitem1.label = this.activity.getResources().getString(R.string.timespent);
		statsitem1.value = statsVO.getTimespent();
		MyStatsActivity.getStatItems(this.activity).add(statsitem1);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem2 = new StatsItem(this.activity);
		statsitem2.label = this.activity.getResources().getString(R.string.recomendations_sent);
		statsitem2.value = statsVO.getRecommended_by_me();
		MyStatsActivity.getStatItems(this.activity).add(statsitem2);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem3 = new StatsItem(this.activity);
		statsitem3.label = this.activity.getResources().getString(R.string.recomendations_recieved);
		statsitem3.value = statsVO.getRecommended_to_me();
		MyStatsActivity.getStatItems(this.activity).add(statsitem3);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem4 = new StatsItem(this.activity);
		statsitem4.label = this.activity.getResources().getString(R.string.content_recieved);
		statsitem4.value = statsVO.getDeliveries();
		MyStatsActivity.getStatItems(this.activity).add(statsitem4);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem5 = new StatsItem(this.activity);
		statsitem5.label = this.activity.getResources().getString(R.string.content_inbox);
		// The inbox row counts content stored locally rather than using the server's inbox stat;
		// the same list is scanned for the downloaded count below.
		contentList = LocalDataStore.getInstance().getContent().getMap();
		statsitem5.value = (new StringBuilder()).append(contentList.size()).toString();
		MyStatsActivity.getStatItems(this.activity).add(statsitem5);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem6 = new StatsItem(this.activity);
		statsitem6.label = this.activity.getResources().getString(R.string.contents_downloaded);
		int count = 0;
		// Counts items of type v, PDF or audio, ignoring case, that have a row in
		// video_downloading_table and a download percentage of exactly 100. Example: a v item at
		// 100, a PDF at 60 and an image item give 1.
		for(int nIndex = 0; nIndex < contentList.size(); nIndex++) {
			DataVO contentvo = (DataVO)contentList.get(nIndex);
			if((contentvo.getType().equalsIgnoreCase("v") || contentvo.getType().equalsIgnoreCase("PDF") || contentvo.getType().equalsIgnoreCase("audio")) &&
				LocalDataStore.getInstance().recordExists(contentvo.getCid(), "video_downloading_table", "_videocid") && LocalDataStore.getInstance().getPercentageDownload(contentvo.getCid()) == 100)
				count ++;
		}
		statsitem6.value = (new StringBuilder()).append(count).toString();
		MyStatsActivity.getStatItems(this.activity).add(statsitem6);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem7 = new StatsItem(this.activity);
		statsitem7.label = this.activity.getResources().getString(R.string.content_viewd);
		statsitem7.value = statsVO.getViews();
		MyStatsActivity.getStatItems(this.activity).add(statsitem7);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem8 = new StatsItem(this.activity);
		statsitem8.label = this.activity.getResources().getString(R.string.content_interacted);
		statsitem8.value = statsVO.getInteractions();
		MyStatsActivity.getStatItems(this.activity).add(statsitem8);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem9 = new StatsItem(this.activity);
		statsitem9.label = this.activity.getResources().getString(R.string.channel_statistics);
		statsitem9.visible = false;
		MyStatsActivity.getStatItems(this.activity).add(statsitem9);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem10 = new StatsItem(this.activity);
		// The label is the resource text, a space, then the channel name, so a channel named Sales
		// gives the resource text followed by " Sales".
		statsitem10.label = (new StringBuilder()).append(this.activity.getResources().getString(R.string.total_content_in_channel)).append(" ").append(AppState.getInstance().meta.getApplicationVO().getChannelVO().getName()).toString();
		statsitem10.value = AppState.getInstance().meta.getApplicationVO().getChannelVO().getContentCount();
		MyStatsActivity.getStatItems(this.activity).add(statsitem10);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		StatsItem statsitem11 = new StatsItem(this.activity);
		statsitem11.label = (new StringBuilder()).append(this.activity.getResources().getString(R.string.total_users)).append(" ").append(AppState.getInstance().meta.getApplicationVO().getChannelVO().getName()).toString();
		statsitem11.value = AppState.getInstance().meta.getApplicationVO().getChannelVO().getUserCount();
		MyStatsActivity.getStatItems(this.activity).add(statsitem11);
		publishProgress(new Integer[] { Integer.valueOf(MyStatsActivity.getStatItems(this.activity).size()) });
		
		return null;
	}

	protected final void onPostExecute(Object obj)
	{
		progressDialog.dismiss();
	}

	protected final void onProgressUpdate(Object aobj[])
	{
		Integer ainteger[] = (Integer[])aobj;
		// The published value is the list size after an add, so subtracting one gives the new
		// row's index; the first header is published as 1 and placed at 0.
		int count = ainteger[0].intValue() - 1;
		MyStatsActivity.getChannelList(this.activity).addView(this.activity.getItemView(count), count);
	}
}
