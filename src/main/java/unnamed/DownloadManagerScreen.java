/*
 * Builds the upload manager screen: it inflates the layout, collects the ids of stored uploads
 * below 100 percent into pendingCids and hands them to a DownloadListAdapter. The pause, resume
 * and cancel dialog calls back into pauseUpload, resumeUpload, cancelUpload and pause, which
 * change the stored record and refresh the list. As an Observable it tells the observers
 * registered for an upload that the upload was paused. buildView must run before the other
 * methods, since it creates the list and views they use.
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
import com.ixtera.axis.vo.UploadedVO;

import java.util.ArrayList;
import java.util.Observable;

public final class DownloadManagerScreen extends Observable implements View.OnClickListener {
	Activity activity;
	private View rootView;
	ImageView backButton;
	private ListView listView;
	Typeface typeface;
	/**
	 * Content ids shown in the list, in stored order; the adapter removes ids as their rows finish
	 * or their records disappear.
	 */
	ArrayList<String> pendingCids = new ArrayList<String>();
	TextView notFoundText;

	public DownloadManagerScreen(Activity activity) {
		this.activity = activity;
	}

	public final void buildView() {
		typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
		rootView = (RelativeLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloadmanager, null);
		backButton = (ImageView) rootView.findViewById(R.id.back);
		listView = (ListView) rootView.findViewById(R.id.listView);
		TextView categoryname = (TextView) rootView.findViewById(R.id.categoryname);
		notFoundText = (TextView) rootView.findViewById(R.id.notfound);
		RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.topBar);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(topBar, activity);
		categoryname.setTypeface(typeface);
		notFoundText.setTypeface(typeface);
		categoryname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		notFoundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		backButton.setOnClickListener(this);
		notFoundText.setText(activity.getResources().getString(R.string.no_uploads));
		categoryname.setText(activity.getResources().getString(R.string.upload_manager));
		LocalDataStore database = LocalDataStore.getInstance();
		ArrayList<UploadedVO> uploadedList = database.getUploadedFiles();
		for (int i = 0; i < uploadedList.size(); ++i) {
			UploadedVO uploadedVO = uploadedList.get(i);
			// Only unfinished records with a nonempty cid are listed; e.g. records at 40 and 100
			// percent give one row.
			if (uploadedVO.getPercentage() < 100 && !uploadedVO.getCid().equals("")) {
				 pendingCids.add(uploadedVO.getCid());
			}
		}
		listView.setAdapter(new DownloadListAdapter(this, activity));
	}

	public final void refreshList() {
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	public final View getRootView() {
		return rootView;
	}

	/**
	 * Replaces every observer with those registered for this cid and sends them "paused"; without
	 * setChanged, notifyObservers would send nothing.
	 */
	public final void pause(String cid) {
		this.deleteObservers();
		AppUtils.registerObserversFor(this, cid);
		this.setChanged();
		if (this.hasChanged()) {
			this.notifyObservers("paused");
		}
	}

	public final void resumeUpload(UploadedVO uploadedVO) {
		LocalDataStore database = LocalDataStore.getInstance();
		UploadedVO localUploadedVO = database.getUploaded(uploadedVO.getCid());
		// The flag is changed on the record read back by cid and saved before the list redraws, so
		// the row shows the new state.
		localUploadedVO.setUploading(true);
		database.saveUploaded(localUploadedVO);
		refreshList();
		UploadScheduler uploadScheduler = new UploadScheduler(activity);
		// The scheduler gets an https upload address when security is enabled for this device and
		// an http one otherwise, starting from the record's stored percentage.
		if (LocalDataStore.getInstance().isSecurityEnabled(AppState.getInstance().getDeviceIdentifier(activity))) {
			uploadScheduler.enqueue(uploadedVO.getCid(), uploadedVO.getPercentage(), "https://cloud.uploads.example/api/interface/MultipartUpload.aspx", uploadedVO);
		} else {
			uploadScheduler.enqueue(uploadedVO.getCid(), uploadedVO.getPercentage(), "http://cloud.uploads.example/api/interface/MultipartUpload.aspx", uploadedVO);
		}
	}

	public final void pauseUpload(UploadedVO uploadedVO) {
		LocalDataStore database = LocalDataStore.getInstance();
		UploadedVO localUploadedVO = database.getUploaded(uploadedVO.getCid());
		localUploadedVO.setUploading(false);
		database.saveUploaded(localUploadedVO);
		refreshList();
	}

	public final void cancelUpload(UploadedVO uploadedVO) {
		LocalDataStore database = LocalDataStore.getInstance();
		// Deletes the stored row, rebuilds the adapter so the id no longer shows, then tells the
		// upload's observers to pause.
		database.deleteRecord(uploadedVO.getCid(), "file_uploading_table", "_cid");
		pendingCids.remove(uploadedVO.getCid());
		listView.setAdapter(new DownloadListAdapter(this, activity));
		pause(uploadedVO.getCid());
	}

	@Override
	public final void onClick(View view) {
		// Only the back button is handled; it finishes the activity.
		switch (view.getId()) {
			case R.id.back: {
				activity.finish();
				break;
			}
		}
	}
}
