/*
 * Lets the user record a clip with the device's camera app or pick a video through a content
 * chooser, then plays it and enables a Share button once a playable file is found. Both launches
 * return through onActivityResult, which stores the resolved path in filePath and hands the URI to
 * playVideo. playVideo enables or disables Share depending on whether that path exists. Share
 * opens a details dialog whose button listeners receive this activity, and openRecommendActivity
 * reads filePath and the send-copy checkbox to build the JSON passed to RecommendActivity.
 * showMessageDialog and isBlank are static helpers that take their inputs as arguments.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtera.axis.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.DefaultCameraMediaController;
import unnamed.DismissDefaultCameraListener;
import unnamed.FocusDefaultCameraListener;
import unnamed.SaveDetailsDefaultCameraListener;

/**
 * Records a video with the default camera application or picks one from the
 * gallery, plays it back and opens the sharing screen.
 */
public class VideoRecordActivityDefaultCamera extends Activity implements OnClickListener{
	private ImageView   backButton;
	private TextView    timeText;
	private Button      recordButton;
	private Button      uploadButton;
	private CheckBox    sendCopyCheckBox;
	private Typeface    typeface;
	private VideoView   videoView;
	private ImageView filterButton;

	/**
	 * Absolute path of the chosen video, empty until onActivityResult resolves one. playVideo
	 * reads it to check the file, and openRecommendActivity reads it for the name and extension.
	 */
	private String filePath = "";

