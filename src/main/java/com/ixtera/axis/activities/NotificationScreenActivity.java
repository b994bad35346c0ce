/*
 * Shows the user's notifications in a list with the filter and search controls hidden. onCreate
 * builds the header and starts NotificationLoadTask, which reaches the list view, progress bar,
 * request helper and selected index through the static accessors. saveNotifications fills the
 * notifications list from LocalDataStore. Leaving the screen returns to GridActivity unless a
 * download is running.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.NotificationsVO;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.LocalDataStore;
import unnamed.NotificationLoadTask;
import unnamed.ServerRequest;

public class NotificationScreenActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Filled in place by LocalDataStore.loadNotifications when saveNotifications runs.
	 */
	public ArrayList<NotificationsVO> notifications;
	public Typeface typeface;
	private ImageView filterView;
	private ProgressBar progressBar;
	private ListView listView;
	private ServerRequest requestHelper;
	/**
	 * -1 means no row is selected; the load task reads and changes it through the static
	 * accessors.
	 */
	private int selectedIndex = -1;
	private String cid;

	public static String getCid(NotificationScreenActivity activity) {
		return activity.cid;
	}

	/** The user id, which the upgrade acknowledgement (Upgrade.aspx) sends as "uid". */
	public static String getUid(NotificationScreenActivity activity) {
		return AppState.getInstance().userId;
	}

	public static ProgressBar getProgressBar(NotificationScreenActivity activity) {
		return activity.progressBar;
	}

	public static ListView getListView(NotificationScreenActivity activity) {
		return activity.listView;
	}

	public static ServerRequest getRequestHelper(NotificationScreenActivity activity) {
		return activity.requestHelper;
	}

	public static int getSelectedIndex(NotificationScreenActivity activity) {
		return activity.selectedIndex;
	}

	public static void setSelectedIndex(NotificationScreenActivity activity, int selectedIndex) {
		activity.selectedIndex = selectedIndex;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifications = new ArrayList<NotificationsVO>();

		requestHelper = new ServerRequest(this);

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");

		setContentView(R.layout.main);

		filterView = (ImageView) findViewById(R.id.filter);
		
		ImageView backButton = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView);
		progressBar = (ProgressBar) findViewById(R.id.thumbnailprogress);

		// title hiding..
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.searchtextlayout);
		TextView categoryNameView = (TextView) findViewById(R.id.categoryname);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
		filterView.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.GONE);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(topBar, this);
		backButton.setOnClickListener(this);
		categoryNameView.setTypeface(typeface);
		categoryNameView.setText(getResources().getString(R.string.notifications));
		
		// The loading work runs in NotificationLoadTask, which is given this activity as its
		// context.
		new NotificationLoadTask(this, (byte) 0).execute("");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// The session timer stops only when another app's package is on top.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}
	/**
	 * Expects the load task to have set a BaseAdapter on the list already; the adapter is told to
	 * redraw its rows for the new configuration.
	 */
	public void onConfigurationChanged(Configuration paramConfiguration) {
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		super.onConfigurationChanged(paramConfiguration);
	}
	@Override
	public void onDestroy() {
		 // Unlike onStop, this stops the session timer without checking which package is on top.
		 AppUtils.stopSessionTimer(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		}
	}

	/**
	 * Loads the stored notifications into the activity's list and always returns null.
	 */
	public static String saveNotifications(
			NotificationScreenActivity notificationScreenActivity) {
		LocalDataStore.getInstance().loadNotifications(notificationScreenActivity.notifications);
		return null;
	}

	private void goBack() {
		// While a download is running, the screen only finishes; otherwise GridActivity is started
		// with CLEAR_TOP, which removes any activities stacked above an existing instance.
		if(!AppState.getInstance().isDownloading){
		Intent intent1 = new Intent(NotificationScreenActivity.this, GridActivity.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent1);
		}
		finish();
	}

}
