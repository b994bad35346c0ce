/*
 * Shows one newsletter item, found by its position in the shared content map, and handles liking,
 * bookmarking and sharing it. onCreate reads the position, uid and search flag from the intent
 * extras, or from preferences that onStop saved, then looks the item up. In search mode it hands
 * loading to NewsLetterTask; otherwise it binds the views at once. Every change to the item is
 * written back through LocalDataStore.updateData, usually followed by a "refresh_view" broadcast.
 * Reading time is measured between onStart and onStop, added to the item's stored total and
 * reported to the server in onDestroy.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.RecommendedByVO;

import unnamed.ActionListener;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.NewsLetterTask;
import unnamed.PauseResumeDialog;
import unnamed.ServerRequest;
import unnamed.StopWatch;
import unnamed.StorageConstants;

public class NewsLetterActivity extends Activity implements View.OnClickListener,
        ActionListener {

	/**
	 * Key into AppState's content map; it stays -1 when neither the extras nor the saved
	 * preferences supply one.
	 */
	private int position = -1;
	private DataVO newsletter;
	private TextView titleView, categoryView, descriptionView, speakerView;
	private ImageThumbLayout thumbLayout;
	private Button likesButton, shareButton;
	private ImageView backButton;
	private LinearLayout recommendersLayout;
	/**
	 * timeSpent is set in onStop as "minutes.seconds" and sent in onDestroy; cid becomes the
	 * loaded item's cid once the lookup succeeds.
	 */
	private String timeSpent, cid;
	private String uid;
	private String type;
	ImageView bookmarkIcon;
	private ServerRequest requestHelper;
	private TextView categoryNameView;
	

	private Typeface typeface;
	private StopWatch readingTimer;
	/**
	 * Seconds watched so far, which is the item's earlier total plus this visible period,
	 * recomputed on each onStop.
	 */
	private long watchedTime;
	public boolean searchMode;

	/**
	 * These static accessors and bindNewsletter give helper classes such as the load task access
	 * to this activity's private state.
	 */
	public static DataVO getNewsletter(NewsLetterActivity activity) {
		return activity.newsletter;
	}

	public static ServerRequest getRequestHelper(NewsLetterActivity activity) {
		return activity.requestHelper;
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Intent intent = getIntent();
		try {

			requestHelper = new ServerRequest(this);
			readingTimer = new StopWatch();
			
			if (intent.getExtras() != null) {
				// The extra is read through toString so that int or string values both parse; a
				// missing or non-numeric value throws and reaches the catch below.
				position = Integer.parseInt(intent.getExtras().get("position")
						.toString());
				// A uid given in the extras wins; otherwise the logged-in user id from AppState is
				// used.
				uid = intent.getExtras().get("uid") != null ? intent.getExtras().get("uid").toString() : null;  
				 if(uid==null){
					 uid=AppState.getInstance().userId;
				 }
				searchMode = intent.getExtras().getBoolean("search");			
			}else{
				// No extras means the activity was relaunched bare, so it restores the position,
				// uid and search flag that onStop wrote.
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				// The "n/a" default only lasts until the item is found, because cid is then taken
				// from the item itself.
				cid = preferences.getString("cid", "n/a");
				uid = preferences.getString("uid", null);
				position = preferences.getInt("position", -1);
				searchMode = preferences.getBoolean("search", false);
			}

			setContentView(R.layout.newsletterscreen);

			typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
			titleView = (TextView) findViewById(R.id.title);
			descriptionView = (TextView) findViewById(R.id.description);
			thumbLayout = (ImageThumbLayout) findViewById(R.id.image);
			categoryView = (TextView) findViewById(R.id.category);

			speakerView = (TextView) findViewById(R.id.speaker);
			descriptionView = (TextView) findViewById(R.id.description);

			likesButton = (Button) findViewById(R.id.imagelikes);
			shareButton = (Button) findViewById(R.id.share);
			recommendersLayout = (LinearLayout) findViewById(R.id.recommenders);
			TextView recommendersHeader = (TextView) findViewById(R.id.recommendedtext);

			backButton = (ImageView) findViewById(R.id.back);
			bookmarkIcon = (ImageView) findViewById(R.id.bookmark);

			RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
			categoryNameView = (TextView) findViewById(R.id.categoryname);
			backButton = (ImageView) findViewById(R.id.back);
			
			backButton.setScaleType(ImageView.ScaleType.FIT_START);
			AppUtils.syncLayoutHeight(topBar, this);
			bookmarkIcon.getLayoutParams().height = AppState.getInstance().navBarHeight;
			descriptionView.setTypeface(typeface);
			categoryNameView.setTypeface(typeface);
			titleView.setTypeface(typeface);
			titleView.setTypeface(typeface);
			categoryView.setTypeface(typeface);
			speakerView.setTypeface(typeface);
			descriptionView.setTypeface(typeface);
			recommendersHeader.setTypeface(typeface);

			
			categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().largeSize);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().mediumSize);
			categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().smallSize);
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().smallSize);
			speakerView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().smallSize);
			
			bookmarkIcon.getLayoutParams().width = AppState.getInstance().navBarHeight;
			recommendersHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AppState.getInstance().mediumSize);
			
			


			backButton.setOnClickListener(this);

			bookmarkIcon.setOnClickListener(this);
			shareButton.setOnClickListener(this);



			// The newsletter is the shared object held in the content map, so changes made here
			// are seen by other screens.
			newsletter = (DataVO) AppState.getInstance().content.getMap()
					.get(position);
			
			if(newsletter!=null){
				cid = newsletter.getCid();
				if(searchMode){
					// In search mode the item is loaded by NewsLetterTask, with this activity as
					// both context and listener, and bindData is not called here.
					new NewsLetterTask(this, this, (byte) 0).execute(new String[] {""});
				}else{
					bindData();
					// The new-content marker is cleared on first view, saved, and broadcast so
					// that list screens stop showing it.
					if(newsletter.isExclaimOn()){
						newsletter.setExclaimOn(false);
						LocalDataStore.getInstance().updateData(cid, newsletter);
						AppUtils.sendLocalBroadcast("refresh_view", this, null);
					}
				}
					
			}else{
				finish();
			}
		} catch (Exception e) {
			// The screen only closes when the item could not be loaded; a failure after the lookup
			// leaves it open with whatever was bound.
			e.printStackTrace();
			if(newsletter==null)
			finish();
		}
	};

	protected void onNewIntent(Intent arg0) {
		super.onNewIntent(arg0);
	}

	/**
	 * Fills every view from the item and starts the thumbnail load and the recommenders list.
	 */
	private void bindData() {

		// A liked item gets the selected background and no click listener, so it can be liked at
		// most once from here.
		if (newsletter.isFav())
			likesButton.setBackgroundResource(R.drawable.likeselected);
		else
			likesButton.setOnClickListener(NewsLetterActivity.this);

		String title = newsletter.getTitle();
		title=AppUtils.unescapeUnicode(title);
		titleView.setText(title);
		categoryView.setText(getResources().getString(R.string.category) + " : "
				+ newsletter.getCategory());
		categoryNameView.setText(newsletter.getOptionalName()+" "+getResources().getString(R.string.details));
		speakerView.setText(getResources().getString(R.string.from) + " "
				+ newsletter.getSpeaker());
		String info = newsletter.getInfo();
		info=AppUtils.unescapeUnicode(info);
		descriptionView.setText(info);

		// When the item has no author designation, applyAuthorInfo fills it from the metadata
		// author list; it is saved and broadcast only if that call reports a change.
		if (newsletter.getAuthorDesignation().equals("")) {
			if (AppUtils.applyAuthorInfo(AppState.getInstance().meta.getAuthorarray(),
					newsletter)) {
				LocalDataStore.getInstance().updateData(cid, newsletter);
				AppUtils.sendLocalBroadcast("refresh_view", this, null);
			}
		}
		if (newsletter.isBookMarked()) {
			bookmarkIcon.setImageResource(R.drawable.bookmark_activebuttonpressed);
		}else{
			bookmarkIcon.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
		}
		String thumburl = newsletter.getThumburl();

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.thumbnailprogress);

		thumbLayout.setProgressBar(progressBar);

		// The thumbnail cache file is keyed by cid, e.g. cid 42 gives .../APP_DATA/Images/42.png.
		thumbLayout.setImagePath(StorageConstants.externalStorageDir
				+ "/APP_DATA/Images/" + cid + ".png");
		// The display's height and width are passed to the image loader along with the cache key
		// cid and the thumbnail URL.
		Display paramImageView = getWindowManager().getDefaultDisplay();
		new InfoImageLoader(this).requestImage(thumbLayout, cid, thumburl, 0,
				paramImageView.getHeight(), paramImageView.getWidth(),
				291, true, 0, true);
		
		addRecommenders();
		// The item type is kept for the share dialog built in onClick.
		type = newsletter.getType();
	}
	public static void bindNewsletter(NewsLetterActivity paramactivity1) {
		paramactivity1.bindData();
	}
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.share:
			// The share dialog has no title; its content is the PauseResumeDialog layout, and this
			// activity is given to it as the ActionListener whose callbacks follow below.
			Dialog dialog = new Dialog(NewsLetterActivity.this,android.R.style.Theme_Dialog);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			PauseResumeDialog pressDialog = new PauseResumeDialog(NewsLetterActivity.this,this, dialog, titleView.getText().toString(), type);
			pressDialog.show();
			dialog.setContentView(pressDialog.layout);
			dialog.show();
			break;
		case R.id.imagelikes: {
			// This guard and the one-time listener in bindData both stop the like count from
			// rising twice.
			if (newsletter.isFav())
				return;
			// The count is raised locally and saved first, then the like is sent to Likes.aspx
			// with the uid and cid keys.
			long likes = newsletter.getLikes();
			newsletter.setLikes(likes + 1);
			newsletter.setFav(true);
			likesButton.setBackgroundResource(R.drawable.likeselected);
			LocalDataStore.getInstance().updateData(cid, newsletter);

			String likesUrl = requestHelper.buildKeyed(uid, cid, "uid",
					"cid").toString();
			AppUtils.startSurveyTask(newsletter, this,likesUrl, "Likes.aspx");
			break;
		}
		case R.id.bookmark:
			// Toggles the bookmark, swaps the icon to match, then saves the item and broadcasts so
			// other screens show the new state.
			if (newsletter.isBookMarked()) {
				bookmarkIcon.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
				newsletter.setBookMarked(false);
			}else{
				bookmarkIcon.setImageResource(R.drawable.bookmark_activebuttonpressed);
				newsletter.setBookMarked(true);
			}
			LocalDataStore.getInstance().updateData(cid,newsletter);
			AppUtils.sendLocalBroadcast("refresh_view", NewsLetterActivity.this, null);
			return;
		case R.id.back:
			closeScreen();
			break;
		}
	}

	@Override
	protected void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Reports the reading time to NewsletterAccessed.aspx; timeSpent comes from onStop, which
		// runs before onDestroy.
		if (newsletter != null) {
			String url = requestHelper.buildMapped(uid, cid,
					timeSpent, "uid", "cid",
					"watched").toString();
			requestHelper.sendServerRequest(this, url,
					"NewsletterAccessed.aspx", true, 276);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	/**
	 * Resetting the stored time before finishing means the onStop that follows records only this
	 * visit's seconds.
	 */
	private void closeScreen() {
		AppUtils.clearPreferences(this);
		newsletter.setSlideWatchedTime(0);
		finish();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		readingTimer.stop();
		// The total builds up across visits: 100 stored seconds plus 25 elapsed gives 125.
		watchedTime = newsletter.getSlideWatchedTime() + readingTimer.elapsedSeconds();
		// Whole minutes, a dot, then the remaining seconds, so 125 seconds becomes "2.5".
		timeSpent = (watchedTime / 60) + "." + (watchedTime % 60);
		newsletter.setSlideWatchedTime(watchedTime);
		//saving to preferences
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Saves the values that the no-extras branch of onCreate restores on a bare relaunch.
		preferences.edit().putInt("position", position).putString("uid", uid).putBoolean("search", searchMode).commit();
		// The session timer stops only when the app's own package is no longer in front, so moving
		// to another of its screens keeps the session running.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}
	
	@Override
	public void onStart() {
		// Pairs with the stop in onStop, so only the time the screen is visible is counted.
		readingTimer.start();
		super.onStart();
	}

	// share text
	@Override
	public final void onShareClicked() {
		// Items marked "n" (in any case) cannot be shared and show a notification instead.
		if (newsletter.getSharable().equalsIgnoreCase("n")) {
			AppUtils.showNotification(this,getResources().getString(R.string.systemmessage), getResources()
					.getString(R.string.unsharable_message), 11,
					0, false);
		} else {
			String message = newsletter.getSpeaker() + " : "
					+ titleView.getText() + " | "
					+ getResources().getString(R.string.content_on);
			String speakerName = newsletter.getSpeaker();
			
			// remove spaces and make image name
			speakerName = speakerName.trim().replaceAll(" ", "");
			String imageName = "http://images.example/share/"+speakerName+".png";
			AppUtils.startFacebookShare(descriptionView.getText().toString(),message,imageName,NewsLetterActivity.this);
		}
	}

	@Override
	public final void onRecommendClicked() {
		// RecommendActivity gets the same map position and cid so that it works on this item.
		Intent localIntent = new Intent(this, RecommendActivity.class);
		localIntent.putExtra("position", position);
		localIntent.putExtra("cid", cid);
		startActivity(localIntent);
	}

	/**
	 * Adds one authorlayout row per recommender, each showing the name and message; with an empty
	 * list it hides both the section header and the container.
	 */
	private void addRecommenders() {
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		if (newsletter.getRecommendedBYList().size() > 0) {
			for (int i = 0; i < newsletter.getRecommendedBYList().size(); i++) {

				final RecommendedByVO recommendedByVO = (RecommendedByVO) newsletter
						.getRecommendedBYList().get(i);
				final View dynamicView = layoutInflater.inflate(
						R.layout.authorlayout, null);
				final TextView authorTitle = (TextView) dynamicView
						.findViewById(R.id.title);
				final TextView headerDesc = (TextView) dynamicView
						.findViewById(R.id.headerdesc);
				authorTitle.setTypeface(typeface);
				headerDesc.setTypeface(typeface);

				authorTitle.setText(recommendedByVO.getName());
				headerDesc.setText(recommendedByVO.getMessage());
				recommendersLayout.addView(dynamicView);
			}
		} else {

			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.recommended_by_layout);
			relativeLayout.setVisibility(View.GONE);
			recommendersLayout.setVisibility(View.GONE);
		}
	}

	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public final void onEmailClicked() {
		// Email body is the description label and text, followed by a "Sent From" line with the
		// app name; the subject is the displayed title.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("plain/text");
		share.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
				.getString(R.string.description)
				+ ":\n"
				+ descriptionView.getText().toString()
				+ "\nSent From: "
				+ getResources().getString(R.string.app_name));
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, titleView
				.getText().toString());
		startActivity(share);
	}

}