	/* (non-Javadoc)
	 * Set the variables, initialize video view.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.videorecorddefault);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The font is loaded once and reused for every text view here and in the details dialog.
		typeface = Typeface.createFromAsset(getAssets() , "myriad.otf");
		backButton      = (ImageView)findViewById(R.id.back);
		TextView heading = (TextView)findViewById(R.id.categoryname);
		timeText        = (TextView)findViewById(R.id.time);
		recordButton    = (Button)findViewById(R.id.record);
		uploadButton    = (Button)findViewById(R.id.upload);
		sendCopyCheckBox = (CheckBox)findViewById(R.id.check);
		videoView    = (VideoView) findViewById(R.id.videoView);
		filterButton    = (ImageView)findViewById(R.id.filter);

		recordButton.setTypeface(typeface);
		uploadButton.setTypeface(typeface);
		heading.setTypeface(typeface);
		timeText.setTypeface(typeface);
		sendCopyCheckBox.setTypeface(typeface);

		recordButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
		AppUtils.syncLayoutHeight(topBar, this);

		//setting scale type
		backButton.setScaleType(ScaleType.FIT_START);
		filterButton.setScaleType(ScaleType.FIT_END);

		sendCopyCheckBox.setText(getResources().getString(R.string.send_copy));
		// Initial position and duration text shown before any video is loaded.
		timeText.setText("0.00/0.00");
		heading.setText(getResources().getString(R.string.video_recorder));
		// Heading and timer text are sized in raw pixels to the shared largeSize, so they scale
		// with the top bar.
		heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		backButton.setOnClickListener(this);
		// Share stays disabled until playVideo finds the chosen file on disk, so the details
		// dialog cannot be opened without a path.
		uploadButton.setEnabled(false);
	}

	/* (non-Javadoc)
	 * Starts the session timer for the screen.
	 */
	@Override
	public void onResume() {
		// The timer is started before super.onResume on every return to this screen, including
		// coming back from the camera or the chooser.
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * Stops the session timer when the application is no longer on top.
	 */
	@Override
	public void onStop() {
		// The timer stops only when the app now in front has a package name without
		// "com.ixtera.axis", for example the camera app launched from here.
		String  topPackageName =AppUtils.getTopPackageName(this);
		if(!topPackageName.contains("com.ixtera.axis"))
			AppUtils.stopSessionTimer(this);
		super.onStop();
	}

	/**
	 * Back finishes the activity directly, the same as tapping the on-screen back image.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * Onclick action will be performed accordingly 
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.back:
			finish();
			break;
		//just to select the file 

		case R.id.filter:
			Intent openVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openVideoIntent.setType("video/*");
			startActivityForResult(openVideoIntent, 1999);
			break;
			//this will open default recorder application to record video
		case R.id.record:
			try {
				// Playback is stopped first so the current clip is not still playing while the
				// camera app records.
				if(videoView.isPlaying())
					videoView.stopPlayback();

				// Recording needs external storage; without it only a system notification is shown
				// and no camera app is launched.
				if(AppUtils.isExternalStorageMounted() )
				{
					Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10 * 1000);
					// In MediaStore's quality scale, 0 requests low quality.
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					startActivityForResult(intent, 221);
				}
				else
					AppUtils.showNotification(VideoRecordActivityDefaultCamera.this, getResources().getString(R.string.recording_no_sdcard), getResources().getString(R.string.systemmessage), 11,0, true);
			} catch (Exception e) { 
				// Any failure launching the camera, such as no app handling the capture intent, is
				// only logged and the screen stays as it was.
				e.printStackTrace();
			}
			break;
			//second dialog will be popped up to enter the video details
		case R.id.upload:
			// The title is built from three separate string resources joined with single spaces.
			String heading =  getResources().getString(R.string.enter)+" "+getResources().getString(R.string.video)+" "+getResources().getString(R.string.details);
			String yesButtonText = getResources().getString(R.string.share);
			String noButtonText = getResources().getString(R.string.cancel);

			ActionDialog dialog = new ActionDialog(this);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
			LayoutInflater inflater = LayoutInflater.from(VideoRecordActivityDefaultCamera.this);
			View dialogView = inflater.inflate(R.layout.dialog,null);
			dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialog.setContentView(dialogView);
			// Not cancelable, so back presses and outside touches do not dismiss it; its two
			// buttons carry the listeners.
			dialog.setCancelable(false);
			dialog.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
			dialog.setTitle(heading);

			Button yesButton = (Button)dialogView.findViewById(R.id.yes);
			Button noButton = (Button)dialogView.findViewById(R.id.no);
			TextView descriptionText = (TextView)dialogView.findViewById(R.id.description);
			EditText editText = (EditText)dialogView.findViewById(R.id.edittext);
			EditText enterDescription = (EditText)dialogView.findViewById(R.id.enterdesc);
			// The read-only description text is hidden and both inputs are shown: editText takes
			// the title, as its hint says, and enterDescription takes the description.
			descriptionText.setVisibility(View.GONE);
			enterDescription.setVisibility(View.VISIBLE);
			enterDescription.setTypeface(typeface);
			editText.setGravity(Gravity.TOP);
			editText.setTypeface(typeface);
			editText.setVisibility(View.VISIBLE);
			yesButton.setTypeface(typeface);
			noButton.setTypeface(typeface);
			yesButton.setText(yesButtonText);
			noButton.setText(noButtonText);
			editText.setHint(getResources().getString(R.string.title));
			// Share hands this activity, both input fields and the dialog to
			// SaveDetailsDefaultCameraListener; Cancel gets only the activity and the dialog.
			yesButton.setOnClickListener(new SaveDetailsDefaultCameraListener(VideoRecordActivityDefaultCamera.this, editText, enterDescription, dialog));
			noButton.setOnClickListener(new DismissDefaultCameraListener(VideoRecordActivityDefaultCamera.this, dialog));
			dialog.show();
			break;
		}
	}

	/**
	 * Builds the content details of the selected video and opens the
	 * recommend activity with them and the file path.
	 */
	public static void openRecommendActivity(VideoRecordActivityDefaultCamera activity, String title, String description){
		// Produces {"type":"createContent","data":{title, description, uid, file_extn,
		// content_type:"video", push_to_myself}} and passes it as a string extra together with the
		// raw path.
		JSONObject content_details_json = new JSONObject();
		try {
			// Worked example: "/sdcard/DCIM/clip.mp4" gives filename "clip.mp4". A path without a
			// slash is used whole, because lastIndexOf returns -1 and the substring starts at 0.
			String filename = activity.filePath.substring(activity.filePath.lastIndexOf("/") + 1, activity.filePath.length());
			content_details_json.put("type", "createContent");
			JSONObject details = new JSONObject();
			details.put("title", title);
			details.put("description", description);
			details.put("uid", AppState.getInstance().userId);
			// The extension is the text after the last dot, "mp4" for "clip.mp4". A name with no
			// dot yields the whole name, and an empty filePath yields an empty string.
			details.put("file_extn", filename.substring(filename.lastIndexOf(".") + 1, filename.length()));
			details.put("content_type", "video");
			// push_to_myself is sent as the string "1" or "0", taken from the send-copy checkbox,
			// not as a JSON boolean.
			if(activity.sendCopyCheckBox.isChecked())
				details.put("push_to_myself", "1");
			else
				details.put("push_to_myself", "0");
			content_details_json.put("data", details);
			Intent recommendActivityIntent = new Intent(activity , RecommendActivity.class);
			recommendActivityIntent.putExtra("contentdetails", content_details_json.toString());
			recommendActivityIntent.putExtra("filepath",activity.filePath);
			activity.startActivity(recommendActivityIntent);
		} catch ( JSONException e ) {
			// A JSON error is only logged, and RecommendActivity is then not started because
			// startActivity sits inside the same try.
			e.printStackTrace();
		}
	}
	
	public static void showMessageDialog(VideoRecordActivityDefaultCamera activity,
			EditText editText, String message) {
		// Shows the message in a new ActionDialog titled with the system-message string. It then
		// sets the OK button's listener to a FocusDefaultCameraListener holding the given field.
		final ActionDialog actionDialog = new ActionDialog(activity);
		actionDialog.showMessage(null, null,
				message,
				activity.getResources().getString(R.string.systemmessage), true);
		actionDialog.getOkButton().setOnClickListener(
				new FocusDefaultCameraListener(activity,
						editText, actionDialog));
	}
	/**
	 * Returns true for empty or whitespace-only text such as "  ". s must not be null, because
	 * trim is called on it directly.
	 */
	public static boolean isBlank(String s) {
		return s.trim().length() == 0;
	}

	/* (non-Javadoc)
	 * Called after the recorder (request code 221) or the gallery picker
	 * (request code 1999) returns; plays the chosen video.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{

		case 221:
			// A null intent or a null URI leaves filePath and the player untouched.
			if (data != null && data.getData()!= null) {
				Uri uri = data.getData();
				if (uri != null) {
					// filePath is set before playVideo is called, because playVideo checks that
					// path, not the URI, for an existing file.
					filePath = AppUtils.getPathFromUri(uri, this);
					playVideo(uri);
				}
			}
			break;
		case 1999:
			if (data != null && data.getDataString() != null) {
				// The chooser's URI string is parsed twice: once to resolve the path and once for
				// playback.
				filePath = AppUtils.getPathFromUri(Uri.parse(data.getDataString()), this);
				playVideo(Uri.parse(data.getDataString()));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plays the video when its file exists and enables uploading.
	 */
	private void playVideo( Uri uri) {
		try {
			// When the path names no existing file, Share is turned off again, undoing any earlier
			// enable, and nothing plays.
			File file = new File(filePath);
			if(!file.exists())
				uploadButton.setEnabled(false);
			else {
				MediaController mc = new MediaController(this);
				videoView.setMediaController(new DefaultCameraMediaController(VideoRecordActivityDefaultCamera.this,
						VideoRecordActivityDefaultCamera.this, mc));
				
				videoView.setMediaController(mc);
				videoView.setVisibility(View.VISIBLE);
				// The player reads the URI; filePath only decides whether playback is attempted.
				videoView.setVideoURI(uri);
				videoView.start();
				try {
					// The Record label is reset and Share enabled only after playback has started.
					// An exception here or above is logged and leaves the buttons as they were.
					recordButton.setText(getResources().getString(R.string.record));
					recordButton.setEnabled(true);
					uploadButton.setEnabled(true);
				} catch (Exception e) {e.printStackTrace();}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
}
