/*
 * Shows a searchable, filterable list of content items for one category and keeps it in step with
 * shared state in the AppState singleton: a main content map plus a filtered map derived from it.
 * onCreate builds the views and a hidden slide-in filter menu, then handleIntent does one of three
 * things: opens a single item, launches settings, or starts a LibraryLoadTask for a category or a
 * full sync. onStart reloads the content from LocalDataStore when it is empty and reapplies the
 * selected category, and applyFilter updates the search box, the filter banner and the empty-list
 * text. The public static accessors take the activity as an argument and expose its private views
 * and fields to helper classes such as the handler, text watcher and background tasks.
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
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppDatabaseHelper;
import unnamed.LocalDataStore;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ListUpdateHandler;
import unnamed.SearchTextWatcher;
import unnamed.ListRefreshTimerTask;
import unnamed.CidComparator;
import unnamed.DataListAdapter;
import unnamed.LibraryLoadTask;
import unnamed.LikesViewsSyncTask;
import unnamed.SelectorAdapter;
import unnamed.RefreshReceiver;
import unnamed.ServerRequest;

/**
 * Registered as the click listener for the back, filter, clear, filter-text and menu-back views,
 * so one onClick dispatches all of them by view id.
 */
public class ListActivity extends Activity implements View.OnClickListener {

	private ListView menuList;
	/**
	 * Starts empty and is set only from a "categoryname" intent extra in handleIntent.
	 */
	private String category = "";
	private boolean hasCategory;
	private RefreshReceiver actionReceiver;
	/**
	 * Keeps onResume from registering actionReceiver again on later resumes; onDestroy unregisters
	 * it.
	 */
	private boolean receiverRegistered;
	
	/**
	 * Receives the what-codes sent by postMessage; code 0 is sent on orientation change and at the
	 * end of onStart.
	 */
	private Handler messageHandler = new ListUpdateHandler(this);
	
	private LinkedList<DataVO> dataList;
	
	private ListView contentList;
	private EditText searchBox;
	ImageView backButton;
	ProgressBar thumbnailProgress;
	private TextView statsText;
	private TextView categoryName;
	private DataListAdapter listAdapter;
	private ImageView filterButton;
	private TextView filterText;
	private RelativeLayout searchLayout;
	private RelativeLayout menuLayout;
	private ServerRequest store;
	private RelativeLayout fullScreenLayout;
	
	private Typeface typeface;
	private Typeface boldTypeface;
	/**
	 * Created in onCreate and cancelled in onDestroy; a task is scheduled on it only when the
	 * splash flag is set during onCreate.
	 */
	private Timer refreshTimer;
	private String userId;
	private String deviceId;
	private Button clearButton;
	
	/**
	 * Latest library load started here or handed in through setLoadTask; onDestroy cancels it only
	 * while its status is RUNNING.
	 */
	private LibraryLoadTask loadTask;
	
	public static ListView getContentList(ListActivity l){
		return l.contentList;
	}
	
	public static ServerRequest getStore(ListActivity l){
		return l.store;
	}
	
	public static TextView getStatsText(ListActivity l){
		return l.statsText;
	}
	
	public static Typeface getTypeface(ListActivity l){
		return l.typeface;
	}
	
	public static Typeface getBoldTypeface(ListActivity l){
		return l.boldTypeface;
	}
	
	public static EditText getSearchBox(ListActivity l){
		return l.searchBox;
	}
	
	public static LinkedList getDataList(ListActivity l){
		return l.dataList;
	}
	
	public static RelativeLayout getMenuLayout(ListActivity l){
		return l.menuLayout;
	}
	
	public static RelativeLayout getSearchLayout(ListActivity l){
		return l.searchLayout;
	}
	
	public static String getCategory(ListActivity l){
		return l.category;
	}
	
