package com.ixtera.axis.activities;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtera.axis.R;

import unnamed.AppUtils;
import unnamed.SlideSeekListener;
import unnamed.SlidePageListener;
import unnamed.HelpSlidesPagerAdapter;
import unnamed.ServerRequest;

/**
 * Shows the help slides in a view pager.
 * 
 * <BR>A seek bar and a text show the progress through the six slides.
 */
public class HelpSlidesActivity extends FragmentActivity implements View.OnClickListener{
	
	private ImageView saveButton;
	private SeekBar progressBar;
	private TextView progressText;
	private ImageView backButton;
	/** for the slide view pager */
	private ViewPager slidePager;
	private boolean exiting;
	private ServerRequest helper;
	/**
	 * Returns slide navigation view pager.
	 */
	public static ViewPager getSlidePager(HelpSlidesActivity activity) {
		return activity.slidePager;
	}
	
	/**
	 * Returns slide navigation progress indicator i.e. seek bar
	 */
	public static SeekBar getProgressBar(HelpSlidesActivity activity) {
		return activity.progressBar;
	}
	
	/**
	 * Returns slide navigation progress indicator text
	 */
	public static TextView getProgressText(HelpSlidesActivity activity) {
		return activity.progressText;
	}
	
	/**
	 * Method will be called at the beginning of the activity created.
	 * <BR>Here, we are initializing all the components on the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ServerRequest(this);
		setContentView(R.layout.sliderui);
		saveButton = (ImageView) findViewById(R.id.saveandexit);
		// The save button stays hidden on this screen.
		saveButton.setVisibility(View.GONE);
		progressText = (TextView) findViewById(R.id.progresss);
		// Seek bar positions 0 to 5 map to the six slides, and position 0 is labelled "1/6".
		// Changing the slide count means changing both this text and the max.
		progressText.setText("1/6");
		progressBar = (SeekBar) findViewById(R.id.progressBar1);
		progressBar.setMax(5);
		progressBar.setOnSeekBarChangeListener(new SlideSeekListener(this));
		Typeface typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		progressText.setTypeface(typeface);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		slidePager= (ViewPager) findViewById(R.id.imagesgallery);
		// The adapter is set before the page listener, so the pages exist before any change is
		// reported.
		slidePager.setAdapter(new HelpSlidesPagerAdapter(this, getSupportFragmentManager()));
		slidePager.setOnPageChangeListener(new SlidePageListener(this));
	}

	/**
	 * Method will be called when another activity is taking focus.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Method will be called on clicking a view on the layout of activity.
	 * <BR>Handles the event on click of the back button.<BR>
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back: {
			exitSlides();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Method will be called when the activities ready to interact with user.
	 * <BR>Will restart the session/ user track timer.<BR>
	 */
	@Override
	public void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	/**
	 * Method will be called when the activity is becoming non visible to user.
	 * Will stop the session/ user track timer.
	 */
	@Override
	public void onStop() {
		// The timer stops only when the top package is outside this app, so switching between app
		// screens keeps it running.
		if(!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")){
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	/**
	 * Method will be called before the activity to be destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Start the activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Called when the back key is pressed; closes the slides.
	 */
	@Override
	public void onBackPressed() {
		exitSlides();
	}

	/**
	 * Finishes the activity, only once.
	 */
	private void exitSlides() {
		// The back button and the back key both come here. The flag makes finish run at most once,
		// even if both fire.
		if(!exiting) {
			exiting = true;
			finish();
		}
	}

	/**
	 * Method will be called when we switch the phone from landscape to portrait/different config orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
