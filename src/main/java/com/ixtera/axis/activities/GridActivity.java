/*
 * Runs the app's main category screen. onCreate builds a top bar, a category grid, an author list,
 * an overlaid sliding menu and an embedded WebView from metadata held in AppState, then sends a
 * push registration and checks a stored system notification against the installed version.
 * onResume registers the update receiver once and starts the session timer. onStart runs
 * GridRefreshTask on every start. onDestroy unregisters the receiver and stops the timer. The
 * static accessors and helpers take the instance explicitly, exposing private fields and counters
 * to code outside the class. Back handling runs through goBack, which closes the web page first,
 * then the menu, and otherwise finishes.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.CategoryVO;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.NotificationsVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppDatabaseHelper;
import unnamed.LocalDataStore;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.GridSetupHandler;
import unnamed.GridProgressChromeClient;
import unnamed.GridItemAdapter;
import unnamed.GridWebViewClient;
import unnamed.GridMenuAdapter;
import unnamed.GridUpdateReceiver;
import unnamed.ServerRequestTask;
import unnamed.GridRefreshTask;
import unnamed.StorageConstants;
import unnamed.InfoImageLoader;
import unnamed.ServerRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * The raw ArrayList handling in buildItemList and the deprecated Display.getWidth calls are what
 * these suppressions cover.
 */
@SuppressWarnings({ "rawtypes", "deprecation", "unchecked" })
public class GridActivity extends Activity implements View.OnClickListener {

	// Its visibility acts as a gate in onClick: the thumbnail spinner is shown for an adapterless
	// grid or list only while this view is GONE.
	private TextView textLayout;
	public TextView inboxCountView, notificationCountView;
	ImageView inboxButtonView, handleView, searchNowView, backView;
	private RelativeLayout menuLayout, fullScreenLayout;
	WebView webView;
	public ProgressBar progressBar, thumbnailProgress;
	public ImageThumbLayout logo;
	View verticalSeparator;
	// bannerWidth is half the screen width in pixels, and scale is copied from
	// AppState.navBarHeight; both size the banner image request in onCreate.
	public int bannerWidth, scale;

	private GridUpdateReceiver broadcastReceiver;
	// Set on the first onResume and not cleared anywhere in this class, so the receiver is
	// registered at most once per instance.
	private boolean receiverRegistered;
	private String userId, deviceId;
	private Typeface typeface;
	private GridView gridView;
	private ListView listView, menuList;
	private Button selectGridButton, selectListButton;
	private ServerRequest serverRequest;
	// Built at field initialisation with this activity; requestRedraw posts message 1 to it
	// instead of redrawing inline.
	private Handler handler = new GridSetupHandler(this);
	// columnCount is computed in onCreate and used as a modulus in buildItemList, so it must be at
	// least 1 before that method runs.
	private int columnCount, notificationCount, unreadNotificationCount, unreadContentCount;
	private final String unzipAction = "unzip";
	private final String scanAction = "scan";

	// These static getters take the instance explicitly so that code outside the class can read
	// its private views and counters.
	public static GridView getGridView(GridActivity instance) {
		return instance.gridView;
	}

	public static ListView getListView(GridActivity instance) {
		return instance.listView;
	}

	public static Typeface getTypeface(GridActivity instance) {
		return instance.typeface;
	}

	public static Button getSelectGridButton(GridActivity instance) {
		return instance.selectGridButton;
	}

	public static Button getSelectListButton(GridActivity instance) {
		return instance.selectListButton;
	}

	public static RelativeLayout getMenuLayout(GridActivity instance) {
		return instance.menuLayout;
	}

	public static ListView getMenuList(GridActivity instance) {
		return instance.menuList;
	}

	public static int getNotificationCount(GridActivity instance) {
		return instance.notificationCount;
	}

	public static int getUnreadNotificationCount(GridActivity instance) {
		return instance.unreadNotificationCount;
	}

	public static int getUnreadContentCount(GridActivity instance) {
		return instance.unreadContentCount;
	}

