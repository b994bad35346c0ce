/*
 * Lists the locally stored content items, with a search field, a slide-in filter panel and a
 * category title. State is shared through the AppState singleton. onStart loads content from
 * LocalDataStore when AppState holds none, applies AppState selectedCategory, and posts message 0
 * to a SyncHandler to redraw the list. onCreate builds the views and the hidden filter panel.
 * onResume registers a local receiver once, and onDestroy unregisters it. onNewIntent either opens
 * settings, searches a category through a SyncContentsTask, or opens one item by cid. applyFilter
 * rebuilds the filter map and the list adapter, and shows the filter label and the empty-list
 * messages.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.FilterAdapter;
import unnamed.LocalDataStore;
import unnamed.SyncRefreshReceiver;
import unnamed.SyncSearchTextWatcher;
import unnamed.ServerRequest;
import unnamed.SyncContentsAdapter;
import unnamed.SyncContentsTask;
import unnamed.SyncHandler;

public class SyncAllContentsActivity extends Activity implements View.OnClickListener {

	private ServerRequest serverClient;
	private String deviceId;
	private String userId;
	ImageView backIcon;
	private ImageView filterIcon;
	private TextView filterText;
	private TextView contentStats;
	private EditText searchField;
	private Button clearBtn;
	private RelativeLayout searchLayout;
	private RelativeLayout rootLayout;
	private RelativeLayout menuPanel;
	private TextView categoryTitle ;
	private String currentCategory;
	private SyncContentsTask searchTask;
	private Typeface regularFont;
	private Typeface boldFont;
	private ListView contentList;
	/**
	 * Holds DataVO items; it starts empty and other classes reach it through getContentItems.
	 */
	private LinkedList<DataVO> contentItems;
	private ListView menuList;
	private SyncContentsAdapter contentAdapter ;
	/**
	 * Registered in onResume and unregistered in onDestroy.
	 */
	private SyncRefreshReceiver refreshReceiver;
	/**
	 * Makes sure the receiver is registered only on the first onResume, not on every resume.
	 */
	private boolean receiverRegistered;
	private Handler handler;

	/**
	 * The handler is made when the activity object is built, so sendUiMessage works from the first
	 * lifecycle call.
	 */
	public SyncAllContentsActivity() {
		this.currentCategory = "";
		this.handler =new  SyncHandler(this);	
	}


	public static ListView getContentList(SyncAllContentsActivity activity) {
		return activity.contentList;
	}

	public static ServerRequest getServerClient(SyncAllContentsActivity activity) {
		return activity.serverClient;
	}

	public static TextView getContentStats(SyncAllContentsActivity activity) {
		return activity.contentStats;
	}

	public static Typeface getRegularFont(SyncAllContentsActivity activity) {
		return activity.regularFont;
	}

	public static Typeface getBoldFont(SyncAllContentsActivity activity) {
		return activity.boldFont;
	}

	public static EditText getSearchField(SyncAllContentsActivity activity) {
		return activity.searchField;
	}

	/**
	 * Returns the raw list type, so callers get the items without the DataVO element type.
	 */
	public static LinkedList getContentItems(SyncAllContentsActivity activity) {
		return activity.contentItems;
	}

	public static RelativeLayout getMenuPanel(SyncAllContentsActivity activity) {
		return activity.menuPanel;
	}

	public static RelativeLayout getSearchLayout(SyncAllContentsActivity activity) {
		return activity.searchLayout;
	}

	public static void setSearchTask(SyncAllContentsActivity activity, SyncContentsTask searchTask) {
		activity.searchTask = searchTask;
	}

	public static String getCurrentCategory(SyncAllContentsActivity activity) {
		return activity.currentCategory;
	}

	public void onCreate(final Bundle savedInstanceState) {
		// The session timer reference is cleared before any other setup of this screen.
		AppState.getInstance().sessionTimer = null;
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(3);
		this.serverClient = new ServerRequest(this);
		this.userId = AppState.getInstance().userId;
		this.refreshReceiver = new SyncRefreshReceiver(this, (byte)0);
		this.contentItems = new LinkedList<DataVO>();
		// Starts as a task that has not been run, so onDestroy can check its status even when
		// onNewIntent never started a search.
		this.searchTask = new SyncContentsTask(this, (byte)0);

		
		
		// When AppState userId is null, the user id stored for deviceId is used and written
		// back to userId.
		this.deviceId = AppState.getInstance().getDeviceIdentifier(this);
		// The stored user id is used only when AppState has none and a row exists for this device
		// id.
		if (this.userId == null && LocalDataStore.getInstance().recordExists(this.deviceId, "user_id_table", "device_id")) {
			this.userId = LocalDataStore.getInstance().getUserId(this.deviceId);
			AppState.getInstance().userId = this.userId;
		}

		this.regularFont = Typeface.createFromAsset(this.getAssets(), "myriad.otf");
		this.boldFont = Typeface.createFromAsset(this.getAssets(), "myriad_bold.otf");
		AppState.getInstance().currentActivity = this;
		this.setContentView(R.layout.main);

		// Widget initialisation
		this.filterIcon = (ImageView)this.findViewById(R.id.filter);
		this.clearBtn = (Button)this.findViewById(R.id.clearbtn);
		this.backIcon = (ImageView)this.findViewById(R.id.back);
		this.categoryTitle = (TextView)this.findViewById(R.id.categoryname);
		this.rootLayout = (RelativeLayout)this.findViewById(R.id.fullScreen);
		this.filterText = (TextView)this.findViewById(R.id.filtertext);
		this.contentStats = (TextView)this.findViewById(R.id.contentStats);
		this.searchField = (EditText)this.findViewById(R.id.searchtitle);
		this.searchLayout = (RelativeLayout)this.findViewById(R.id.searchtextlayout);
		final RelativeLayout topBar = (RelativeLayout)this.findViewById(R.id.topBar);
		this.contentList = (ListView)this.findViewById(R.id.listView);
		
		//visual initialisations
		this.backIcon.setScaleType(ImageView.ScaleType.FIT_START);
		this.filterIcon.setScaleType(ImageView.ScaleType.FIT_END);
		AppUtils.syncLayoutHeight(topBar, (Activity)this);
		this.searchLayout.getLayoutParams().height = AppState.getInstance().navBarHeight;
		this.categoryTitle.setTypeface(this.regularFont);	
		this.categoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().largeSize);	
		
		
		//action listeners assignment
		this.filterIcon.setOnClickListener(this);
		this.clearBtn.setOnClickListener(this);
		this.backIcon.setOnClickListener(this);
		this.searchField.setTypeface(this.regularFont);
		this.searchField.addTextChangedListener(new SyncSearchTextWatcher(this));
		this.filterText.setOnClickListener(this);
		
		this.menuPanel = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.menulayout, (ViewGroup)null);
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.mainfilter);
		// The filter image is scaled to fit the nav bar height; its width then sets how much of
		// the screen the panel leaves free.
		bm = AppUtils.scaleBitmapToAspect(bm, 500f, AppState.getInstance().navBarHeight, bm.getWidth(), bm.getHeight());
		// Example: a 1080px display and a 300px scaled bitmap give a 780px wide menu list and top
		// bar, and the back button gets a 150px right margin.
		final int margin = this.getWindowManager().getDefaultDisplay().getWidth() - bm.getWidth();
		this.menuList = (ListView)this.menuPanel.findViewById(R.id.menulist);
		final RelativeLayout filtertopbar = (RelativeLayout)this.menuPanel.findViewById(R.id.topMenubar);
		final Button backMenuIcon = (Button)this.menuPanel.findViewById(R.id.backmenu);
		backMenuIcon.setOnClickListener(this);
		final TextView menuText = ((TextView)this.menuPanel.findViewById(R.id.menu));
		
		menuText.setTypeface(regularFont);
		menuText.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().largeSize);
		this.menuList.getLayoutParams().width = margin;
		filtertopbar.getLayoutParams().width = margin;
		RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.menulayout);
		bparams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.menulayout);
		bparams.setMargins(0, 0, bm.getWidth() / 2, 0);
		backMenuIcon.setLayoutParams((ViewGroup.LayoutParams)bparams);
		this.menuList.setAdapter(new FilterAdapter(this));
		// The panel is added on top of the root layout and hidden until toggleMenu shows it.
		this.rootLayout.addView((View)this.menuPanel);
		this.menuPanel.setVisibility(View.GONE);
	}

	public void onPause() {
		super.onPause();
	}
	
	public void onStop() {
		
		if (!(AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))) {
			AppUtils.stopSessionTimer(this);
		}
		
		super.onStop();
		// Runs after super.onStop; the next onStart depends on this flag being false.
		AppState.getInstance().isOfflineMode = false;
		
	}

	public final void sendUiMessage(final int arg) {
		// Posts an empty message to the SyncHandler; onStart and onConfigurationChanged both post
		// 0.
		this.handler.sendEmptyMessage(arg);
	}

	
	public void onConfigurationChanged(Configuration newConfig) {
		this.sendUiMessage(0);
		super.onConfigurationChanged(newConfig);
	}

	public void onDestroy() {
		AppState.getInstance().isSplashShown = false;
		// Empties the shared content and filter maps; onStart reloads from LocalDataStore when it
		// finds the map empty.
		AppState.getInstance().content.getMap().clear();
		AppState.getInstance().content.getFiltermap().clear();
		AppUtils.unregisterLocalReceiver(this, this.refreshReceiver);
		if (this.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			// The task's cancelled flag is set as well as calling cancel(true), and only while the
			// task is running.
			this.searchTask.cancelled = true;
			this.searchTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The receiver for "refresh_view" and "finish_activity" is registered on the first resume and
		// unregistered in onDestroy.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		intentFilter.addAction("refresh_view");
		intentFilter.addAction("finish_activity");
		if (!receiverRegistered) {
			AppUtils.registerLocalReceiver(this,intentFilter, refreshReceiver);
			receiverRegistered = true;
		}
		AppUtils.startSessionTimer();
		super.onResume();
	}

	protected void onNewIntent(final Intent intent) {
		if (intent.getExtras() != null) {
			final String cid = intent.getExtras().getString("activitytolaunch");
			// The other branch runs whenever a cid is given or the splash is showing.
			if (cid == null && !AppState.getInstance().isSplashShown) {
				if (intent.getExtras().getBoolean("settings")) {
					final Intent settongsAcitivity = new Intent(this, SettingsActivity.class);
					settongsAcitivity.addFlags(268435456);
					settongsAcitivity.addFlags(536870912);
					settongsAcitivity.putExtra("splashscreen", true);
					this.startActivity(settongsAcitivity);
				}
				else if (intent.getExtras().getString("categoryname") != null) {
					this.currentCategory = intent.getExtras().getString("categoryname");
					this.categoryTitle.setVisibility(View.VISIBLE);
					this.categoryTitle.setText((CharSequence)this.currentCategory);
					if (!this.currentCategory.equals("") && !AppState.getInstance().isSplashShown) {
						// The new task replaces the old reference, so onDestroy cancels the latest
						// search.
						this.searchTask = (SyncContentsTask)new SyncContentsTask(this, (byte)0).execute(new String[] { this.currentCategory });
					}
				}
			}else {
				final DataVO ob = AppUtils.findContent(cid, false);
				if (ob != null) {
					// Items with a row in the "data" table are opened with false as the last
					// argument; others are opened with true.
					if (LocalDataStore.getInstance().recordExists(cid, "data", "_cid")) {
						AppUtils.openContent(null, ob, AppState.getInstance().content.getMap().indexOf(ob), (Activity)this, false);
					}else {
						AppUtils.openContent(null, ob, AppState.getInstance().content.getMap().indexOf(ob), (Activity)this, true);
					}
				}
			}
		}
		// Runs for every new intent, even one with no extras.
		AppUtils.finishAllActivities(this);
		super.onNewIntent(intent);
	}

	public void onStart() {
		super.onStart();
		int mapSize = 0;
		if(AppState.getInstance().content!=null){
			mapSize = AppState.getInstance().content.getMap().size(); 
		}
		
		// Reloads when content is missing or empty, e.g. after onDestroy cleared the map.
		if (AppState.getInstance().content==null || mapSize==0) {
			// The database helper is created with this context before LocalDataStore is read, as
			// in SurveyPagesActivity.
			AppDatabaseHelper.getInstance(this);
			AppState.getInstance().currentActivity = this;

			AppState.getInstance().content = LocalDataStore.getInstance().getContent();
			mapSize = AppState.getInstance().content.getMap().size();
		}
		// A non-empty selectedCategory is applied as a filter. The stored map is replaced by the filtered
		// result only while isOfflineMode is false. onStop clears that flag and the end of this
		// method sets it, so the replacement happens on a start that follows a stop. The filter
		// map is rebuilt on every start.
		if (mapSize > 0 && !AppState.getInstance().selectedCategory.equals("")) {
			if (!AppState.getInstance().isOfflineMode) {
				AppState.getInstance().content.setMap(AppUtils.filterList(AppState.getInstance().selectedCategory, new LinkedList<DataVO>(), false, AppState.getInstance().content.getMap()));
				if (AppState.getInstance().content.getMap().size() == 0) {
					this.searchLayout.setVisibility(View.GONE);
				}
			}
			// The filter map is rebuilt from the current map whether or not the map was just
			// replaced.
			AppUtils.filterList(AppState.getInstance().selectedCategory, AppState.getInstance().content.getFiltermap(), false, AppState.getInstance().content.getMap());
		}
		// Redraws after any reload or filtering above.
		this.sendUiMessage(0);
		AppState.getInstance().isOfflineMode = true;
	}

	public void onBackPressed() {
		this.handleBack();
		return;
	}

	public boolean onCreateOptionsMenu(final Menu menu) {
		// Adds no items; returning true keeps the menu key active so onPrepareOptionsMenu can open
		// or close the filter panel.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(final Menu menu) {
		this.toggleMenu();
		return true;
	}

	public static void goBack(final SyncAllContentsActivity syncAllContentsActivity) {
		syncAllContentsActivity.handleBack();
	}

	private void handleBack() {
		// While the panel is open, back only closes it; otherwise the screen finishes, first
		// starting GridActivity unless a download is running.
		if (this.menuPanel.getVisibility() != View.VISIBLE) {
			if (!AppState.getInstance().isDownloading) {
				final Intent intent1 = new Intent(this, GridActivity.class);
				intent1.addFlags(268435456);
				intent1.addFlags(67108864);
				this.startActivity(intent1);
			}
			this.finish();
		}else {
			this.menuPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
			this.menuPanel.setVisibility(View.GONE);
		}
	}

	public void onClick(final View v) {
		// While the panel is visible, any click closes it; backmenu sits inside the panel, so its
		// clicks usually reach this closing branch.
		if (this.menuPanel.getVisibility() != View.VISIBLE) {
			switch (v.getId()) {
			case R.id.back: {
				this.handleBack();
				break;
			}
			case R.id.filter: {
				this.toggleMenu();
				break;
			}
			case R.id.clearbtn: {
				// The field is cleared and the hint restored only when it has text.
				if (!this.searchField.getText().toString().equals("")) {
					this.searchField.setText((CharSequence)"");
					this.searchField.setHint((CharSequence)this.getResources().getString(R.string.searchcontent));
					break;
				}
				break;
			}
			case R.id.filtertext: {
				if (!this.filterText.getText().equals("")) {
					this.searchField.setText((CharSequence)"");
					this.searchField.setHint((CharSequence)this.getResources().getString(R.string.searchcontent));
					// Clears the saved category, then calls applyFilter with an empty name so the
					// list goes back to showing all content.
					AppState.getInstance().selectedCategory = "";
					this.applyFilter("");
					this.filterText.setVisibility(View.GONE);
					break;
				}
				break;
			}
			case R.id.backmenu: {
				this.toggleMenu();
				break;
			}
		}
		}else {
			this.menuPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
			this.menuPanel.setVisibility(View.GONE);
		}
	}

	private void toggleMenu() {
		if (this.menuPanel.getVisibility() != View.VISIBLE) {
			// Slides the panel in from the right when hidden, and out to the left when shown.
			this.menuPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
			this.menuPanel.setVisibility(View.VISIBLE);
		}else {
			this.menuPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
			this.menuPanel.setVisibility(View.GONE);
		}
	}

	public final void setContentAdapter(SyncContentsAdapter syncContentsAdapter) {
		this.contentAdapter = syncContentsAdapter;
	}
	public final SyncContentsAdapter getContentAdapter() {
		return this.contentAdapter;
	}
	
	
	/**
	 * The label comes from name, but the list itself is filtered by AppState selectedCategory. One-letter
	 * codes and "pdf" are replaced by localized labels. Other names, such as "audio" or "seen",
	 * are shown as given. An empty name takes the reset branches below.
	 */
	public final void applyFilter(String name) {
		this.searchField.setText((CharSequence)"");
		this.searchField.setHint((CharSequence)this.getResources().getString(R.string.searchcontent));
		int resId = -1;
		// Example: "v" shows the localized video label, while "seen" is shown as the word seen.
		if (name.equalsIgnoreCase("v")) {
			resId = R.string.video;
		}else if (name.equalsIgnoreCase("p")) {
			resId = R.string.presentation;
		}else if (name.equalsIgnoreCase("q")) {
			resId = R.string.quiz;
		}else if (name.equalsIgnoreCase("s")) {
			resId = R.string.survey;
		}else if (name.equalsIgnoreCase("e")) {
			resId = R.string.event;
		}else if (name.equalsIgnoreCase("n")) {
			resId = R.string.newsletter;
		}else if (name.equalsIgnoreCase("pdf")) {
			resId = R.string.pdf;
		}
		if (resId!=-1) {
			name = this.getResources().getString(resId);
		}
		// The filter map is rebuilt from selectedCategory, not from name, and a fresh adapter is
		// then set on the list.
		AppUtils.filterList(AppState.getInstance().selectedCategory, AppState.getInstance().content.getFiltermap(), false, AppState.getInstance().content.getMap());
		final SyncContentsAdapter contentAdepter = new SyncContentsAdapter(this,this);
		this.setContentAdapter(contentAdepter);
		this.contentList.setAdapter(contentAdepter);
		// For a non-empty name, the label reads "<you_have_filtered> <name>.<click_to_reset>";
		// zero matches show the no-content text and hide the search bar.
		if (!name.equals(""))  {

			this.filterText.setVisibility(View.VISIBLE);
			String str = this.getResources().getString(R.string.you_have_filtered)+ " " + name + "." + this.getResources().getString(R.string.click_to_reset);
			if (AppState.getInstance().content.getFiltermap().size() == 0) {
				this.contentStats.setVisibility(View.VISIBLE);
				String noContentText = this.getResources().getString(R.string.nocontentfound) + this.getResources().getString(R.string.search_or_resetfilter);
				this.contentStats.setText((CharSequence)noContentText);
				this.searchLayout.setVisibility(View.GONE);
			}
			else {
				this.contentStats.setVisibility(View.GONE);
				this.searchLayout.setVisibility(View.VISIBLE);
			}
			this.filterText.setText((CharSequence)str);
		}else if (AppState.getInstance().content.getMap().size() > 0) {
			this.contentStats.setVisibility(View.GONE);
			this.searchLayout.setVisibility(View.VISIBLE);
		}else {
			this.contentStats.setVisibility(View.VISIBLE);
			this.contentStats.setText((CharSequence)this.getResources().getString(R.string.nocontentfound));
		}
		
	}


	public static void populateFilterTypes(final ArrayList<String> list) {
		// Cleared first so repeated calls don't add duplicates; the 12 codes are always added in
		// this order, and applyFilter turns the letter codes and "pdf" into labels.
		list.clear();
		list.add("v");
		list.add("audio");
		list.add("p");
		list.add("pdf");
		list.add("s");
		list.add("q");
		list.add("e");
		list.add("n");
		list.add("bookmarked");
		list.add("synchronised");
		list.add("seen");
		list.add("unseen");
	}
}
