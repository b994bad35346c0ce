/*
 * Builds the download-manager screen: it inflates the layout, collects unfinished downloads from
 * LocalDataStore into the downloads list and attaches a DownloadAdapter to draw them.
 * openDownload, pauseDownload and deleteDownload change a download's stored state or files and
 * then refresh the list. deleteDownload also sends the paused notice to observers registered for
 * the cid. build must run before getView, refresh or any of these actions, since they use the
 * views and adapter it creates.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

public final class DownloadScreen extends Observable implements View.OnClickListener
{
	private View rootView;
	/**
	 * Shared with DownloadAdapter, which reads rows from it and removes items that reach 100%.
	 */
	ArrayList<DataVO> downloads = new ArrayList<DataVO>();
	Activity activity;
	ImageView backButton;
	TextView emptyView;
	Typeface typeface;
	private ListView downloadList;
	
	public DownloadScreen(Activity activity) 
	{
		this.activity = activity;
	}
	public final void build()
	{
		typeface = Typeface.createFromAsset(activity.getAssets(),"myriad.otf");
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (RelativeLayout) inflater.inflate(R.layout.downloadmanager, null);
		backButton = (ImageView) rootView.findViewById(R.id.back);
		downloadList = (ListView) rootView.findViewById(R.id.listView);
		TextView categoryName = (TextView) rootView.findViewById(R.id.categoryname);
		emptyView = (TextView) rootView.findViewById(R.id.notfound);

		RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.topBar);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(topBar, activity);
		categoryName.setTypeface(typeface);
		emptyView.setTypeface(typeface);
		categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		backButton.setOnClickListener(this);
		
		ArrayList<String> videos = LocalDataStore.getInstance().getVideoDownloadingCids();
		// A cid is listed only if it has records in both the data and video_downloading_table
		// tables, its item may be shown, and its percentage is 0 to 99. For example, 100 or -1 is
		// skipped.
		for(int item=0;item<videos.size();item++)
		{
			String cid = videos.get(item);
			DataVO data = LocalDataStore.getInstance().getDataByCid(cid);
			if(LocalDataStore.getInstance().recordExists(cid,"data","_cid")&&LocalDataStore.getInstance().recordExists(cid,"video_downloading_table","_videocid")&&LocalDataStore.getInstance().getDataByCid(cid).isCanShow())
			{
				int percentage = LocalDataStore.getInstance().getPercentageDownload(cid);
				if(percentage>=0&&percentage<100)
				downloads.add(data);
			}
		}
		downloadList.setAdapter(new DownloadAdapter(this, activity));
	}
	public final void refresh()
	{
		((BaseAdapter)downloadList.getAdapter()).notifyDataSetChanged();
	}
	public final View getView()
	{
		return rootView;
	}
	public final void notifyPaused(String cid)
	{
		// The observers are replaced by those registered for this cid, so only they receive the
		// notice.
		deleteObservers();
		AppUtils.registerObserversFor(this, cid);
		// java.util.Observable ignores notifyObservers unless setChanged ran first, and it clears
		// the flag afterwards.
		setChanged();
		if (hasChanged())
		{
			notifyObservers("paused");
		}
	}
	public final void openDownload(DataVO requestedObject)
	{
		int percentage = LocalDataStore.getInstance().getPercentageDownload(requestedObject.getCid());
		// The stored status becomes "true" with the percentage unchanged, and the list redraws
		// before the transfer starts.
		LocalDataStore.getInstance().updateVideoDownloadStatus(requestedObject.getCid(), percentage+"", "true");
		refresh(); // REFRESH UI.
		// Type "v" resumes from the stored chunk index; any other type is fetched from its content
		// URL.
		if(requestedObject.getType().equalsIgnoreCase("v"))
		{
			AppUtils.downloadVideo(LocalDataStore.getInstance().getChunkIndex(requestedObject.getCid()), requestedObject.getCid(), requestedObject, activity, null);
		}
		else
		{
			AppUtils.downloadVideo(requestedObject.getContentUrl(), requestedObject.getCid(), requestedObject, activity, null);
		}
	}
	public final void pauseDownload(DataVO requestedObject)
	{
		int percentage = LocalDataStore.getInstance().getPercentageDownload(requestedObject.getCid());
		// The stored status becomes "false" with the percentage unchanged.
		LocalDataStore.getInstance().updateVideoDownloadStatus(requestedObject.getCid(), percentage+"", "false");
		refresh(); // REFRESH UI.
	}
	public final void deleteDownload(DataVO requestedObject)
	{
		LocalDataStore.getInstance().deleteRecord(requestedObject.getCid(), "video_downloading_table", "_videocid"); // DELETE RECORD WHICH INFORMS ABOUT DOWNLOAD.
		// Files matching the cid are removed from both the external and the internal AXIS_MF
		// folder.
		AppUtils.deleteMatching(new File(StorageConstants.externalStorageDir+"/AXIS_MF"), true, requestedObject.getCid());
		AppUtils.deleteMatching(new File(activity.getFilesDir(),"/AXIS_MF"), true, requestedObject.getCid());
		downloads.remove(requestedObject);
		refresh();
		notifyPaused(requestedObject.getCid());
	}
	@Override
	public final void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.back:
			activity.finish();
			break;
		
		}
	}
}
