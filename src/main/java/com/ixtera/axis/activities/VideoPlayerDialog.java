/*
 * Plays a local video file full screen, shows a top bar with a category title and back button, and
 * reports how far the user watched when they leave. The playback position is kept in default
 * shared preferences under one key: onCreate resets it to 0, onResume either starts fresh playback
 * (0) or seeks back to the saved point, and onStop saves the position captured in onPause. Leaving
 * by back press, the back button or the static reportWatched sends the watched time to the server,
 * clears the key and finishes. Touches show the top bar and restart a timer that fires after
 * hideDelay.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtera.axis.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoMediaController;
import unnamed.ProgressTimerTask;
import unnamed.ServerRequest;

public class VideoPlayerDialog extends Activity implements OnClickListener  {
    private VideoView videoView = null;
    /**
     * currentPosition is captured in onPause so onStop can save it even after the view has stopped
     * playing.
     */
    private int position,currentPosition;
    private String videoPath;
    private String positionKey = "currpos";
    private String userId,categoryId;
    private Timer hideTimer;
	private TimerTask hideTask;
	private RelativeLayout topBar;
	private ImageView backButton;
	private TextView categoryName;
	private final long hideDelay = 3000; 
	/**
	 * Guards the stop steps so they run once per visible period; onPause may run them early when
	 * the screen is off, and the system's later onStop then returns immediately.
	 */
	private boolean stopStepsDone = false;

	/**
	 * Static accessors like this one take the activity instance, so other classes can reach its
	 * private state and actions.
	 */
	public static String getVideoPath(VideoPlayerDialog activity) {
		return activity.videoPath;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras(); 
        // Every extra is read with toString, so a missing key throws and creation fails.
        videoPath = bundle.get("path").toString();  
        position = Integer.parseInt(bundle.get("position").toString());
        userId = bundle.get("uid").toString();
        categoryId = bundle.get("cid").toString();
        String categoryNameText = bundle.get("title").toString();
        setContentView(R.layout.videodisplay);
        videoView = (VideoView) findViewById(R.id.VideoView);
        topBar = (RelativeLayout)findViewById(R.id.topBar);
        categoryName=(TextView)findViewById(R.id.categoryname);
        backButton=(ImageView)findViewById(R.id.back);
        categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
        backButton.setScaleType(ScaleType.FIT_START);
        backButton.setOnClickListener(this);
        topBar.setVisibility(View.GONE);
        
		AppUtils.syncLayoutHeight(topBar, this);
		
		Typeface myriadFont = Typeface.createFromAsset(getAssets(), "myriad.otf");
		categoryName.setTypeface(myriadFont);
		categoryName.setText(categoryNameText);
		
        // Resetting to 0 makes the first onResume take the new-video path rather than seeking to a
        // stale position.
        savePosition(0);
    }
 
    private void savePosition(int pos){
    	Editor mEditor;
        mEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        mEditor.putInt(positionKey, pos);
        mEditor.commit();
    }
    
    private void setupMediaController() {
	    MediaController mediaController = new MediaController(this);
	    VideoMediaController videoController = new VideoMediaController(this,this,mediaController);
	    videoView.setMediaController(videoController);
	    videoView.setMediaController(mediaController);
	}

   
	@Override
    public void onBackPressed() {
		reportWatchedAndFinish();
    }

	@Override
	public void onResume() {
		// Re-armed here so the next stop, whether from onPause or the system, runs the stop steps
		// again.
		stopStepsDone = false;
		File video = new File(videoPath);
		if(video.exists()){
			// Called with false here and with true in onStop, so the two calls bracket the time
			// the activity is in front.
			AppUtils.unmaskFile(video, false, false,false);
		}
		if(videoView!=null){
			int pos = PreferenceManager.getDefaultSharedPreferences(this).getInt(positionKey, 0);
			try{
				if(pos == 0) { // new Video request - start of a movie only
					getWindow().setFormat(PixelFormat.TRANSLUCENT);
					setupMediaController();
					if(video.exists()){
						try {
							new FileInputStream(video).close(); // fails if the file cannot be opened
							videoView.setVideoPath(video.getAbsolutePath());
							videoView.requestFocus();
						} catch (Exception e) {
							// If the file cannot be opened, the error is logged and the code still
							// attaches listeners and calls start.
							AppUtils.sendLog(9010, "URL "+videoPath+" Error:"+e, AppState.getInstance().getDeviceIdentifier(this), this);
							e.printStackTrace();
						}
					}
					videoView.setOnCompletionListener(new VideoCompletionListener(this));
					videoView.setOnErrorListener(new VideoErrorListener(this));
					videoView.start();
				} 
				// Runs on every resume; with pos 0 it just seeks to the start.
				videoView.seekTo(pos);
			}catch( Exception e ) {
				AppUtils.sendLog(9010, "URL "+videoPath+" Error:"+e, AppState.getInstance().getDeviceIdentifier(this), this);
				e.printStackTrace();
			}
		}
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		currentPosition = videoView.getCurrentPosition();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    boolean isScreenOn = pm.isScreenOn();
	    // With the screen off, the stop steps run now using the position just read.
	    if(!isScreenOn){
	    	onStop();
	    }
	}
	
	@Override
    public void onDestroy() {
        if (hideTimer != null) {
            // Cancelling stops a pending task from running after the activity is gone.
            hideTimer.cancel();
        }
        super.onDestroy();
    }
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(stopStepsDone)
			return;
		stopStepsDone = true;
		if(videoView.isPlaying())
			videoView.pause();
        savePosition(currentPosition); 
        // The session timer keeps running while another screen of this app is on top.
        if(!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")){
        	AppUtils.stopSessionTimer(this);
        }
        File video = new File(videoPath);
        if(video.exists()){
        	AppUtils.unmaskFile(video, true, false, false);
        }
	}
	
	public static void reportWatched(VideoPlayerDialog activity){
		activity.reportWatchedAndFinish();
	}
	
	private void reportWatchedAndFinish(){
		// Removing the key means a later start of this activity reads the default 0.
		AppUtils.removePreference(this, positionKey);
		// The division is done in integers before widening, so fractions of a second are dropped;
		// 125400 ms gives 125, so min 2 and sec 5, sent as "2.05".
		float timeDuration = videoView.getCurrentPosition()/1000;
        int min = (int) (timeDuration/60);
        int sec = (int) (timeDuration%60);
        String minutes = min+"";
        String seconds = "00";
        if(sec < 10)
        	seconds = "0"+sec;
        else
        	seconds = sec+"";
      	ServerRequest serverRequest = new ServerRequest(this);
      	serverRequest.sendServerRequest(this, ServerRequest.buildMapped(userId, categoryId, minutes+"."+seconds, "uid", "cid", "watched").toString(), "VideoWatched.aspx", false, 276);
        finish();
	}
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A new controller is built for each configuration change this activity handles itself.
		setupMediaController();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			reportWatchedAndFinish();
			break;
		default:
			break;
   	 }
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A cancelled Timer cannot take new tasks, so each touch cancels the old pair and
			// schedules a fresh one, restarting the 3000 ms delay from the latest touch.
			if (hideTimer != null) {
				hideTask.cancel();
				hideTimer.cancel();
			}
			hideTimer = new Timer();
			hideTask = new ProgressTimerTask(this);
			hideTimer.schedule(hideTask, hideDelay);
			setControlsVisible(false);

		}
		return super.onTouchEvent(event);
	}

	public static void showControls(VideoPlayerDialog activity) {
		activity.setControlsVisible(true);
	}

	/**
	 * Passing false makes the top bar visible if it is gone; passing true hides it if it is
	 * visible, which is what showControls does.
	 */
	private void setControlsVisible(boolean mPlayerControlsVisible) {
		if (mPlayerControlsVisible) {
			if (topBar.getVisibility() == View.VISIBLE)
				topBar.setVisibility(View.GONE);
		} else {
			if (topBar.getVisibility() == View.GONE){
				topBar.setVisibility(View.VISIBLE);
				
			}
		}
	}
}
