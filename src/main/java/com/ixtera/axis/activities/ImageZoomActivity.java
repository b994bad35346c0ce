package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtera.axis.R;
import com.ixtera.axis.imageloader.ImageZoomView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.ImageZoomTimerTask;

/**
 * This activity shows the selected image file on the full screen.
 * Here we are using the custom image zoomable view.
 * <BR>Usage: The image path is sent with the intent.
 * 
 * @see ImageZoomView
 */
public class ImageZoomActivity extends Activity implements View.OnClickListener {

	private String imagePath;
	private ImageZoomView zoomView;
	private ImageView backButton;
	/** Will manage the top bar visibility */
	private RelativeLayout topBar;
	private Timer hideTimer;
	private TimerTask hideTask;
	/**
	 * Delay in milliseconds, 3000 being three seconds, before hideTask runs. It restarts on every
	 * tap on the image.
	 */
	private final long hideDelay = 3000;
	
	/**
	 * Method will be called at the beginning of the activity created.
	 * <BR>Here, we are initializing all the components on the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Gets the intent that starts this activity.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Callers must supply a "path" extra. imagePath is used below without a null check, and
        // getExtras must not return null.
        if(extras.containsKey("path"))
        	imagePath = extras.get("path").toString();
		setContentView(R.layout.imagezoomlayout);
		zoomView = (ImageZoomView)findViewById(R.id.zoomimage);
		File imageFile = new File(imagePath);

		if(imageFile.exists()) {
			
			// A file that does not decode as it is goes through unmaskFile before the decode that
			// is kept.
			if(BitmapFactory.decodeFile(imageFile.getAbsolutePath (), null) == null) {
        		AppUtils.unmaskFile(imageFile, false, true, false);
    		}
			
			Bitmap bitmap = null;
    		try {
    			// Errors such as OutOfMemoryError are caught as well. On any failure bitmap stays
    			// null and the view is given null.
    			bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath (), null);
    		} catch (Error e) {
    		} catch (Exception e) {
    		} finally {
    			// the file is processed again once it has been decoded
    			if (bitmap != null) {
                	AppUtils.unmaskFile(imageFile, false, true, false);
            	}
    		}
    		
    		zoomView.setImageBitmap(bitmap);
    		
			zoomView.extendMaxScale();
		}
		
		topBar = (RelativeLayout)findViewById(R.id.topBar);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		AppUtils.syncLayoutHeight(topBar, this);
		
		backButton.setOnClickListener(this);
		zoomView.setOnClickListener(this);
		
		scheduleHide();
	}

	/** 
	 * Method will be called when the activities ready to interact with user.
	 * <BR>
	 * Will restart the session/ user track timer.<BR>
	 */
	@Override
	public void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	/** 
	 * Method will be called when the activity is becoming non visible to user.
	 * 
	 * <BR>
	 * Will stop the session/ user track timer.<BR>
	 */
	@Override
	public void onStop() {
		if(!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")){
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	/**
	 * Method will be called when the activity is being destroyed.
	 * <BR>
	 * Will cancel the pending top bar hide.<BR>
	 */
	@Override
	public void onDestroy() {
		if(hideTimer != null) {
			hideTask.cancel();
			hideTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Method will be called on clicking a view on the layout of activity.
     * <BR>
     * Handles when a particular view has been clicked by the user.<BR>
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zoomimage:
			// A tap restarts the hide delay and brings the bar back if it was gone.
			scheduleHide();
			setToolbarHidden(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the top bar of the given activity.
	 * @param activity 
	 */
	public static void hideToolbar(ImageZoomActivity activity) {
		// This is a static hook, so code outside the class can hide the bar.
		activity.setToolbarHidden(true);
	}

	/**
	 * Shows or hides the top bar.
	 * @param hidden 
	 */
	private void setToolbarHidden(boolean hidden) {
		if (hidden) {
			// Only VISIBLE and GONE are toggled, and a bar in any other state is left unchanged.
			if (topBar.getVisibility() == View.VISIBLE) {
				topBar.setVisibility(View.GONE);
			}
		} else {
			if (topBar.getVisibility() == View.GONE) {
				topBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
     * Restarts the timer that hides the top bar after the delay.
     */
	private void scheduleHide() {
		// A cancelled Timer cannot take new tasks, and a TimerTask cannot be scheduled twice. So
		// each restart cancels both and makes new ones, leaving a single pending hide.
		if(hideTimer != null) {
			hideTask.cancel();
			hideTimer.cancel();
		}

		hideTimer = new Timer();
		hideTask = new ImageZoomTimerTask(this);
		hideTimer.schedule(hideTask, hideDelay);
	}
}
