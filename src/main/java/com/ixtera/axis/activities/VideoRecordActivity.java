package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtera.axis.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ConfirmNoListener;
import unnamed.ConfirmYesListener;
import unnamed.DismissDialogListener;
import unnamed.FocusDialogListener;
import unnamed.ProgressUpdater;
import unnamed.RecordCompletionListener;
import unnamed.RecordPreparedListener;
import unnamed.RecordProgressHandler;
import unnamed.RecordTouchListener;
import unnamed.SaveDetailsListener;
import unnamed.SeekBarListener;
import unnamed.StorageConstants;

/**
 * Records a video in the app with MediaRecorder, previewed on the video view's surface, plays it
 * back and opens the sharing screen. A recording stops at about 3 MB.
 */
public class VideoRecordActivity extends Activity implements OnClickListener,
		MediaRecorder.OnInfoListener {
	private TextView timeText;
	private Button recordButton, playButton, uploadButton;
	private CheckBox sendCopyCheckBox;
	private Typeface typeface;
	private VideoView videoView;
	private SeekBar progressBar;

	private MediaRecorder recorder;
	/** Runs ProgressUpdater while recording or playing; set to null to stop it. */
	private Thread progressThread;
	private Handler handler = new RecordProgressHandler(this);
	/** True from the start of playback until it ends or is stopped, including while paused. */
	private boolean playbackActive;

	private String filePath = "";

	/**
	 * Static accessors for the listeners and the handler in package unnamed.
	 */
	public static Thread getRecordingThread(VideoRecordActivity activity) {
		return activity.progressThread;
	}

	public static VideoView getVideoView(VideoRecordActivity activity) {
		return activity.videoView;
	}

	public static MediaRecorder getMediaRecorder(VideoRecordActivity activity) {
		return activity.recorder;
	}

	public static Handler getHandler(VideoRecordActivity activity) {
		return activity.handler;
	}

	public static String getFilePath(VideoRecordActivity activity) {
		return activity.filePath;
	}

	public static TextView getTimeView(VideoRecordActivity activity) {
		return activity.timeText;
	}

	public static SeekBar getProgressBar(VideoRecordActivity activity) {
		return activity.progressBar;
	}

	public static boolean isPlaybackActive(VideoRecordActivity activity) {
		return activity.playbackActive;
	}

	public static void stopPlaybackOf(VideoRecordActivity activity) {
		activity.stopPlayback();
	}

	/** A touch on the video shows or hides the seek bar while there is playback. */
	public static void toggleControlsOf(VideoRecordActivity activity) {
		if (activity.playbackActive) {
			activity.progressBar.setVisibility(activity.progressBar.getVisibility() == View.VISIBLE
					? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The default-camera screen's layout, whose play button and seek bar start GONE there.
		setContentView(R.layout.videorecorddefault);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		ImageView backButton = (ImageView) findViewById(R.id.back);
		TextView heading = (TextView) findViewById(R.id.categoryname);
		timeText = (TextView) findViewById(R.id.time);
		recordButton = (Button) findViewById(R.id.record);
		playButton = (Button) findViewById(R.id.play);
		uploadButton = (Button) findViewById(R.id.upload);
		sendCopyCheckBox = (CheckBox) findViewById(R.id.check);
		videoView = (VideoView) findViewById(R.id.videoView);
		progressBar = (SeekBar) findViewById(R.id.progressBar1);

		recordButton.setTypeface(typeface);
		playButton.setTypeface(typeface);
		uploadButton.setTypeface(typeface);
		heading.setTypeface(typeface);
		timeText.setTypeface(typeface);
		sendCopyCheckBox.setTypeface(typeface);

		backButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		AppUtils.syncLayoutHeight((RelativeLayout) findViewById(R.id.topBar), this);
		backButton.setScaleType(ScaleType.FIT_START);
		// The gallery pick is the default-camera screen's; this screen only records.
		findViewById(R.id.filter).setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.VISIBLE);

		sendCopyCheckBox.setText(getResources().getString(R.string.send_copy));
		timeText.setText("0.00/0.00");
		heading.setText(getResources().getString(R.string.video_recorder));
		heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);

		videoView.setOnPreparedListener(new RecordPreparedListener(this));
		videoView.setOnCompletionListener(new RecordCompletionListener(this));
		videoView.setOnTouchListener(new RecordTouchListener(this));
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		progressBar.setVisibility(View.GONE);

		// Play and upload wait for a recorded file.
		playButton.setEnabled(false);
		uploadButton.setEnabled(false);
	}

	@Override
	public void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onStop() {
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (recorder != null) {
			stopRecording();
		}
		progressThread = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.record:
			// A non-null recorder means a recording is running, so the button stops it.
			if (recorder != null) {
				stopRecording();
			} else if (new File(filePath).exists()) {
				// Delete replaces the last recording; no keeps it and records to a new file.
				ActionDialog dialog = new ActionDialog(this);
				dialog.showMessage(getResources().getString(R.string.delete),
						getResources().getString(R.string.no),
						getResources().getString(R.string.delete_confirmation),
						getResources().getString(R.string.video_recorder), false);
				dialog.getYesButton().setOnClickListener(new ConfirmYesListener(this, dialog));
				dialog.getNoButton().setOnClickListener(new ConfirmNoListener(this, dialog));
			} else {
				startRecording(false);
			}
			break;
		case R.id.play:
			if (videoView.isPlaying()) {
				videoView.pause();
				progressThread = null;
				playButton.setText(getResources().getString(R.string.resume));
				recordButton.setEnabled(true);
				uploadButton.setEnabled(true);
			} else {
				// A paused playback resumes; otherwise the file is opened and
				// RecordPreparedListener starts it once prepared.
				if (playbackActive) {
					videoView.start();
				} else {
					videoView.setVideoPath(filePath);
				}
				playbackActive = true;
				progressBar.setVisibility(View.VISIBLE);
				playButton.setText(getResources().getString(R.string.pause));
				recordButton.setEnabled(false);
				uploadButton.setEnabled(false);
				startProgressThread();
			}
			break;
		case R.id.upload:
			String heading = getResources().getString(R.string.enter) + " "
					+ getResources().getString(R.string.video) + " "
					+ getResources().getString(R.string.details);
			ActionDialog dialog = new ActionDialog(this);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialog.setContentView(dialogView);
			dialog.setCancelable(false);
			dialog.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
			dialog.setTitle(heading);

			Button yesButton = (Button) dialogView.findViewById(R.id.yes);
			Button noButton = (Button) dialogView.findViewById(R.id.no);
			EditText titleEdit = (EditText) dialogView.findViewById(R.id.edittext);
			EditText descriptionEdit = (EditText) dialogView.findViewById(R.id.enterdesc);
			dialogView.findViewById(R.id.description).setVisibility(View.GONE);
			descriptionEdit.setVisibility(View.VISIBLE);
			descriptionEdit.setTypeface(typeface);
			titleEdit.setGravity(Gravity.TOP);
			titleEdit.setTypeface(typeface);
			titleEdit.setVisibility(View.VISIBLE);
			titleEdit.setHint(getResources().getString(R.string.title));
			yesButton.setTypeface(typeface);
			noButton.setTypeface(typeface);
			yesButton.setText(getResources().getString(R.string.share));
			noButton.setText(getResources().getString(R.string.cancel));
			yesButton.setOnClickListener(new SaveDetailsListener(this, titleEdit, descriptionEdit, dialog));
			noButton.setOnClickListener(new DismissDialogListener(this, dialog));
			dialog.show();
			break;
		}
	}

	/**
	 * Starts a recording. With overwrite it records over the current file; otherwise, or when
	 * there is none yet, it records to a new timestamped file in AXIS_MF/Video_Recordings.
	 */
	public void startRecording(boolean overwrite) {
		if (!AppUtils.isExternalStorageMounted()) {
			AppUtils.showNotification(this, getResources().getString(R.string.recording_no_sdcard),
					getResources().getString(R.string.systemmessage), 11, 0, true);
			return;
		}
		if (playbackActive) {
			stopPlayback();
		}
		try {
			if (!overwrite || filePath.equals("")) {
				File dir = new File(StorageConstants.externalStorageDir + "/AXIS_MF/Video_Recordings");
				dir.mkdirs();
				String date = new SimpleDateFormat("yy-MM-dd_HH-mm-ss").format(new Date());
				filePath = new File(dir, date + ".mp4").getAbsolutePath();
			}
			// MediaRecorder needs this order: sources, output format, encoders, output file, then
			// prepare and start.
			recorder = new MediaRecorder();
			recorder.setOnInfoListener(this);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(filePath);
			// The 3 MB limit that the size text shows; onInfo stops the recording there.
			recorder.setMaxFileSize(3000000);
			recorder.setPreviewDisplay(videoView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();

			recordButton.setText(getResources().getString(R.string.stop_record));
			playButton.setEnabled(false);
			uploadButton.setEnabled(false);
			startProgressThread();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	/** Only the size limit is handled; other info codes are ignored. */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			stopRecording();
		}
	}

	private void stopRecording() {
		progressThread = null;
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
			new File(filePath).delete();
		}
		recorder.reset();
		recorder.release();
		recorder = null;
		recordButton.setText(getResources().getString(R.string.record));
		if (new File(filePath).exists()) {
			playButton.setEnabled(true);
			uploadButton.setEnabled(true);
		}
	}

	private void startProgressThread() {
		progressThread = new Thread(new ProgressUpdater(this));
		progressThread.start();
	}

	/** Ends playback and returns the controls to their state before it. */
	private void stopPlayback() {
		progressThread = null;
		playbackActive = false;
		videoView.stopPlayback();
		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		playButton.setText(getResources().getString(R.string.play));
		recordButton.setEnabled(true);
		uploadButton.setEnabled(true);
	}

	/**
	 * Shows "position:duration" as minutes.seconds, as AudioRecordActivity.updateTimeDisplay
	 * does: the seconds of both are padded to two digits.
	 */
	public static void updateTimeText(VideoRecordActivity activity, int duration, int position) {
		String durationStr = duration / 60 + "." + (duration % 60 < 10 ? "0" : "") + duration % 60;
		int secs = position % 60;
		String secsStr = secs < 10 ? "0" + secs : secs + "";
		String positionStr = position >= 60 ? position / 60 + "." + secsStr : "0." + secsStr;
		activity.timeText.setText(positionStr + ":" + durationStr);
	}

	/**
	 * Builds the content details of the recorded video and opens RecommendActivity with them and
	 * the file path, which uploads it.
	 */
	public static void submitContent(VideoRecordActivity activity, String title, String description) {
		JSONObject content_details_json = new JSONObject();
		try {
			String filename = activity.filePath.substring(activity.filePath.lastIndexOf("/") + 1);
			content_details_json.put("type", "createContent");
			JSONObject details = new JSONObject();
			details.put("title", title);
			details.put("description", description);
			details.put("uid", AppState.getInstance().userId);
			details.put("file_extn", filename.substring(filename.lastIndexOf(".") + 1));
			details.put("content_type", "video");
			details.put("push_to_myself", activity.sendCopyCheckBox.isChecked() ? "1" : "0");
			content_details_json.put("data", details);
			Intent intent = new Intent(activity, RecommendActivity.class);
			intent.putExtra("contentdetails", content_details_json.toString());
			intent.putExtra("filepath", activity.filePath);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a system message whose OK button moves the focus to the given field.
	 */
	public static void showEditDialog(VideoRecordActivity activity, EditText editText, String message) {
		ActionDialog actionDialog = new ActionDialog(activity);
		actionDialog.showMessage(null, null, message,
				activity.getResources().getString(R.string.systemmessage), true);
		actionDialog.getOkButton().setOnClickListener(
				new FocusDialogListener(activity, editText, actionDialog));
	}

	/** The argument must not be null. A string of only whitespace counts as blank. */
	public static boolean isBlank(String s) {
		return s.trim().length() == 0;
	}
}