	public static TextView getTextLayout(GridActivity instance) {
		return instance.textLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The session timer reference is cleared before anything else, and onResume starts it
		// again.
		AppState.getInstance().sessionTimer = null;
		super.onCreate(savedInstanceState);
		// Called only for its side effect; the returned helper is discarded.
		AppDatabaseHelper.getInstance(this);
		serverRequest = new ServerRequest(this);
		userId = AppState.getInstance().userId;
		broadcastReceiver = new GridUpdateReceiver(this, (byte) 0);
		deviceId = AppState.getInstance().getDeviceIdentifier(this);

		// With no user id in AppState, it falls back to one stored for this device and writes it
		// back to AppState, which sendPushLink later reads.
		if (userId == null) {
			if (LocalDataStore.getInstance().recordExists(deviceId, "user_id_table",
					"device_id")) {
				userId = LocalDataStore.getInstance().getUserId(deviceId);
				AppState.getInstance().userId = userId;
			}
		}

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		AppState.getInstance().currentActivity = this;
		setContentView(R.layout.gridlayout);
		textLayout = (TextView) findViewById(R.id.textlayout);
		// This width in pixels drives the layout below: on a 1080 px screen the banner and the
		// punditz table get 540 and the inbox layout gets 360.
		int width = getWindowManager().getDefaultDisplay().getWidth();

		bannerWidth = width / 2;
		inboxCountView = (TextView) findViewById(R.id.inboxnumber);
		inboxButtonView = (ImageView) findViewById(R.id.inboxbtn);
		RelativeLayout inboxLayout = (RelativeLayout) findViewById(R.id.inboxlayout);
		TableLayout punditzLayout = (TableLayout) findViewById(R.id.punditzlayout);

		selectGridButton = (Button) findViewById(R.id.selectgrid);
		selectListButton = (Button) findViewById(R.id.selectlist);

		inboxLayout.getLayoutParams().width = width / 3;

		inboxButtonView.setOnClickListener(this);

		notificationCountView = (TextView) findViewById(R.id.notificationnumber);
		gridView = (GridView) findViewById(R.id.gridView);
		listView = (ListView) findViewById(R.id.listview);

		handleView = (ImageView) findViewById(R.id.handle);
		searchNowView = (ImageView) findViewById(R.id.searchnow);
		backView = (ImageView) findViewById(R.id.back);

		fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreen);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
		
		thumbnailProgress = (ProgressBar) findViewById(R.id.thumbnailprogress);
		logo = (ImageThumbLayout) findViewById(R.id.logo);
		verticalSeparator = findViewById(R.id.verticalseperator);

		backView.setScaleType(ImageView.ScaleType.FIT_START);
		handleView.setScaleType(ImageView.ScaleType.FIT_END);		
		AppUtils.syncLayoutHeight(topBar, this);
		
		thumbnailProgress.setVisibility(View.VISIBLE);
		scale = AppState.getInstance().navBarHeight;
		logo.getLayoutParams().width = bannerWidth;
		punditzLayout.getLayoutParams().width = width / 2;

		// The button labels come from the application VO only when metadata is present.
		if (AppState.getInstance().meta != null) {
			selectListButton.setText(AppState.getInstance().meta
					.getApplicationVO().getAuthtitle());
			selectGridButton.setText(AppState.getInstance().meta
					.getApplicationVO().getCattitle());
		}

		// Loads the banner into the logo view, sized from the nav bar height (scale) and
		// bannerWidth.
		new InfoImageLoader(this).requestImage(logo,
				"bannerImage",
				AppState.getInstance().meta.getApplicationVO()
						.getBannerImageUrl(), 0, scale, bannerWidth, 296,
				false, R.drawable.dronaicon, true);

		// These fresh wrap-content params replace the object whose width was set above. For
		// CENTER_HORIZONTAL, RelativeLayout only needs the second argument to be non-zero to turn
		// the rule on.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.logolayout);
		logo.setLayoutParams(params);