	public static void setLoadTask(ListActivity ac,LibraryLoadTask v){
		ac.loadTask=v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Drops any session timer reference held in AppState before this screen starts; onResume
		// starts one again through AppUtils.
		AppState.getInstance().sessionTimer=null;
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		store = new ServerRequest(this);
		
		refreshTimer=new Timer();
		userId=AppState.getInstance().userId;
		actionReceiver = new RefreshReceiver(this, (byte) 0);
		dataList = new LinkedList<DataVO>();
		// With no user id in AppState, it is looked up by device id in the local user_id_table and
		// stored back in AppState for later screens; if no row exists it stays null, and
		// requestRefresh then sends nothing.
		if(userId==null){
			deviceId=AppState.getInstance().getDeviceIdentifier(this);
			if(LocalDataStore.getInstance().recordExists(deviceId, "user_id_table", "device_id")){
				userId=LocalDataStore.getInstance().getUserId(deviceId);
				
				AppState.getInstance().userId=userId;
			}
		}
		// Both font files are read from assets on every create and are shared with helpers through
		// getTypeface and getBoldTypeface.
		typeface = Typeface.createFromAsset(getAssets(),"myriad.otf");
		boldTypeface = Typeface.createFromAsset(getAssets(),"myriad_bold.otf");
		AppState.getInstance().currentActivity = this;		
		
		// set the layout for the list activity
		setContentView(R.layout.main);
		filterButton =  (ImageView)findViewById(R.id.filter);
		clearButton=(Button) findViewById(R.id.clearbtn);
		backButton =  (ImageView)findViewById(R.id.back);
		categoryName = (TextView)findViewById(R.id.categoryname);
		fullScreenLayout=(RelativeLayout)findViewById(R.id.fullScreen);
		RelativeLayout topbar = (RelativeLayout)findViewById(R.id.topBar);
		contentList = (ListView)findViewById(R.id.listView);
		filterText = (TextView)findViewById(R.id.filtertext);
		statsText = (TextView)findViewById(R.id.contentStats);
		searchBox = (EditText)findViewById(R.id.searchtitle);
		searchLayout = (RelativeLayout)findViewById(R.id.searchtextlayout);
		thumbnailProgress = (ProgressBar)findViewById(R.id.thumbnailprogress);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		filterButton.setScaleType(ImageView.ScaleType.FIT_END);
		
		AppUtils.syncLayoutHeight(topbar,this);
		// The search bar is made as tall as the shared navigation bar height, so both bars line
		// up.
		searchLayout.getLayoutParams().height = AppState.getInstance().navBarHeight;
		categoryName.setTypeface(typeface);
		categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		filterButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchBox.setTypeface(typeface);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		filterText.setOnClickListener(this);
		
		// inflate the menu layout
		menuLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.menulayout, null);
		// The menu's list and top bar are as wide as the screen minus the scaled filter image's
		// width. For example, a 720 px screen and a 120 px scaled image give menus 600 px wide,
		// which leaves a strip for the image.
		Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainfilter);
		Bitmap targetBitmap = AppUtils.scaleBitmapToAspect(tempBitmap, 500.0F, AppState.getInstance().navBarHeight, tempBitmap.getWidth(), tempBitmap.getHeight());
		
		int menuThreshold = getWindowManager().getDefaultDisplay().getWidth() - (targetBitmap.getWidth());
		
		menuList = (ListView)menuLayout.findViewById(R.id.menulist);
		RelativeLayout topBar = (RelativeLayout)menuLayout.findViewById(R.id.topMenubar);
		
		Button backMenu = (Button)menuLayout.findViewById(R.id.backmenu);
		backMenu.setOnClickListener(this);
		
		TextView menuTitle = (TextView)menuLayout.findViewById(R.id.menu);
		menuTitle.setTypeface(typeface);
		menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		
		menuList.getLayoutParams().width  = menuThreshold;
		topBar.getLayoutParams().width=menuThreshold;
		
		// The menu's back button sits at the right edge, centred vertically, with a right margin
		// of half the scaled image width.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.menulayout);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, R.id.menulayout);
		lp.setMargins(0, 0, targetBitmap.getWidth() / 2, 0);
		backMenu.setLayoutParams(lp);
		
		SelectorAdapter menuListAdapter = new SelectorAdapter(this);
		menuList.setAdapter(menuListAdapter);
		// The menu is added over the full-screen layout and stays hidden until toggleMenu or
		// onPrepareOptionsMenu shows it.
		fullScreenLayout.addView(menuLayout);
		menuLayout.setVisibility(View.GONE);
		
		// Runs after every view has been found, because its branches write to categoryName.
		this.handleIntent(this.getIntent());
		
		// Periodic refresh starts at once (delay 0) and repeats every 300 * 1000 ms, which is five
		// minutes.
		if(AppState.getInstance().isSplashShown)
			refreshTimer.scheduleAtFixedRate(new ListRefreshTimerTask(this),0, (300*1000));
	}
	
	/**
	 * Empties the old main map in place, so any holder of that map object also sees it empty, and
	 * then replaces AppState.content with the content read from LocalDataStore.
	 */
	private static void resetContent(){
		if(AppState.getInstance().content!=null)
			AppState.getInstance().content.getMap().clear();
		AppState.getInstance().content=LocalDataStore.getInstance().getContent();
		
	}
	/**
	 * Comparisons ignore case; if the category is neither value and the splash flag is unset, the
	 * title is left as it was.
	 */
	private void updateTitle(){
		if(AppState.getInstance().selectedCategory.equalsIgnoreCase("myspace")){
			categoryName.setText(this.getResources().getString(R.string.my_space));
		}
		else if(AppState.getInstance().selectedCategory.equalsIgnoreCase("whatsnew")){
			categoryName.setText(this.getResources().getString(R.string.whats_new));
		}
		else if(AppState.getInstance().isSplashShown)
			categoryName.setText(this.getResources().getString(R.string.inbox));
	}
	
	/**
	 * Used for both the launch intent and onNewIntent. With no extras it only reaches
	 * finishAllActivities.
	 */
	private void handleIntent(Intent intent) {
		
		Bundle extras=intent.getExtras();
		if(extras!=null){
			String cContentId=extras.getString("activitytolaunch");
			// The settings, category and sync branches run only when no content id is given and
			// the splash flag is unset, checked in that order. Otherwise the else branch runs,
			// even with the splash flag set and no id, in which case findContent receives null.
			if(cContentId==null && !AppState.getInstance().isSplashShown){
				if(extras.getBoolean("settings")){
					Intent settings = new Intent(this, SettingsActivity.class);
					settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					settings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					settings.putExtra("splashscreen", true);
					this.startActivity(settings);
				}
				else if(extras.getString("categoryname")!=null){
					category=extras.getString("categoryname");
					hasCategory=true;
					categoryName.setVisibility(View.VISIBLE);
					categoryName.setText(category);
					if(!category.equals("") && !AppState.getInstance().isSplashShown){
						// The task is run with the category name as its only argument.
						loadTask = (LibraryLoadTask) new LibraryLoadTask(this, (byte) 0).execute(new String[]{category});
					}
				}
				else if(extras.getBoolean("syncallcontents")){
					categoryName.setVisibility(View.VISIBLE);
					categoryName.setText(this.getResources().getString(R.string.syncall_contents));
					// Both shared maps are emptied before the full sync task starts, so the list
					// is built only from what that task loads.
					AppState.getInstance().content.getMap().clear();
					AppState.getInstance().content.getFiltermap().clear();
					if(AppState.getInstance().isSplashShown)
						AppState.getInstance().isSplashShown=false;
					loadTask = (LibraryLoadTask) new LibraryLoadTask(this, (byte) 0).execute(new String[]{"syncallcontents"});
				}
			}
			else{
				// Content is reloaded before the lookup, so the index passed to openContent is the
				// item's position in the fresh map.
				resetContent();
				DataVO v=AppUtils.findContent(cContentId, false);
				
				if(v!=null){
					updateTitle();
					// The last argument is false when the local "data" table already has a row
					// with this _cid, and true otherwise.
					if(LocalDataStore.getInstance().recordExists(cContentId, "data", "_cid")){
						AppUtils.openContent(null,v,AppState.getInstance().content.getMap().indexOf(v),this,false);
					}
					else{
						AppUtils.openContent(null,v,AppState.getInstance().content.getMap().indexOf(v),this,true);
					}
				}
				else{
					updateTitle();
				}
			}
		}	
		// Called on every path through this method, including intents delivered to a running
		// instance.
		AppUtils.finishAllActivities(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		// The session timer is stopped only when the foreground package is not this app's, so
		// moving between this app's own screens keeps it running.
		if(!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")){
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
		// Paired with onStart, which sets the flag to true at its end; clearing it here lets the
		// next onStart narrow the main map again.
		AppState.getInstance().isOfflineMode=false;
	}
	
	public final void postMessage(int size) {
		messageHandler.sendEmptyMessage(size);
	}
	
	// call on orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The list is refreshed through the handler before the framework applies the new
		// configuration.
		postMessage(0);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		// Clears the global selection and both maps, so the next instance finds empty content and
		// onStart reloads it from LocalDataStore.
		AppState.getInstance().selectedCategory="";
		AppState.getInstance().isSplashShown=false;
		AppState.getInstance().content.getMap().clear();
		AppState.getInstance().content.getFiltermap().clear();
		
		AppUtils.unregisterLocalReceiver(this, actionReceiver);
		if(refreshTimer!=null){
			refreshTimer.cancel();
		}
		// Sets the task's own cancelled flag and also asks AsyncTask to interrupt it, so a running
		// load can stop by either route.
		if(loadTask!=null  && loadTask.getStatus() == AsyncTask.Status.RUNNING){
			loadTask.cancelled = true;
			loadTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {

		IntentFilter intentFilter = new IntentFilter();
		// The receiver is registered on the first resume and unregistered in onDestroy.
		intentFilter.setPriority(1);
		intentFilter.addAction("refresh_view");
		intentFilter.addAction("finish_activity");
		if (!receiverRegistered) {
			AppUtils.registerLocalReceiver(this, intentFilter, actionReceiver);
			receiverRegistered = true;
		}
		// Called on every resume, not only the first.
		AppUtils.startSessionTimer();

		if (getIntent().getExtras() != null) {
			if (getIntent().getBooleanExtra("bookmarked", false)) {
				// The bookmarked filter is applied only when it is not already current.
				// applyFilter runs as manual, so the bookmarked list is built and shown here.
				if (!AppState.getInstance().selectedCategory
						.equalsIgnoreCase("bookmarked")) {
					AppState.getInstance().selectedCategory = "bookmarked";
					applyFilter("bookmarked", true);
				}
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent() still returns the original intent here, so onStart and onResume keep reading
		// the launch extras, not this one's.
		this.handleIntent(intent);		
		super.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped when the intent asks for a full sync, because the LibraryLoadTask started in
		// handleIntent fills the content.
		if (this.getIntent().getExtras() == null || (this.getIntent().getExtras()!=null && !this.getIntent().getExtras().getBoolean("syncallcontents"))) {
			
			int size=0;
			
			if(AppState.getInstance().content!=null)
				size=AppState.getInstance().content.getMap().size();

			if (AppState.getInstance().content == null || size==0) {
				// The database helper is obtained before resetContent reads LocalDataStore.
				AppDatabaseHelper.getInstance(this);
				AppState.getInstance().currentActivity = this;
				resetContent();
				size=AppState.getInstance().content.getMap().size();
				updateTitle();
			}
			
			// Filtering runs only when there is content and a category is selected. For example,
			// an empty selectedCategory leaves both maps untouched.
			if (size > 0 && !AppState.getInstance().selectedCategory.equals("")) {
				if (!AppState.getInstance().isOfflineMode) {
					
					// The main map is replaced by its filtered subset. Items outside the filter
					// are dropped until resetContent reloads it. This runs only while isOfflineMode is
					// false, which onStop sets and the end of onStart clears.
					AppState.getInstance().content.setMap(AppUtils.filterList(AppState.getInstance().selectedCategory, new LinkedList<DataVO>(), false,AppState.getInstance().content.getMap()));
					if (AppState.getInstance().content.getMap().size() == 0)
						searchLayout.setVisibility(View.GONE);
				}
				// The filtered map is rebuilt from the main map, which may already have been
				// narrowed just above.
				AppUtils.filterList(AppState.getInstance().selectedCategory,AppState.getInstance().content.getFiltermap(), false,AppState.getInstance().content.getMap());
				// The "whatsnew" and "myspace" selections also go through applyFilter, as
				// non-manual, to set the title and hide the banner.
				if (AppState.getInstance().selectedCategory.equalsIgnoreCase("whatsnew")|| AppState.getInstance().selectedCategory.equalsIgnoreCase("myspace"))
					applyFilter(AppState.getInstance().selectedCategory, false);
			}
			postMessage(0);
		}
		
		// Set to true on every start; the map narrowing above skips while it stays true, until
		// onStop clears it.
		AppState.getInstance().isOfflineMode = true;
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	/**
	 * Every options-menu request opens or closes the slide-in menu instead of showing a system
	 * menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		toggleMenu();
		return true;
	}
	
	public static void navigateBack(ListActivity act){
		act.goBack();
	}
	
	/**
	 * With the menu open, back only closes it. Otherwise the activity finishes, first bringing
	 * GridActivity to the top with CLEAR_TOP unless a download is in progress.
	 */
	private void goBack(){
		if (menuLayout.getVisibility() != View.VISIBLE) {
			if(!AppState.getInstance().isDownloading){
				Intent back = new Intent(ListActivity.this,
						GridActivity.class);
				back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(back);
			}
			this.finish();
		} else {
			menuLayout.setAnimation(AnimationUtils.loadAnimation(ListActivity.this, R.anim.slide_out_left));
			menuLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		// While the menu is visible, a click on any registered view only closes the menu.
		if (menuLayout.getVisibility() != View.VISIBLE) {
			switch (view.getId()) {
			case R.id.back:
				goBack();

				break;
			case R.id.filter:
				toggleMenu();
				break;
			case R.id.clearbtn:
				if(!(searchBox.getText().toString().equals(""))){
					searchBox.setText("");
					searchBox.setHint(this.getResources().getString(R.string.searchcontent));
				}
				break;
			case R.id.filtertext:
				// Clearing the banner resets the search box, clears the selected category and
				// reapplies an empty filter manually, which rebuilds the list.
				if(!(filterText.getText().equals(""))){
					searchBox.setText("");
					searchBox.setHint(this.getResources().getString(R.string.searchcontent));
					AppState.getInstance().selectedCategory="";
					applyFilter("",true);
					filterText.setVisibility(View.GONE);
				}
				break;
			case R.id.backmenu:
				toggleMenu();
				break;
			default:
				break;
			}
		} else {
			// close the slider menu layout
			menuLayout.setAnimation(AnimationUtils.loadAnimation(ListActivity.this, R.anim.slide_out_left));
			menuLayout.setVisibility(View.GONE);
		}
	}
	
	private void toggleMenu(){
		if (menuLayout.getVisibility() != View.VISIBLE) {
			// show the slider menu layout
			menuLayout.setAnimation(AnimationUtils.loadAnimation(ListActivity.this, R.anim.slide_in_right));
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			// close the slider menu layout
			menuLayout.setAnimation(AnimationUtils.loadAnimation(ListActivity.this, R.anim.slide_out_left));
			menuLayout.setVisibility(View.GONE);

		}
	}
	
	public final void setListAdapter(DataListAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}
	
	public final DataListAdapter getListAdapter() {
		return listAdapter;
	}

	/**
	 * filterBy chooses the label and banner text, but the manual rebuild filters by
	 * AppState.selectedCategory, so callers set that first, as onResume and the filter-text click
	 * do. Codes that are not matched below, such as "audio" or "bookmarked", are shown as they
	 * are.
	 */
	public final void applyFilter(String filterBy, boolean isManualFilter) {
		
		searchBox.setText("");
		searchBox.setHint(this.getResources().getString(R.string.searchcontent));
		
		String text = filterBy;
		
		if (filterBy.equalsIgnoreCase("v"))
			text = this.getResources().getString(R.string.video);
		else if (filterBy.equalsIgnoreCase("p"))
			text = this.getResources().getString(R.string.presentation);
		else if (filterBy.equalsIgnoreCase("q"))
			text= this.getResources().getString(R.string.quiz);
		else if (filterBy.equalsIgnoreCase("s"))
			text= this.getResources().getString(R.string.survey);
		else if (filterBy.equalsIgnoreCase("form"))
			text = this.getResources().getString(R.string.enquiry_form);
		else if (filterBy.equalsIgnoreCase("e"))
			text = this.getResources().getString(R.string.event);
		else if (filterBy.equalsIgnoreCase("n"))
			text = this.getResources().getString(R.string.newsletter);
		else if (filterBy.equalsIgnoreCase("pdf"))
			text = this.getResources().getString(R.string.pdf);
		
		if (isManualFilter) {

			// A manual filter rebuilds the filtered map, clears the bookmarked extra so onResume
			// won't reapply it, and binds a new adapter.
			AppUtils
					.filterList(AppState.getInstance().selectedCategory,AppState.getInstance().content.getFiltermap(), false, AppState.getInstance().content.getMap());
			if(getIntent().getBooleanExtra("bookmarked", false))
				getIntent().putExtra("bookmarked", false);
			listAdapter = new DataListAdapter(this, this);
			contentList.setAdapter(listAdapter);
		}
		
		boolean textFilter=true;
		
		// "myspace" and "whatsnew" set the title instead of showing a "you have filtered" banner.
		if(filterBy.equalsIgnoreCase("myspace") || filterBy.equalsIgnoreCase("whatsnew")){
			textFilter=false;
			if(filterBy.equalsIgnoreCase("myspace"))
				categoryName.setText(this.getResources().getString(R.string.my_space));
			else if(filterBy.equalsIgnoreCase("whatsnew"))
				categoryName.setText(this.getResources().getString(R.string.whats_new));
		}
		
		// The banner is the you_have_filtered string, a space, the label, a period and the
		// click_to_reset string; for "v" the label is the video string.
		if (!text.equals("")) {
			if(textFilter){
				filterText.setVisibility(View.VISIBLE);
				String textAdditive=new StringBuilder(String.valueOf(text)).toString();
				
				String resetFilter = new StringBuilder(
						this.getResources().getString(
								R.string.you_have_filtered)).append(" ").append(
						textAdditive).append(".").append(this.getResources().getString(
								R.string.click_to_reset)).toString();
				filterText.setText(resetFilter);
			}
			else
				filterText.setVisibility(View.GONE);
			
			// The no-content message is shown only when the filtered map is empty and
			// thumbnailProgress is not visible; with a text filter it adds the search-or-reset
			// hint.
			if (AppState.getInstance().content.getFiltermap().size() == 0
					&& thumbnailProgress.getVisibility() != View.VISIBLE) {
				statsText.setVisibility(View.VISIBLE);
				
				String nofound=this.getResources().getString(R.string.nocontentfound);
				if(textFilter)
					nofound+=(new StringBuilder(String.valueOf(this.getResources().getString(
						R.string.search_or_resetfilter))).toString());
				
				statsText.setText(nofound);
				searchLayout.setVisibility(View.GONE);
			} else {
				statsText.setVisibility(View.GONE);
				if (AppState.getInstance().content.getFiltermap().size() > 0)
					searchLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// With no filter text, only the main map's size decides between showing the search bar
			// and the no-content message.
			if (AppState.getInstance().content.getMap().size() > 0) {
				statsText.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
			} else {
				statsText.setVisibility(View.VISIBLE);
				statsText.setText(this.getResources().getString(
						R.string.nocontentfound));
			}
		}
	}
	
	/**
	 * Sends the content ids of locally stored items to GetRefresh.aspx through LikesViewsSyncTask,
	 * and only when a user id is known.
	 */
	public static void requestRefresh(ListActivity mContext){
		if(AppState.getInstance().userId!=null){
			JSONObject jsonObj = new JSONObject();
			
			try {
				jsonObj.put("uid", AppState.getInstance().userId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			ContentVO	tempContents = LocalDataStore.getInstance().getContent();
			JSONArray arralikesviews= new JSONArray();
				
			// Ids are put at each item's list index, so skipped "0" ids leave gaps that the array
			// fills with null. For example, ids "0","12","15" give [null,"12","15"].
			for(int i=0; i<tempContents.getMap().size(); i++){
				DataVO x=(DataVO) tempContents.getMap().get(i);
				
				if(!x.getCid().equals("0")){
					try {
						arralikesviews.put(i, x.getCid());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// The array grows only when a non-"0" id is stored, so a length of zero means every
			// item had id "0" or the list was empty, and nothing is sent.
			if(arralikesviews.length()>0){
				try {
					jsonObj.put("cid",arralikesviews);
					new LikesViewsSyncTask(mContext,jsonObj.toString(),"GetRefresh.aspx", (byte) 0).execute("");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Replaces the list's contents with the twelve filter codes in a fixed order, rather than
	 * adding to them.
	 */
	public static void populateFilterTypes(ArrayList filterTypes){
		filterTypes.clear();
		filterTypes.add("v");
		filterTypes.add("audio");
		filterTypes.add("p");
		filterTypes.add("pdf");
		filterTypes.add("s");
		filterTypes.add("q");
		filterTypes.add("e");
		filterTypes.add("n");
		filterTypes.add("bookmarked");
		filterTypes.add("synchronised");
		filterTypes.add("seen");
		filterTypes.add("unseen");
	}
	
	/**
	 * Sorts the given list in place, using a CidComparator built from the activity.
	 */
	public static void sortList(ListActivity mContext,LinkedList tempList){
	    Collections.sort(tempList, new CidComparator(mContext));
	  }
}
