/*
 * Records up to a minute of microphone audio to a timestamped file in the external
 * Audio_Recordings folder, plays either that file or one chosen in the system content picker, and
 * hands the chosen file to RecommendActivity with a JSON description. filePath is the state all
 * three paths share: recording writes to it, the picker replaces it, and playback and upload read
 * it. At most one MediaRecorder and one MediaPlayer are held at a time. Recording and playback
 * each disable the buttons for the other. A background thread runs progressRunnable during both,
 * and stopProgressUpdates ends it.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtera.axis.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.AudioRecordHandler;
import unnamed.FocusAndDismissClickListener;
import unnamed.PlaybackCompletionListener;
import unnamed.PlaybackProgressTicker;
import unnamed.SeekBarChangeListener;
import unnamed.StorageConstants;

/**
 * This activity allows the user to record Audio and share
 */
public class AudioRecordActivity extends Activity implements OnInfoListener,
		OnClickListener {
	private ImageView backButton, filterButton;
	private TextView timeLabel;
	private EditText titleText, descriptionText;
	private Button playRecordButton, recordButton, uploadButton;
	private SeekBar progressBar;
	private String userName;
	private CheckBox sendMeCheck;
	private Typeface typeface;

	/**
	 * Path of the file to play, record to or upload. It starts empty, so tapping Play before any
	 * recording or pick finds no file and only disables Play and Upload.
	 */
	private String filePath = "";
	/**
	 * Last path this screen recorded to; it is compared with filePath to decide whether the next
	 * recording reuses that name.
	 */
	private String recordedPath;

	/**
	 * Wall-clock start of the current recording in milliseconds, read through getRecordStartTime.
	 */
	private long recordStartTime;

	private MediaRecorder recorder;
	private MediaPlayer player;

	/**
	 * A new thread is started for each recording and for each playback start or resume;
	 * stopProgressUpdates interrupts it and clears the field.
	 */
	private Thread progressThread;
	/**
	 * Both objects are built with this activity; stopProgressUpdates removes any posts of
	 * progressRunnable still queued on progressHandler.
	 */
	private Handler progressHandler = new AudioRecordHandler(this);
	Runnable progressRunnable = new PlaybackProgressTicker(this);

	/**
	 * These static accessors let code outside the class read private state. They return the live
	 * fields, which are null when no recorder, player or thread exists.
	 */
	public static MediaRecorder getRecorder(AudioRecordActivity recordActivity) {
		return recordActivity.recorder;
	}

	public static Thread getProgressThread(AudioRecordActivity recordActivity) {
		return recordActivity.progressThread;
	}

	public static MediaPlayer getPlayer(AudioRecordActivity recordActivity) {
		return recordActivity.player;
	}

	public static SeekBar getProgressBar(AudioRecordActivity recordActivity) {
		return recordActivity.progressBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userName = AppState.getInstance().getDeviceIdentifier(this);

		setContentView(R.layout.audiorecord);

		// Keeps the keyboard hidden on entry even though the screen has text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");
		backButton = (ImageView) this.findViewById(R.id.back);
		TextView titleLabel = (TextView) this.findViewById(R.id.categoryname);
		timeLabel = (TextView) this.findViewById(R.id.time);
		titleText = (EditText) this.findViewById(R.id.titlescreen);
		playRecordButton = (Button) this.findViewById(R.id.play);
		recordButton = (Button) this.findViewById(R.id.record);
		uploadButton = (Button) this.findViewById(R.id.upload);
		descriptionText = (EditText) this.findViewById(R.id.channelname);
		sendMeCheck = (CheckBox) this.findViewById(R.id.check);
		progressBar = (SeekBar) this.findViewById(R.id.progressBar1);
		filterButton = (ImageView) this.findViewById(R.id.filter);

		playRecordButton.setTypeface(typeface);
		recordButton.setTypeface(typeface);
		uploadButton.setTypeface(typeface);
		descriptionText.setTypeface(typeface);
		titleText.setTypeface(typeface);
		titleLabel.setTypeface(typeface);
		timeLabel.setTypeface(typeface);
		sendMeCheck.setTypeface(typeface);

		playRecordButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		AppUtils.syncLayoutHeight(
				(RelativeLayout) this.findViewById(R.id.topBar), this);

		backButton.setScaleType(ScaleType.FIT_START);
		filterButton.setScaleType(ScaleType.FIT_END);
		sendMeCheck.setText(getResources().getString(R.string.send_copy));
		// Placeholder in the same minutes.seconds layout that updateTimeDisplay writes.
		timeLabel.setText("0.00/0.00");
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);
		timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().largeSize);

		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		// The seek bar stays hidden until togglePlayback starts playback.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
	}

	@Override
	public void onResume() {
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// The session timer stops only when the top task is outside this application's package, so
		// moving between the application's own screens keeps it running.
		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		stopAndFinish();
	}

	/**
	 * The recording is stopped first so its file is finalized. Then the player is released and
	 * progress updates stop before the activity finishes.
	 */
	private void stopAndFinish() {
		if (recorder != null) {
			stopRecording();
		}
		resetPlayer();
		stopProgressUpdates();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			stopAndFinish();
			break;
		case R.id.filter:
			// Select file
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Any audio MIME type is offered, and the picked result comes back through
			// onActivityResult.
			intent.setType("audio/*");
			startActivityForResult(intent, 1999);

			break;
		case R.id.record:
			// Record works as a toggle: with no recorder it sets one up and starts it, and
			// otherwise the else branch stops it.
			if (recorder == null) {
				try {
					if (recorder != null) {
						stopRecording();
					}

					recorder = new MediaRecorder();
					recorder.setOnInfoListener(this);

					if (AppUtils.isExternalStorageMounted()) {
						// Play and Upload stay disabled while recording; stopRecording enables
						// them again once the file exists.
						playRecordButton.setEnabled(false);
						uploadButton.setEnabled(false);

						if (progressBar.getVisibility() == View.VISIBLE) {
							progressBar.setVisibility(View.GONE);
						}

						recordButton.setText(getResources().getString(
								R.string.stop_record));
						playRecordButton.setText(getResources().getString(
								R.string.play));
						progressBar.setProgress(0);

						// Dropping the player makes the next Play tap go through preparePlayer,
						// which opens the file that is about to be recorded.
						if (player != null) {
							player.release();
						}
						player = null;

						// A new timestamped name is made unless the current path is this screen's own
						// earlier recording, which the new recording then overwrites. A picked file
						// is never written to.
						if (!filePath.equals(recordedPath) || !(new File(filePath)).exists()) {
							File dir = new File(
									StorageConstants.externalStorageDir
											+ "/AXIS_MF/Audio_Recordings");
							if (!dir.exists()) {
								dir.mkdirs();
							}

							String directory = dir.toString();

							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yy-MM-dd_HH-mm-ss");
							String date = dateFormat.format(new Date());

							File outputFile = new File(directory, date + ".mp3");
							filePath = outputFile.getAbsolutePath();
						}
						recordedPath = filePath;

						// MediaRecorder needs this order: source, format and encoder, then output
						// file and limits, then prepare before start.
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						recorder.setOutputFile(filePath);
						// With a limit of 60000 ms, onInfo receives MAX_DURATION_REACHED after 60
						// seconds and stops the recording.
						recorder.setMaxDuration(60000);

						recorder.prepare();
						recorder.start();

						recordStartTime = System.currentTimeMillis();
						// The same progressRunnable used for playback runs during recording.
						// recordStartTime is set just before it, so the elapsed time starts near
						// zero.
						progressThread = new Thread(progressRunnable);
						progressThread.start();
					} else {
						// Without mounted external storage, a notification is shown instead of
						// recording.
						AppUtils.showNotification(this, getResources()
								.getString(R.string.recording_no_sdcard),
								getResources().getString(
										R.string.systemmessage),
								11,
								0, true);
					}
				} catch (Exception e) {
					// A failure in setup, prepare or start releases the recorder so the next tap
					// starts over. Play and Upload return only if a file exists at filePath.
					e.printStackTrace();
					if (recorder != null) {
						recorder.release();
						recorder = null;
					}
					stopProgressUpdates();
					recordButton.setText(getResources().getString(
							R.string.record));
					if ((new File(filePath)).exists()) {
						playRecordButton.setEnabled(true);
						uploadButton.setEnabled(true);
					}
				}
			} else {
				stopRecording();
			}
			break;
		case R.id.play:
			// The first tap opens filePath and starts playing; later taps pause or resume the same
			// player.
			if (player == null) {
				preparePlayer(filePath);
			} else {
				String file = filePath;
				togglePlayback();
			}
			break;
		case R.id.upload:
			boolean error = false;

			// Only the first empty field is reported, title before description. isBlank trims, so
			// a field of only spaces counts as empty.
			if (isBlank(titleText.getText().toString())) {
				error = true;
				showValidationError(titleText, getResources().getString(
						R.string.title_cannot_b_empty));
			} else if (isBlank(descriptionText.getText().toString())) {
				error = true;
				showValidationError(descriptionText, getResources().getString(
						R.string.description_cannot_b_empty));
			}

			if (!error) {
				final String title = titleText.getText().toString();
				final String details = descriptionText.getText().toString();

				final JSONObject json = new JSONObject();
				try {
					// The name is the text after the last slash, and the extension is the text
					// after its last dot. For example, a path ending in /Audio_Recordings/a.mp3
					// gives a.mp3 and then mp3. With no dot, lastIndexOf returns -1 and the whole
					// name becomes the extension.
					String fileName = filePath.substring(
							filePath.lastIndexOf("/")+1, filePath.length());
					// The request has a type plus a data object holding title, description, uid,
					// file_extn, content_type and push_to_myself. push_to_myself is the string 1
					// or 0, taken from the checkbox.
					json.put("type", "createContent");
					JSONObject data = new JSONObject();
					data.put("title", title);
					data.put("description", details);
					data.put("uid", AppState.getInstance().userId);
					data.put("file_extn",  fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()));
					data.put("content_type", "audio");
					if (sendMeCheck.isChecked())
						data.put("push_to_myself", "1");
					else
						data.put("push_to_myself", "0");
					json.put("data", data);

					// The JSON travels as a string extra together with the file path, and this
					// screen is not finished, so it stays underneath.
					Intent recommendIntent = new Intent(this, RecommendActivity.class);
					recommendIntent.putExtra("contentdetails", json.toString());
					recommendIntent.putExtra("filepath", filePath);
					startActivity(recommendIntent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showValidationError(final EditText field, String message) {
		final ActionDialog dialog = new ActionDialog(this);
		dialog.showMessage(
				null,
				null,
				message,
				getResources().getString(R.string.systemmessage),
				true);

		dialog.getOkButton().setOnClickListener(
				new FocusAndDismissClickListener(this, field, dialog));
	}

	private static boolean isBlank(String str) {
		return str.trim().length() == 0;
	}

	/**
	 * Works when nothing is running: the null check skips the interrupt, and removeCallbacks still
	 * drops any queued posts.
	 */
	private void stopProgressUpdates() {
		if (progressThread != null) {
			progressThread.interrupt();
			progressThread = null;
		}
		progressHandler.removeCallbacks(progressRunnable);
	}

	public static Handler getProgressHandler(AudioRecordActivity recordActivity) {
		return recordActivity.progressHandler;
	}

	public static long getRecordStartTime(AudioRecordActivity recordActivity) {
		return recordActivity.recordStartTime;
	}

	/**
	 * elapsed is shown as minutes.seconds, with the seconds padded to two digits. progress is
	 * split and padded the same way. For example, elapsed 75 and progress 65 give
	 * "1.15:1.05".
	 */
	public static void updateTimeDisplay(AudioRecordActivity recordActivity,
			int progress, long elapsed) {
		String progressStr = progress / 60 + "."
				+ (progress % 60 < 10 ? "0" : "") + progress % 60;
		int secs = (int) (elapsed % 60);
		String secsStr = secs < 10 ? "0" + secs : secs + "";
		String seconds = elapsed >= 60 ? (int) elapsed / 60 + "."
				+ (secsStr) : "0." + (secsStr);

		recordActivity.timeLabel
				.setText(seconds + ":" + progressStr);
	};

	@Override
	public void onInfo(MediaRecorder arg0, int arg1, int arg2) {
		switch (arg1) {
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
			stopRecording();
			break;
		}
	}

	/**
	 * Any earlier player is released first. A missing file disables Play and Upload and hides the
	 * seek bar. Otherwise the file is opened through its descriptor, prepared synchronously and
	 * started through togglePlayback.
	 */
	private void preparePlayer(String file) {
		if (player != null) {
			resetPlayer();
		}

		try {
			if (!(new File(file)).exists()) {
				playRecordButton.setEnabled(false);
				uploadButton.setEnabled(false);
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
			} else {
				FileInputStream fis = new FileInputStream(file);
				try {
					player = new MediaPlayer();
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(fis.getFD());
				} finally {
					// The descriptor may be closed once setDataSource has returned, so the stream
					// is closed before prepare.
					fis.close();
				}
				player.prepare();
				player.setOnCompletionListener(new PlaybackCompletionListener(
						this));
				togglePlayback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a non-null player. The seek bar maximum is set to the duration in milliseconds on
	 * each start. Starting disables Record and Upload, and pausing re-enables them and relabels
	 * the button as resume.
	 */
	private void togglePlayback() {
		if (!player.isPlaying()) {
			progressBar.setMax(player.getDuration());
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}

			playRecordButton.setEnabled(true);
			playRecordButton.setText(getResources().getString(R.string.pause));
			recordButton.setEnabled(false);
			uploadButton.setEnabled(false);
			player.start();

			progressThread = new Thread(progressRunnable);
			progressThread.start();
		} else {
			player.pause();
			stopProgressUpdates();
			recordButton.setEnabled(true);
			uploadButton.setEnabled(true);
			playRecordButton.setText(getResources()
					.getString(R.string.resume));
		}
	}

	/**
	 * Public static entry to resetPlayer for code outside the class.
	 */
	public static void resetPlayerOf(AudioRecordActivity recordActivity) {
		recordActivity.resetPlayer();
	}

	/**
	 * The player is nulled so the next Play tap prepares it again. Record and Upload are
	 * re-enabled together, and only when Record was disabled, as it is during playback.
	 */
	private void resetPlayer() {
		stopProgressUpdates();
		progressBar.setProgress(0);
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
		playRecordButton.setText(getResources().getString(R.string.play));
		if (!recordButton.isEnabled()) {
			recordButton.setEnabled(true);
			uploadButton.setEnabled(true);
		}
	}

	/**
	 * Callers reach this only with a live recorder: stopAndFinish checks for one, the Record
	 * toggle takes this branch only when one exists, and onInfo comes from one.
	 */
	private void stopRecording() {
		try {
			stopProgressUpdates();
			// If stop throws, for example when nothing was captured, the recorder is still
			// reset and released.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
				// Deleting the failed file keeps Play and Upload disabled below, since they are
				// re-enabled only when the file exists.
				new File(filePath).delete();
			}
			recorder.reset();
			recorder.release();
			recorder = null;

			// Play is disabled when recording starts, so this re-enables both buttons after a
			// recording that left a file.
			if (!playRecordButton.isEnabled()) {
				if ((new File(filePath)).exists()) {
					playRecordButton.setEnabled(true);
					uploadButton.setEnabled(true);
				}
			}
			recordButton.setText(getResources().getString(R.string.record));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 1999 matches the picker started by the filter button. resultCode is not
	 * checked, and a cancel with no data changes nothing. Once a file is picked, filePath points
	 * to an existing file, and the next recording gets a new name instead of writing to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1999:
				if (data != null && data.getDataString() != null) {
					filePath = AppUtils.getPathFromUri(
							Uri.parse(data.getDataString()), this);
					// The picked file starts playing at once, and any current player is released
					// first.
					preparePlayer(filePath);
				}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
