/*
 * Lets the user search content items and shows the matches, grouped by category, in an expandable
 * list. On creation it copies the category list from AppState metadata, sets up the views, and
 * starts a SearchLibraryTask with the current query. Static helpers expose its private fields to
 * code that holds an instance. filterContent appends items from LocalDataStore that match the
 * query into the shared AppState content map, buildSearchResults groups that map's content ids
 * under each category, and findDataByCid looks an item up in the same map. A local "refresh_view"
 * receiver is registered while the activity lives, and refreshView posts a message to
 * SearchHandler.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.CategoryVO;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.LocalDataStore;
import unnamed.SearchHandler;
import unnamed.GlobalSearchTextWatcher;
import unnamed.SearchListAdapter;
import unnamed.SearchLibraryTask;
import unnamed.SearchRefreshReceiver;
import unnamed.ServerRequest;

public class SearchActivity extends Activity implements android.view.View.OnClickListener {

	public ServerRequest helper;
	private Typeface boldTypeface;
	public ExpandableListView listView;
	public ProgressBar thumbnailProgress;
	EditText searchText;
	private String query = "";
	private RelativeLayout topBar1;
	private SearchLibraryTask loadTask;
	public Typeface typeface;
	private Handler handler = new SearchHandler(this);

	ImageView backButton;
	private Button clearButton;
	private ArrayList<CategoryVO> categories;
	private ArrayList<CategoryVO> searchResults;
	private LinkedList<DataVO> dataList;
	private SearchRefreshReceiver receiver;
	private boolean receiverRegistered;
	private TextView contentStats;

	/**
	 * Static accessors take the activity as a parameter so that other classes can reach private
	 * fields such as loadTask, query and searchResults without instance getters.
	 */
	public static void setLoadTask(SearchActivity p, SearchLibraryTask task) {
		p.loadTask = task;
	}

	public static SearchLibraryTask getLoadTask(SearchActivity p) {
		return p.loadTask;
	}

	public static TextView getContentStats(SearchActivity p) {
		return p.contentStats;
	}

	public static void setQuery(SearchActivity p, String query) {
		p.query = query;
	}

	public static String getQuery(SearchActivity p) {
		return p.query;
	}

	public static ArrayList getSearchResults(SearchActivity p) {
		return p.searchResults;
	}

	public static Typeface getBoldTypeface(SearchActivity p) {
		return p.boldTypeface;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout);

		dataList = new LinkedList<DataVO>();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		helper = new ServerRequest(this);
		receiver = new SearchRefreshReceiver(this, (byte) 0);

		searchResults = new ArrayList<CategoryVO>();
		categories = new ArrayList<CategoryVO>();
		loadCategories();

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		boldTypeface = Typeface.createFromAsset(getAssets(), "myriad_bold.otf");

		searchText = (EditText) findViewById(R.id.searchtext);
		listView = (ExpandableListView) findViewById(R.id.listView);
		backButton = (ImageView) findViewById(R.id.back);
		clearButton = (Button) findViewById(R.id.clear);
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
		topBar1 = (RelativeLayout) findViewById(R.id.topBar1);
		contentStats = (TextView) findViewById(R.id.contentStats);

		backButton.setScaleType(ScaleType.FIT_START);

		AppUtils.syncLayoutHeight(topBar, this);

		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		thumbnailProgress = (ProgressBar) findViewById(R.id.thumbnailprogress);
		TextView categoryName = (TextView) findViewById(R.id.categoryname);

		categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().smallSize);

		categoryName.setTypeface(typeface);
		searchText.setTypeface(typeface);

		searchText.addTextChangedListener(new GlobalSearchTextWatcher(this));

		listView.setAdapter(new SearchListAdapter(SearchActivity.this, this));

		// The task starts right away with the current query, which at this point is still the
		// field's initial empty string; the same reference is what onDestroy later checks and
		// cancels.
		loadTask = new SearchLibraryTask(this, (byte) 0);

		loadTask.execute(new String[]{query});
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter iFil = new IntentFilter();
		iFil.setPriority(1);
		iFil.addAction("refresh_view");
		// The flag keeps repeated onResume calls from registering the same receiver twice. It is
		// never reset, so the receiver is registered at most once per instance and is unregistered
		// in onDestroy.
		if (!receiverRegistered) {
			AppUtils.registerLocalReceiver(this, iFil, receiver);
			receiverRegistered = true;
		}
		AppUtils.startSessionTimer();

	}

	@Override
	public void onStop() {
		// The session timer is stopped only when AppUtils.getTopPackageName does not contain the
		// app's package string.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))
			AppUtils.stopSessionTimer(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// A running load is stopped first: its results and the shared content map are emptied, and
		// the task is cancelled both through SearchLibraryTask.cancel and with interruption. The
		// map is then cleared again unconditionally, so it is empty after destruction whether or
		// not a load was running.
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {

			searchResults.clear();
			AppState.getInstance().content.getMap().clear();
			SearchLibraryTask.cancel(loadTask);
			loadTask.cancel(true);

		}
		AppState.getInstance().content.getMap().clear();
		AppUtils.unregisterLocalReceiver(this, receiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		// Result code 5 from a child screen closes this screen as well; every other result code
		// leaves it open.
		case 5:
			finish();
			break;

		}

	}

	/**
	 * Copies each CategoryVO from the AppState metadata category array, in order, into this
	 * activity's own list. If that array is empty, categories stays empty and buildSearchResults
	 * adds nothing.
	 */
	private void loadCategories() {
		for (int i = 0; i < AppState.getInstance().meta.getCategoryarray()
				.size(); i++) {

			categories.add((CategoryVO) AppState.getInstance().meta.getCategoryarray()
					.get(i));

		}
	}

	/**
	 * For every category it first empties the category's cid array, then fills it again with the
	 * cids of items in the AppState content map whose category equals the category name, ignoring
	 * case. A cid is skipped if an equal one, ignoring case, is already there: items with cids
	 * "A1" and "a1" in the same category leave only "A1". Only categories that end up with at
	 * least one cid are appended to searchResults, which this method does not clear first.
	 */
	public static void buildSearchResults(SearchActivity p) {
		for (int i = 0; i < p.categories.size(); i++) {

			CategoryVO c = p.categories.get(i);
			
			c.getCidArray().clear();

			// collect the ids of matching content in this category, without duplicates
			for (int j = 0; j < AppState.getInstance().content.getMap().size(); j++) {

				DataVO temp = (DataVO) AppState.getInstance().content.getMap().get(j);
				String tempCat = temp.getCategory();

					if (c.getName().equalsIgnoreCase(tempCat)) {
						String cid = temp.getCid();
						boolean dup = false;
						for (int k = 0; k < c.getCidArray().size(); k++) {

							String tempCid = (String) c.getCidArray().get(k);
							if (tempCid.equalsIgnoreCase(cid)) {
								dup = true;
								break;
							}

						}

						if (!dup) {
							c.getCidArray().add(temp.getCid());
						}
					}

				

			}
			
			if(c.getCidArray().size()>0)
				p.searchResults.add(c);

		}
	}

	/**
	 * Linear scan of the AppState content map that returns the first item whose cid matches,
	 * ignoring case. vo is reset to null after each miss, so an empty map or no match returns
	 * null.
	 */
	public static DataVO findDataByCid(String cid) {
		DataVO vo = null;

		for (int i = 0; i < AppState.getInstance().content.getMap().size(); i++) {

			vo = (DataVO) AppState.getInstance().content.getMap().get(i);

			if (vo.getCid().equalsIgnoreCase(cid)) {
				break;
			}
			else
				vo = null;

		}

		return vo;
	}

	/**
	 * Both the query and the compared fields are lowercased, which makes the match
	 * case-insensitive: the query "Ai" becomes "ai" and matches the title "Paint". An empty query
	 * appends every stored item. Matches are appended to the AppState content map, which this
	 * method does not clear.
	 */
	public static void filterContent(String query) {

		query = query.toLowerCase();

		ContentVO content = LocalDataStore.getInstance().getContent();

		for (int i = 0; i < content.getMap().size(); i++) {

			DataVO tempVo = (DataVO) content.getMap().get(i);

			if (query.equals(""))
				AppState.getInstance().content.getMap().add(tempVo);
			else {
				if (tempVo.getTitle().toLowerCase().contains(query)
						|| tempVo.getInfo().toLowerCase().contains(query)
						|| tempVo.getCategory().toLowerCase().contains(query)
						|| tempVo.getSpeaker().toLowerCase().contains(query))
					AppState.getInstance().content.getMap().add(tempVo);

			}

		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.clear:

			// Clearing only happens when there is a current query. Afterwards the search field is
			// empty and shows the search hint again.
			if (!query.equals("")) {
				searchText.setText("");
				searchText.setHint(getResources()
						.getString(R.string.searchcontent));
			}

			break;

		}

	}

	/**
	 * Sends an empty message with what 0 to SearchHandler, which was created with this activity.
	 */
	public final void refreshView() {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);

	}

}
