/*
 * Shows the about screen: onCreate fills the labels with the app name, the version and contact
 * text, styles them with one font and raw pixel sizes from AppState, and loads the social icons
 * and the channel image. The channel name, description and image come from the application's
 * ChannelVO when one is present. Otherwise only the name is filled, from the channel stored
 * locally for this device. onClick closes the screen or opens a social page in a viewer, while
 * onResume and onStop start and stop the shared session timer.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.ChannelVO;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BitmapQueue;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.ServerRequest;

/**
 * AboutUsActivity - Displays information about the organization and the
 * application.
 * 
 * 
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {
	private Typeface typeface;
	private TextView contactUsText;
	private TextView websiteText;
	private TextView versionText;
	private TextView twitterText;
	private TextView facebookText;
	private TextView channelNameText;
	private ImageThumbLayout channelImageLayout;
	private ImageThumbLayout facebookLayout;
	private ImageThumbLayout twitterLayout;
	private String userInfo;
	private TextView channelDescText;
	ServerRequest helper;
	/**
	 * The device identifier is the LocalDataStore key for the user id and for the fallback channel
	 * name.
	 */
	private String dataPath;
	boolean initialized = false;
	ImageView backButton;

	int tapCount = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ServerRequest(this);
		setContentView(R.layout.aboutuslayout);
		dataPath = AppState.getInstance().getDeviceIdentifier(AboutUsActivity.this);
		userInfo = LocalDataStore.getInstance().getUserId(dataPath);
		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		backButton = (ImageView) findViewById(R.id.back);
		websiteText = (TextView) findViewById(R.id.website);
		contactUsText = (TextView) findViewById(R.id.contactus);
		versionText = (TextView) findViewById(R.id.version);
		twitterText = (TextView) findViewById(R.id.twitterfollow);
		facebookText = (TextView) findViewById(R.id.facebookfollow);
		channelNameText = (TextView) findViewById(R.id.channelname);
		TextView websiteHeaderText = (TextView) findViewById(R.id.Website);
		TextView contactHeaderText = (TextView) findViewById(R.id.Contactus);
		TextView socialHeaderText = (TextView) findViewById(R.id.Social);
		TextView channelHeaderText = (TextView) findViewById(R.id.channnel);
		TextView versionHeader = (TextView) findViewById(R.id.categoryname);
		channelDescText = (TextView) findViewById(R.id.channelsuffx);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
		channelImageLayout = (ImageThumbLayout) findViewById(R.id.channelimage);
		facebookLayout = (ImageThumbLayout) findViewById(R.id.facebook);
		twitterLayout = (ImageThumbLayout) findViewById(R.id.twitter);

		backButton.setScaleType(ImageView.ScaleType.FIT_START);

		AppUtils.syncLayoutHeight(topBar, AboutUsActivity.this);
		websiteText.setTypeface(typeface);
		contactUsText.setTypeface(typeface);
		versionText.setTypeface(typeface);
		twitterText.setTypeface(typeface);
		facebookText.setTypeface(typeface);
		versionHeader.setTypeface(typeface);
		channelNameText.setTypeface(typeface);
		websiteHeaderText.setTypeface(typeface);
		contactHeaderText.setTypeface(typeface);
		socialHeaderText.setTypeface(typeface);
		channelHeaderText.setTypeface(typeface);
		channelDescText.setTypeface(typeface);

		// Text sizes are raw pixels taken from AppState fields. The version header uses
		// largeSize, section headers use mediumSize, and values use smallSize.
		versionHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		websiteHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		contactHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		socialHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		channelHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		websiteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
		channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
		contactUsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
		twitterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
		facebookText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
		channelDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);

		// This activity listens to the back button and the four link labels, and onClick tells
		// them apart by view id.
		backButton.setOnClickListener(this);
		contactUsText.setOnClickListener(this);
		twitterText.setOnClickListener(this);
		facebookText.setOnClickListener(this);
		websiteText.setOnClickListener(this);
		websiteText.setText("http://www.examplefund.example");
		contactUsText.setText("support@examplevendor.example");
		// The version line joins the app_name and version_name resources with two spaces before
		// "Version :"; for an app named X at 2.1 it reads "X  Version : 2.1".
		versionText.setText(getResources().getString(R.string.app_name) + "  Version : "
				+ getResources().getString(R.string.version_name));
		// The facebook label puts the app name first with a space, and the twitter label appends
		// the name directly after the twitterfollow text.
		facebookText.setText(getResources().getString(R.string.app_name) + " "
				+ getResources().getString(R.string.facebookfollow));
		twitterText.setText(getResources().getString(R.string.twitterfollow)
				+ getResources().getString(R.string.app_name));
		InfoImageLoader imageLoader = new InfoImageLoader(this);
		// The icons are local drawables queued through BitmapQueue, while the channel image comes
		// from a URL and goes through InfoImageLoader.
		BitmapQueue queue = new BitmapQueue(this);

		// Both social icons are queued as squares of largeSize on each side.
		queue.enqueue(facebookLayout, R.drawable.facebook, AppState.getInstance().largeSize, AppState
				.getInstance().largeSize, false);
		queue.enqueue(twitterLayout, R.drawable.bird_twitter_icon, AppState.getInstance().largeSize,
				AppState.getInstance().largeSize, false);

		// Only a null channel VO switches to the stored-channel fallback below.
		ChannelVO vo = AppState.getInstance().meta.getApplicationVO().getChannelVO();
		if (vo != null) {
			channelNameText.setText(vo.getName());
			channelDescText.setText(vo.getDescription());
			String imgUrl = vo.getImageUrl();
			// The image is loaded only for a URL that is non-null, non-empty and not "NA",
			// ignoring case. It is drawn as a largeSize square.
			if (imgUrl != null && !imgUrl.equalsIgnoreCase("")
					&& !imgUrl.equalsIgnoreCase("NA")) {
				imageLoader.requestImage(channelImageLayout, "channelimage",
						vo.getImageUrl(), 0,
						AppState.getInstance().largeSize,
						AppState.getInstance().largeSize, 291, false, 0, true);
			}

		} else {
			// The fallback sets only the name; the description and image keep whatever the layout
			// defines.
			channelNameText.setText(LocalDataStore.getInstance().getChannel(dataPath));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Social taps build an ACTION_VIEW intent, so the system picks an app or a browser to open
		// the page.
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.twitterfollow: {
			Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://twitter.com/examplefund"));
			startActivity(twitterIntent);
			break;
		}
		case R.id.facebookfollow: {
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://www.facebook.com/examplefund"));
			startActivity(facebookIntent);
			break;
		}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// Each resume starts the session timer again, which onStop may later stop.
		AppUtils.startSessionTimer();
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// The timer stops only when the top package name does not contain this app's package, so
		// moving to another screen of the app keeps it running.
		if (!AppUtils.getTopPackageName(this)
				.contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}
}