		// Inflated without a parent, then added to fullScreenLayout further down and hidden until
		// toggleMenu slides it in.
		menuLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.menulayout, null);

		// The menu width is the screen width minus the scaled handle image width.
		Bitmap bitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.handle);
		bitmap = AppUtils.scaleBitmapToAspect(bitmap, 500.0F,
				AppState.getInstance().navBarHeight, bitmap.getWidth(),
				bitmap.getHeight());

		int menuLayoutWidth = getWindowManager().getDefaultDisplay().getWidth() - bitmap.getWidth();
		// Example: on a 1080 px screen with a scaled handle 120 px wide, the menu is 960 px wide
		// and the back button sits 60 px from the right edge.
		int backMenuMarginRight = bitmap.getWidth() / 2;

		menuList = (ListView) menuLayout.findViewById(R.id.menulist);
		Button menuBack = (Button) menuLayout.findViewById(R.id.backmenu);
		menuBack.setOnClickListener(this);
		RelativeLayout topMenubar = (RelativeLayout) menuLayout.findViewById(R.id.topMenubar);
		
		TextView menuText = (TextView) menuLayout.findViewById(R.id.menu);
		menuText.setTypeface(typeface);
		menuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);

		menuList.getLayoutParams().width = menuLayoutWidth;
		topMenubar.getLayoutParams().width = menuLayoutWidth;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// As with the logo, these parent-relative verbs treat the non-zero id as true rather than
		// as an anchor.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.menulayout);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, R.id.menulayout);
		lp.setMargins(0, 0, backMenuMarginRight, 0);
		menuBack.setLayoutParams(lp);
		
		menuList.setAdapter(new GridMenuAdapter(this));
		// The menu overlays the full-screen layout and starts GONE; goBack, onClick and toggleMenu
		// change its visibility.
		fullScreenLayout.addView(menuLayout);
		menuLayout.setVisibility(View.GONE);

		textLayout.setTypeface(typeface);
		selectGridButton.setTypeface(typeface);
		selectListButton.setTypeface(typeface);
		notificationCountView.setTypeface(typeface);
		inboxCountView.setTypeface(typeface);

		// Every listener is this activity, so all clicks route through onClick.
		selectGridButton.setOnClickListener(this);
		selectListButton.setOnClickListener(this);
		handleView.setOnClickListener(this);
		searchNowView.setOnClickListener(this);
		backView.setOnClickListener(this);
		inboxLayout.setOnClickListener(this);

		// One grid column per 100dp of screen width.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float maxWidth = 100 * dm.density;
		// Example: a 1080 px display at density 3 gives maxWidth 300 and 1080 / 300 = 3.6,
		// truncated to 3 columns. A display narrower than 100dp yields 0.
		columnCount = (int) (getWindowManager().getDefaultDisplay().getWidth() / maxWidth);

		gridView.setNumColumns(columnCount);

		// Each adapter is set only when its source array is non-empty. Otherwise the view keeps no
		// adapter, and onClick may show the spinner for it.
		if (AppState.getInstance().meta.getCategoryarray().size() > 0) {
			gridView.setAdapter(new GridItemAdapter(this, this, 1));
		}

		if (AppState.getInstance().meta.getAuthorarray().size() > 0) {
			listView.setAdapter(new GridItemAdapter(this, this, 2));
		}

		// C2DM registration request: the "app" extra carries a PendingIntent that identifies this
		// app, and "sender" names the push sender account.
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "push-sender@mail.example");
		startService(registrationIntent);

		// Only the first stored notification under this cid is examined, and only when its type is
		// 286 or 284.
		ArrayList<NotificationsVO> notifications = LocalDataStore.getInstance().getNotificationsByCid("284");
		int type = 0;
		String desc = "";

		if ((notifications.size() > 0)
				&& (notifications.get(0).getType() == 286 || notifications.get(0).getType() == 284)) {
			type = notifications.get(0).getType();
			desc = notifications.get(0).getDesc();

			// desc must hold at least two backticks; the text between the first and second is the
			// version. For "x`2.1`rest", s is "x" and version is "2.1". Without a second backtick,
			// indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
			String s = desc.substring(0, desc.indexOf("`"));
			String version = desc.substring(s.length() + 1,
					desc.indexOf("`", s.length() + 1));
			// If the stored version is newer than the installed version_name, the message is shown
			// with its own type code. Otherwise the record is deleted and an Upgrade.aspx request
			// carrying uid and ver is sent.
			if (AppUtils.isVersionGreater(version, getResources().getString(R.string.version_name))) {
				if (type == 286) {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), desc,
							286, 0, true);
				} else {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), desc,
							284, 0, true);
				}

			} else {
				LocalDataStore.getInstance().deleteRecord(String.valueOf(notifications.get(0).getUniqueId()),
						"notifications_table", "_id");
				String upgradeRequest = serverRequest.buildKeyed(userId, version,
						"uid", "ver").toString();
				serverRequest.sendServerRequest(this, upgradeRequest,
						"Upgrade.aspx", false,
						276);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// The timer is stopped only when the foreground package is not this app's, so moving
		// between the app's own activities keeps the session running.
		String topPackage = AppUtils.getTopPackageName(this);
		if (!topPackage.contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}
	
	// Posting to the handler defers the redraw to the main looper instead of running it inside the
	// caller.
	public final void requestRedraw() {
		handler.sendEmptyMessage( 1 );
	}
	
	@Override
	public void onConfigurationChanged(Configuration arg0) {
		requestRedraw();
		super.onConfigurationChanged(arg0);
	}

	@Override
	public void onDestroy() {
		// Grid mode is restored to 1 and isDownloading is cleared; onResume sets isDownloading
		// true and nothing else here resets it.
		AppState.getInstance().mode = 1;
		AppUtils.unregisterLocalReceiver(this, broadcastReceiver);
		AppUtils.stopSessionTimer( this );
		AppState.getInstance().isDownloading = false;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		AppState.getInstance().isDownloading = true;
		IntentFilter filter = new IntentFilter();
		// Priority 1 with five actions, all delivered to GridUpdateReceiver.
		filter.setPriority(1);
		filter.addAction("action_update_Grid");
		filter.addAction("finish_grid_activity");
		filter.addAction("grid_refresh_view");
		filter.addAction("action_update_finished");
		filter.addAction("switch_login_activity");
		// The receiver is registered on the first resume and unregistered in onDestroy.
		if (!receiverRegistered) {
			AppUtils.registerLocalReceiver(this, filter, broadcastReceiver);
			receiverRegistered = true;
		}

		// Started on every resume; onStop and onDestroy are the matching stop points.
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on each start, including returns from other activities, so the grid refreshes every
		// time it becomes visible.
		new GridRefreshTask(this, (byte) 0).execute("");
	}
	
	/**
	 * Handle the intent which contains a finish or login action identifier.
	 */
	@Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        
        // The finish flag is checked first and wins over login. Both paths use goBack, so a
        // visible web page or menu is closed instead of the activity finishing.
        if( intent.getBooleanExtra( "finish" , false ) ) {
            goBack();
            return;
        }
        
        if( intent.getBooleanExtra( "login" , false ) ) {
             Intent loginIntent = new Intent( this , LoginScreen.class );
             // CLEAR_TOP with SINGLE_TOP reuses an existing LoginScreen in the task and drops the
             // activities above it.
             loginIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
             startActivity( loginIntent );
             goBack();
             return;
        }
    }

	/**
	 * Handle the back key.
	 */
	@Override
	public void onBackPressed() {

		goBack();
	}

	/**
	 * Handle goBack action: hide the web page, close the menu or finish.
	 */
	private void goBack() {
		// Priority order: a visible web page is closed first, then the open menu, and only then
		// does the activity finish.
		if (webView != null && webView.getVisibility() == View.VISIBLE) {
			verticalSeparator.setVisibility(View.VISIBLE);
			inboxButtonView.setVisibility(View.VISIBLE);
			searchNowView.setVisibility(View.VISIBLE);
			// The inbox badge comes back only when there is unread content, matching
			// showInboxCount.
			if (unreadContentCount > 0) {
				inboxCountView.setVisibility(View.VISIBLE);
			}
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			backView.setVisibility(View.GONE);
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
			menuLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * Show a web page in a WebView.
	 * 
	 * @param instance
	 * @param url
	 */
	public static void showWebPage(GridActivity instance, String url, boolean isLocal) {
		// The WebView is looked up lazily on first use; the settings and chrome client are
		// reapplied on every call.
		if (instance.webView == null) {
			instance.webView = (WebView) instance.findViewById(R.id.webview);
		}
		instance.webView.setVisibility(View.VISIBLE);
		instance.webView.getSettings().setJavaScriptEnabled(true);
		instance.webView.getSettings().setBuiltInZoomControls(true);
		instance.webView.setWebChromeClient(new GridProgressChromeClient(instance));
		instance.webView.loadUrl(url);

		// Remote pages get a 0–100 progress bar and GridWebViewClient. Local pages clear the
		// client and leave the progress bar alone.
		if (isLocal == false) {
			instance.progressBar.setVisibility(View.VISIBLE);
			instance.progressBar.setMax(100);
			instance.webView.setWebViewClient(new GridWebViewClient(instance, (byte) 0));
		} else {
			instance.webView.setWebViewClient(null);
		}
		
		// Hides inbox and search and shows back; goBack reverses each of these changes.
		instance.inboxButtonView.setVisibility(View.GONE);
		instance.verticalSeparator.setVisibility(View.GONE);
		instance.inboxCountView.setVisibility(View.GONE);
		instance.backView.setVisibility(View.VISIBLE);
		instance.searchNowView.setVisibility(View.GONE);
	}

	/**
	 * Prepare the cat items which are needed in the grid.
	 * 
	 * @param instance
	 *            The GridActivity instance.
	 * @param from
	 *            The array list from which the items are collected.
	 * @param to
	 *            The output array list where all the items are collected.
	 * @return The output array list.
	 */
	public static ArrayList buildItemList(GridActivity instance,
			ArrayList from, ArrayList to) {
		// The caller's list is cleared, refilled and returned as the same object.
		to.clear();

		if (AppState.getInstance().meta.getActionPosition()
				.equalsIgnoreCase("above")) {
			for (int i = 0; i < AppState.getInstance().meta.getActionarray()
					.size(); ++i) {
				CategoryVO actionVO = (CategoryVO) AppState.getInstance().meta
						.getActionarray().get(i);
				if (!actionVO.isHide())
				to.add(actionVO);
			}

			// Null padding makes the categories start on a fresh row. With 3 columns and 4 visible
			// actions, offset is 3 - 1 = 2, so two nulls bring the list to 6. With 3 or 0 actions,
			// offset is 3, which is not below columnCount, so nothing is added.
			int offset = instance.columnCount
					- (to.size() % instance.columnCount);

			if (offset < instance.columnCount) {
				for (int i = 0; i < offset; i++) {
					to.add(null);
				}
			}
		}

		// Hidden categories are skipped. Adapters consuming this list must accept the null padding
		// slots.
		for (int i = 0; i < from.size(); ++i) {
			if (!((CategoryVO) from.get(i)).isHide())
			to.add((CategoryVO) from.get(i));
		}

		// Positions other than "above" or "below" produce categories only. In the "below" case the
		// padding goes before the actions, so the actions start on their own row.
		if (AppState.getInstance().meta.getActionPosition()
				.equalsIgnoreCase("below")) {
			int offset = instance.columnCount
					- (to.size() % instance.columnCount);

			if (offset < instance.columnCount) {
				for (int i = 0; i < offset; i++) {
					to.add(null);
				}
			}
			for (int i = 0; i < AppState.getInstance().meta.getActionarray()
					.size(); ++i) {
				CategoryVO actionVO = (CategoryVO) AppState.getInstance().meta
						.getActionarray().get(i);
				if (!actionVO.isHide())
				to.add(actionVO);
			}
		}

		return to;
	}

	/**
	 * Resolve zip index requests.
	 * 
	 * @param instance
	 * @param temp
	 * @return
	 * @throws IOException
	 */
	public static String resolveZipIndex(GridActivity instance, String[] temp)
			throws IOException {
		// temp[0] names the content folder or zip, and temp[1] is the title used in the error
		// message. The result is the path of index.html, or null when it cannot be found.
		String returnVal = null;

		String path = new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS").toString();
		File file = new File(path, temp[0]);
		String book = "";

		// When no folder named temp[0] exists, the same name with .zip is tried and unpacked into
		// that folder.
		if (!file.exists()) {
			book = temp[0] + ".zip";
			file = new File(path, book);

			if (file.exists()) {
				FileInputStream fileInputStream = new FileInputStream(file);
				try {
					AppUtils.unzip(file.getAbsolutePath(), StorageConstants.externalStorageDir
							+ "/AXIS_MF/ZIPS/" + temp[0]);
				} finally {
					fileInputStream.close();
				}

				file = new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS/"
						+ temp[0] + "/index.html");
				// The zip is deleted only once index.html is found, so an archive that unpacks
				// without it stays on disk.
				if (file.exists()) {
					AppUtils.deleteRecursively(new File(path, book));
					returnVal = file.getAbsolutePath();
				}
			} else {
				// A missing archive shows a content-deleted notification and returns null.
				AppUtils.showNotification(
								instance,
								temp[1]
										+ " "
										+ instance
												.getResources()
												.getString(
														R.string.video_playing_error),
								instance.getResources().getString(
										R.string.content_deleted_by_user),
								175, 0, false);
			}
		} else {
			File testFile = new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS/"
					+ temp[0] + "/index.html");

			// An existing folder without index.html gets the same notification and also returns
			// null.
			if (testFile.exists()) {
				returnVal = testFile.getAbsolutePath();
			} else {
				AppUtils.showNotification(
						instance,
						temp[1]
								+ " "
								+ instance.getResources().getString(
										R.string.video_playing_error),
						instance.getResources().getString(
								R.string.content_deleted_by_user), 175,
						0, false);
			}
		}

		return returnVal;
	}

	/**
	 * Pushes a link to the current user's own channel.
	 * 
	 * @param instance
	 * @param pushlink
	 *            
	 * @return The server response, "offline" when offline, or null on error.
	 */
	public static String pushLink(GridActivity instance, String pushlink) {
		// Delegates to an instance method because the request needs this activity's serverRequest
		// and context.
		return instance.sendPushLink(pushlink);
	}

	/**
	 * Sends a "pushMyself" request with the given link.
	 * 
	 * @param pushlink
	 * @return
	 */
	private String sendPushLink(String pushlink) {
		String returnVal = null;

		try {
			// Request shape: {"type":"pushMyself","channel":<device channel>,"data":{"uid":<user
			// id>,"url_link":<link>}}.
			JSONObject gridRequest = new JSONObject();
			gridRequest.put("type", "pushMyself");
			gridRequest.put("channel", LocalDataStore.getInstance()
							.getChannel(AppState.getInstance().getDeviceIdentifier(this)));
			gridRequest.put("data", new JSONObject()
							.put("uid", AppState.getInstance().userId)
							.put("url_link", pushlink));

			// Returns "offline" without a request when online use is not allowed. Any exception is
			// swallowed and leaves the result null.
			returnVal = AppUtils.isOnlineAllowed(this) ? 
									serverRequest.postToApi(gridRequest.toString(), 
											"Community.aspx", 9035) 
											: "offline";
		} catch (Exception e) {
		}
		return returnVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Called each time the options menu is about to show, so the menu key opens and closes the
		// sliding menu instead of a real options menu.
		toggleMenu();

		return true;
	}

	@Override
	public void onClick(View clickedView) {

		// While the sliding menu is visible, any click, including one on a view inside the menu,
		// only closes it and is consumed.
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
			menuLayout.setVisibility(View.GONE);
			return;
		}

		switch (clickedView.getId()) {
		case R.id.handle:
			toggleMenu();
			break;
		case R.id.inboxbtn:
			// The inbox, my-space and bookmark launches all open ListActivity. They differ only in
			// AppState.selectedCategory ("" or "myspace") and the "bookmarked" extra.
			AppState.getInstance().selectedCategory = "";
			AppState.getInstance().isSplashShown = true;
			AppUtils.startActivitySafe(this , new Intent(this, ListActivity.class) , false );
			break;
		case R.id.inboxbtn2:
			AppState.getInstance().isSplashShown = true;
			AppUtils.startActivitySafe(this , new Intent(this, ListActivity.class) , false );
			break;
		case R.id.searchnow:
			Intent intent = new Intent(this, SearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			inboxButtonView.setVisibility(View.VISIBLE);
			goBack();
			break;
		case R.id.myspace:
			AppState.getInstance().isSplashShown = true;
			Intent mySpaceIntent = new Intent(this , ListActivity.class);
			// This is the same intent as the inbox; only selectedCategory differs.
			AppState.getInstance().selectedCategory = "myspace";
			AppUtils.startActivitySafe(this , mySpaceIntent , false );
			break;
		case R.id.bookmark:
			AppState.getInstance().selectedCategory = "";
			AppState.getInstance().isSplashShown = true;
			Intent bookmarkedIntent = new Intent(this , ListActivity.class);
			bookmarkedIntent.putExtra("bookmarked", true);
			AppUtils.startActivitySafe(this , bookmarkedIntent , false );
			break;
		case R.id.selectgrid:
		case R.id.selectgrid2:
			// Switches to grid mode (AppState.mode 1). The spinner shows only if no adapter was
			// set and textLayout is hidden.
			selectGridButton.setBackgroundResource(R.drawable.listtypesel);
			selectListButton.setBackgroundResource(R.drawable.listtypeunsel);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);

			if (gridView.getAdapter() == null
					&& textLayout.getVisibility() == View.GONE) {
				thumbnailProgress.setVisibility(View.VISIBLE);
			}

			AppState.getInstance().mode = 1;
			break;
		case R.id.selectlist:
		case R.id.selectlist2:
			selectGridButton.setBackgroundResource(R.drawable.listtypeunsel);
			selectListButton.setBackgroundResource(R.drawable.listtypesel);
			// List mode sets AppState.mode to 2; onDestroy resets it to 1.
			AppState.getInstance().mode = 2;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			if (listView.getAdapter() == null
					&& textLayout.getVisibility() == View.GONE) {
				thumbnailProgress.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.backmenu:
			toggleMenu();
			break;
		}
		
	}

	/**
	 * Open and close the sliding menu.
	 */
	private void toggleMenu() {
		// The animation is attached before the visibility change so the slide plays on show and on
		// hide.
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
			menuLayout.setVisibility(View.GONE);
		} else {
			menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
			menuLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult yields a result with contents only for a completed scan. That text
		// is sent through ServerRequestTask as a scan action; otherwise result code 286 triggers
		// goBack.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult( requestCode, resultCode, intent );
		if (scanningResult != null && scanningResult.getContents() != null) {
			new ServerRequestTask(this, this, scanAction, (byte) 0)
					.execute(new String[] { scanningResult.getContents() });
		} else {
	        switch (resultCode) {
	        case 286:
	        	goBack();
	        	break;
	        }
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	public static void countNotifications(GridActivity instance) {
		// The counters are reset first so repeated calls don't accumulate. Five stored
		// notifications with two unread give notificationCount 5 and unreadNotificationCount 2.
		instance.unreadNotificationCount = 0;

		ArrayList<NotificationsVO> notifications = new ArrayList<NotificationsVO>();
		notifications = LocalDataStore.getInstance().loadNotifications(notifications);
		instance.notificationCount = notifications.size();

		for (int i = 0; i < notifications.size(); i++) {
			if (!notifications.get(i).isRead()) {
				instance.unreadNotificationCount++;
			}
		}
	}

	public static void countUnreadContent(GridActivity instance, ContentVO contentVO) {
		// Entries are fetched by index from 0 to size - 1, and each unread DataVO adds one; the
		// total feeds showInboxCount and goBack.
		instance.unreadContentCount = 0;

		for (int i = 0, size = contentVO.getMap().size(); i < size; i++) {
			if (!((DataVO) contentVO.getMap().get(i)).isRead()) {
				instance.unreadContentCount++;
			}
		}
	}

	public static void showUnreadNotificationCount(GridActivity instance) {
		// The badge is shown even when the count is zero; callers decide whether to call this.
		instance.notificationCountView.setVisibility(View.VISIBLE);
		instance.notificationCountView.setText(instance.unreadNotificationCount + "");
	}

	public static void showInboxCount(GridActivity instance) {
		instance.inboxCountView.setVisibility(View.VISIBLE);
		instance.inboxCountView.setText(instance.unreadContentCount + "");
	}
}
