/*
 * Shows one content item (video, audio or PDF), taken from the shared content map by its position,
 * and lets the user bookmark, like, share, download and open it. onCreate binds the item's fields
 * to views. onResume registers a local receiver for download and playback actions and uses the
 * stored download percentage to choose between a progress display and the sync button. Opening
 * goes through startContent: at 100 percent it first shows a survey screen, whose result code
 * leads into openContent, which looks for the file on external storage and then in the app's files
 * directory. Audio plays through a bound MediaPlayerService, with a seek bar updated every half
 * second and a foreground notification while playing. In search mode, bookmark, share, sync and
 * like go through VideoActionTask instead of the local store.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.services.MediaPlayerService;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.RecommendedByVO;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionDialog;
import unnamed.ActivityActionReceiver;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.VideoScreenDismissDialogListener;
import unnamed.DownloadListener;
import unnamed.DownloadScheduler;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.PauseResumeDialog;
import unnamed.PdfMarketClickListener;
import unnamed.ProgressRunnable;
import unnamed.QualityListAdapter;
import unnamed.ActionListener;
import unnamed.ServerRequest;
import unnamed.ShareConfirmListener;
import unnamed.StorageConstants;
import unnamed.VideoActionTask;
import unnamed.VideoOptionsController;
import unnamed.VideoSeekBarListener;
import unnamed.VideoServiceConnection;

/**
 * Implements the dismiss, click, download and action callbacks itself, so the download receiver,
 * dialogs and helper tasks all report back into this one instance.
 */
public class VideoScreenActivity extends Activity implements DialogInterface.OnDismissListener, View.OnClickListener, DownloadListener, ActionListener {
	private Button unlockButton;
	private DataVO data;
	private String uid;
	private Button playAudioButton;
	private RelativeLayout progressLayout, tableContentsLayout;
	private ImageThumbLayout thumbnailLayout;
	private Button likesButton, shareButton, syncButton;
	private Button closeButton;
	private TextView titleView, durationView, categoryView, speakerView, descriptionView, progressPercentageView;
	private TextView likesView, aboutAuthorView, aboutVideoView, authorDesignationView, authorDescriptionView;
	ImageView backButton, bookmarkButton;
	private Typeface typeface;
	private ServerRequest serverRequest;
	private TextView categoryNameView;
	private ProgressBar progressBar;
	/**
	 * Last download percentage read from LocalDataStore; fetchProgress, setProgressValue,
	 * updateDownloadState and checkDownloadProgress all overwrite it.
	 */
	private int progress;
	public boolean isSearch;
	private LinearLayout recommendersLayout;
	private ActivityActionReceiver downloadReceiver;
	/**
	 * Quality-choice dialog built by openContent; onDismiss sets it back to null.
	 */
	private Dialog dialog;
	/**
	 * Index of the item in AppState's content map; stays -1 until it is read from the intent or
	 * from the preferences saved in onStop.
	 */
	private int position = -1;
	private String cid;
	private String contentType;
	private MediaPlayerService mediaService;
	/**
	 * Read by unbindMediaService, so the connection is released at most once for each bind; only
	 * setServiceBound changes it from outside.
	 */
	private boolean isServiceBound = false;

	// Service Connection for Media Service
	private ServiceConnection serviceConnection = new VideoServiceConnection(this);
	// Related to the seekbar to display the duration and playing progress
	// of the music
	private SeekBar seekBar;
	/**
	 * Kept so that startSeekUpdates and onDestroy can remove the pending update from the handler
	 * before posting another or leaving.
	 */
	private Runnable progressRunnable;
	private Handler handler = new Handler();
	// Path of the audio file being played
	private String playingPath = null;

	// Accessors used by the listeners and tasks of this screen
	public static String getCid(VideoScreenActivity activity) {
		return activity.cid;
	}

	public static String getUid(VideoScreenActivity activity) {
		return activity.uid;
	}

	public static DataVO getData(VideoScreenActivity activity) {
		return activity.data;
	}

	public static ServerRequest getServerRequest(VideoScreenActivity activity) {
		return activity.serverRequest;
	}

	/**
	 * These setters let code outside this class change the binding flag and the service reference
	 * that the audio methods below read.
	 */
	public static void setServiceBound(VideoScreenActivity activity, boolean bound) {
		activity.isServiceBound = bound;
	}

	public static MediaPlayerService getMediaService(VideoScreenActivity activity) {
		return activity.mediaService;
	}

	/**
	 * mediaService stays null until set here. stopAudio returns early while it is null, but
	 * toggleAudio, setupAudioControls and startSeekUpdates call it directly, so they need a bound
	 * service.
	 */
	public static void setMediaService(VideoScreenActivity activity, MediaPlayerService service) {
		activity.mediaService = service;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The intent is read before super.onCreate. The restore path below runs only when the
		// intent carries no extras at all.
		Intent activityIntent = getIntent();
		super.onCreate(savedInstanceState);
		// All setup runs in one try. Any exception skips the rest, and the catch finishes the
		// screen only if no item was found.
		try {
			downloadReceiver = new ActivityActionReceiver(this, (byte) 0);
			serverRequest = new ServerRequest(this);
			if (activityIntent.getExtras() != null) {
				// The position extra may be of any type and is parsed from its string form, so an
				// Integer and a numeric String both work. A missing position extra throws here and
				// ends in the catch.
				position = Integer.parseInt(activityIntent.getExtras().get("position").toString());
				uid = activityIntent.getExtras().get("uid") != null ? activityIntent.getExtras().get("uid").toString() : null;
				// A missing uid extra falls back to the user id held by AppState.
				if (uid == null) {
					uid = AppState.getInstance().userId;
				}
				isSearch = activityIntent.getExtras().getBoolean("search");
			} else {
				// Without extras, the position, uid and search flag saved in onStop are read back,
				// so the screen reopens on the same item.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				// This cid matters only if no item is found; when one is found, its own cid
				// replaces this value below.
				cid = settings.getString("cid", "n/a");
				uid = settings.getString("uid", null);
				position = settings.getInt("position", -1);
				isSearch = settings.getBoolean("search", false);
			}
			setContentView(R.layout.videoscreen);

			typeface = Typeface.createFromAsset(getAssets(), "myriad.otf");

			categoryNameView = (TextView) findViewById(R.id.categoryname);
			titleView = (TextView) findViewById(R.id.title);
			categoryView = (TextView) findViewById(R.id.category);
			durationView = (TextView) findViewById(R.id.duration);
			speakerView = (TextView) findViewById(R.id.speaker);
			descriptionView = (TextView) findViewById(R.id.description);
			syncButton = (Button) findViewById(R.id.sync);
			likesButton = (Button) findViewById(R.id.imagelikes);
			shareButton = (Button) findViewById(R.id.share);
			likesView = (TextView) findViewById(R.id.likes);
			aboutAuthorView = (TextView) findViewById(R.id.aboutauthor);
			aboutVideoView = (TextView) findViewById(R.id.aboutvideo);
			authorDescriptionView = (TextView) findViewById(R.id.authordescription);
			authorDesignationView = (TextView) findViewById(R.id.authordesgnation);
			thumbnailLayout = (ImageThumbLayout) findViewById(R.id.videoimage);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			progressPercentageView = (TextView) findViewById(R.id.txtProgressPercentage);
			progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

			backButton = (ImageView) findViewById(R.id.back);
			bookmarkButton = (ImageView) findViewById(R.id.bookmark);
			unlockButton = (Button) findViewById(R.id.unlock);
			RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			tableContentsLayout = (RelativeLayout) findViewById(R.id.tablecontents);
			recommendersLayout = (LinearLayout) findViewById(R.id.recommenders);
			TextView recommendedText = (TextView) findViewById(R.id.recommendedtext);
			backButton.setScaleType(ImageView.ScaleType.FIT_START);
			AppUtils.syncLayoutHeight(topBar, this);
			// The bookmark icon is made square: both this height and the width set below take the
			// nav bar height from AppState.
			bookmarkButton.getLayoutParams().height = AppState.getInstance().navBarHeight;

			// Text sizes are raw pixel values (COMPLEX_UNIT_PX) taken from AppState's large,
			// medium and small sizes, so no density scaling is added on top.
			categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
			authorDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			authorDesignationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			speakerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			likesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			aboutAuthorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			recommendedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			aboutVideoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);

			bookmarkButton.getLayoutParams().width = AppState.getInstance().navBarHeight;

			categoryNameView.setTypeface(typeface);
			aboutAuthorView.setTypeface(typeface);
			authorDescriptionView.setTypeface(typeface);
			authorDesignationView.setTypeface(typeface);
			aboutVideoView.setTypeface(typeface);
			titleView.setTypeface(typeface);
			durationView.setTypeface(typeface);
			categoryView.setTypeface(typeface);
			speakerView.setTypeface(typeface);
			descriptionView.setTypeface(typeface);
			likesView.setTypeface(typeface);
			unlockButton.setTypeface(typeface);
			recommendedText.setTypeface(typeface);

			syncButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			bookmarkButton.setOnClickListener(this);
			unlockButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			// A null lookup skips all binding below without finishing the screen. onResume and
			// onStart then skip their work through their own null checks.
			data = AppState.getInstance().content.getMap().get(position);

			if (data != null) {
				// Setting data values to view components
				cid = data.getCid();
				// A liked item gets the selected icon and no click listener, so its likes cannot
				// be raised again from this screen. The imagelikes case in onClick also checks
				// isFav.
				if (data.isFav()) {
					likesButton.setBackgroundResource(R.drawable.likeselected);
				} else {
					likesButton.setOnClickListener(this);
				}
				aboutAuthorView.setText(getResources().getString(R.string.about) + " " + data.getSpeaker());

				updateLikesViews();
				String unescaped = AppUtils.unescapeUnicode(data.getTitle());
				titleView.setText(unescaped);
				// The duration and optional sub-name are shown over translucent black only for the
				// "v" and "audio" types; other types keep the layout's defaults.
				if (data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio")) {
					durationView.setText(data.getTime() + " " + data.getOptionalSubName() + " ");
					durationView.setBackgroundColor(0x44000000);
				}
				categoryView.setText(getResources().getString(R.string.category) + " : " + data.getCategory());
				speakerView.setText(getResources().getString(R.string.from) + " " + data.getSpeaker());
				String description = AppUtils.unescapeUnicode(data.getInfo());
				descriptionView.setText(description);
				if (data.getIsLock() == 1) {
					unlockButton.setVisibility(View.VISIBLE);
				} else {
					unlockButton.setVisibility(View.GONE);
				}
				// If either author field is empty, AppUtils.applyAuthorInfo tries to fill both
				// from the meta author array. On success the item is saved and a "refresh_view"
				// broadcast is sent. If it fails and both fields are empty, the author section is
				// hidden. If only one is empty, neither text is set here.
				if (data.getAuthorDesignation().equals("") || data.getAuthorDescription().equals("")) {
					if (AppUtils.applyAuthorInfo(AppState.getInstance().meta.getAuthorarray(), data)) {
						LocalDataStore.getInstance().updateData(cid, data);
						AppUtils.sendLocalBroadcast("refresh_view", this, null);
						authorDesignationView.setText(AppUtils.unescapeUnicode(data.getAuthorDesignation()));
						authorDescriptionView.setText(AppUtils.unescapeUnicode(data.getAuthorDescription()));
					} else if (data.getAuthorDesignation().equals("") && data.getAuthorDescription().equals("")) {
						RelativeLayout authorLayout = (RelativeLayout) findViewById(R.id.authorlayout);
						authorLayout.setVisibility(View.GONE);
					}
				} else {
					authorDesignationView.setText(AppUtils.unescapeUnicode(data.getAuthorDesignation()));
					authorDescriptionView.setText(AppUtils.unescapeUnicode(data.getAuthorDescription()));
				}
				if (data.isBookMarked()) {
					bookmarkButton.setImageResource(R.drawable.bookmark_activebuttonpressed);
				} else {
					bookmarkButton.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
				}

				// The play and close buttons are looked up only for audio items, so
				// playAudioButton and closeButton stay null for every other type.
				if (data.getType().equalsIgnoreCase("audio")) {
					playAudioButton = (Button) findViewById(R.id.playaudio);
					closeButton = (Button) findViewById(R.id.close);
					playAudioButton.setOnClickListener(this);
					closeButton.setOnClickListener(this);
				}

				categoryNameView.setText(data.getOptionalName() + " " + getResources().getString(R.string.details));
				aboutVideoView.setText(getResources().getString(R.string.about) + " " + data.getOptionalName());
				populateRecommenders();
				contentType = data.getType();
				// Only "v" items load a remote thumbnail; for all other types the thumbnail
				// spinner is hidden at once.
				if (data.getType().equalsIgnoreCase("v")) {
					String thumbUrl = data.getThumburl();
					loadThumbnail(thumbUrl);
				} else {
					data.getThumburl();
					ProgressBar progress = (ProgressBar) findViewById(R.id.thumbnailprogress);
					progress.setVisibility(View.GONE);
				}
				progress = fetchProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (data == null) {
				finish();
			}
		}
	}

	@Override
	public void onPause() {
		// Unregisters the receiver that onResume registers, so each pause matches the registration
		// from the preceding resume.
		AppUtils.unregisterLocalReceiver(this, downloadReceiver);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Calls AppUtils.finishAllActivities before the base class handles the intent. The new
		// intent's extras are not read again, so the shown item does not change.
		AppUtils.finishAllActivities(this);
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
				stopAudio();
				break;
			case R.id.playaudio:
				// A non-null playingPath means this screen has already started a file, so the tap
				// only toggles play and pause. Otherwise a service still running for a different
				// cid is stopped and unbound first, and then this item's file is played.
				if (playingPath != null) {
					toggleAudio();
				} else {
					if (AppUtils.isServiceRunning(VideoScreenActivity.this, MediaPlayerService.class.getName())) {
						if (!mediaService.getContentId().equalsIgnoreCase(cid)) {
							if (mediaService.isPlaying()) {
								stopAudio();
							}
							unbindMediaService();
							stopMediaService();
						}
					}
					playAudio();
				}
				break;
			case R.id.back:
				finish();
				break;
			case R.id.unlock:
				// Unlock only shows the subscribe-permission notification; bookmark, share, sync
				// and like show the same message for locked items.
				AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.subscribe_permission), 6, 0, false);
				break;
			case R.id.bookmark:
				// The icon and the flag flip together. For example, a bookmarked item goes to the
				// inactive icon with isBookMarked false before the change is stored or sent.
				if (data.getIsLock() != 1) {
					boolean isBookMarked = data.isBookMarked();
					if (isBookMarked) {
						bookmarkButton.setImageResource(R.drawable.bookmark_inactivebuttonpressed);
						data.setBookMarked(false);
					} else {
						bookmarkButton.setImageResource(R.drawable.bookmark_activebuttonpressed);
						data.setBookMarked(true);
					}
					// In search mode the change is handed to VideoActionTask under its action
					// name. Otherwise the item is saved in LocalDataStore and a "refresh_view"
					// broadcast is sent.
					if (isSearch) {
						new VideoActionTask(this, this, (byte) 0).execute(new String[]{"bookmark"});
					} else {
						LocalDataStore.getInstance().updateData(cid, data);
						AppUtils.sendLocalBroadcast("refresh_view", this, null);
					}
				} else {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.subscribe_permission), 6, 0, false);
				}
				break;
			case R.id.share:
				if (data.getIsLock() != 1) {
					if (isSearch) {
						new VideoActionTask(this, this, (byte) 0).execute(new String[]{"share"});
					} else {
						showShareDialog();
					}
				} else {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.subscribe_permission), 6, 0, false);
				}
				break;
			case R.id.sync:
				if (data.getIsLock() != 1) {
					if (isSearch) {
						new VideoActionTask(this, this, (byte) 0).execute(new String[]{"sync"});
					} else {
						startContent();
					}
				} else {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.subscribe_permission), 6, 0, false);
				}
				break;
			case R.id.imagelikes:
				if (!data.isFav() && data.getIsLock() != 1) {
					// The count is raised and redrawn, and isFav is set, before the task or
					// request runs. A second tap then fails the isFav check and does nothing.
					data.setLikes(data.getLikes() + 1);
					updateLikesViews();
					data.setFav(true);
					likesButton.setBackgroundResource(R.drawable.likeselected);
					if (isSearch) {
						new VideoActionTask(this, this, (byte) 0).execute(new String[]{"like"});
					} else {
						LocalDataStore.getInstance().updateData(cid, data);
						// Builds the uid and cid parameters for the Likes.aspx request that
						// AppUtils.startSurveyTask sends.
						String params = ServerRequest.buildKeyed(uid, cid, "uid", "cid").toString();
						AppUtils.startSurveyTask(data, this, params, "Likes.aspx");
					}
				} else if (data.getIsLock() == 1) {
					AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.subscribe_permission), 6, 0, false);
				}
				break;
		}
	}

	/**
	 * Static forwarders such as this one let helper classes call this screen's private methods.
	 */
	public static void callStartContent(VideoScreenActivity activity) {
		activity.startContent();
	}

	private void startContent() {
		// At 100 percent the survey screen opens first with request code 15, and onActivityResult
		// opens the content when it returns result code 15. Below 100, openContent goes straight
		// to its download branch.
		if (LocalDataStore.getInstance().getPercentageDownload(cid) == 100) {
			Intent intent = new Intent(this, DynamicSurveyActivity.class);
			intent.putExtra("cid", data.getCid());
			intent.putExtra("title", data.getTitle());
			startActivityForResult(intent, 15);
		} else {
			openContent();
		}
	}

	private void openContent() {
		// A complete download opens the file by type: "v" as video, "audio" through the player
		// service, anything else as a PDF. Otherwise a download prompt appears, but only while
		// isVideoDownloaded returns false.
		if (LocalDataStore.getInstance().getPercentageDownload(cid) == 100) {
			if (data.getType().equalsIgnoreCase("v")) {
				if (AppUtils.isExternalStorageMounted()) {
					File target;
					// The file is looked up first under the external storage directory, then under
					// the app's private files directory, in both cases as
					// AXIS_MF/Videos/<cid>.mp4.
					String path = StorageConstants.externalStorageDir + "/AXIS_MF/Videos/" + cid + ".mp4";
					target = new File(path);
					if (target.exists()) {
						openVideo(target.getAbsolutePath());
						String params = ServerRequest.buildKeyed(uid, cid, "uid", "cid").toString();
						// The access request is sent only after openVideo has started the player
						// activity.
						serverRequest.sendServerRequest(this, params, "VideoAccessed.aspx", true, 276);
					} else {
						path = getFilesDir() + "/AXIS_MF/Videos/" + cid + ".mp4";
						target = new File(path);
						if (target.exists()) {
							openVideo(target.getAbsolutePath());
							String params = ServerRequest.buildKeyed(uid, cid, "uid", "cid").toString();
							serverRequest.sendServerRequest(this, params, "VideoAccessed.aspx", true, 276);
						} else {
							// When neither copy exists, the item's row in video_downloading_table
							// is deleted and the sync button returns to its sync or locked icon.
							// After that the error is shown and logged.
							LocalDataStore.getInstance().deleteRecord(cid, "video_downloading_table", "_videocid");
							if (data.getIsLock() != 1) {
								syncButton.setBackgroundResource(R.drawable.synced);
							} else {
								syncButton.setBackgroundResource(R.drawable.locked);
							}

							// The notification and log calls are wrapped so that a failure in them
							// stays inside this branch.
							try {
								AppUtils.showNotification(this, data.getOptionalName() + " " + getResources().getString(R.string.video_playing_error), getResources().getString(R.string.content_deleted_by_user), 175, 0, false);
								String log = "URL " + path + " Error:" + path;
								AppUtils.sendLog(175, log, AppState.getInstance().getDeviceIdentifier(this), this);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					AppUtils.showNotification(this, getResources().getString(R.string.video_playing_error), getResources().getString(R.string.sdcard_removed), 175, 0, false);
				}
			} else if (data.getType().equalsIgnoreCase("audio")) {
				// This is the same switch-over as the play button in onClick: a service still
				// running for another cid is stopped and unbound before this item plays.
				if (AppUtils.isServiceRunning(VideoScreenActivity.this, MediaPlayerService.class.getName())) {
					if (!mediaService.getContentId().equalsIgnoreCase(cid)) {
						if (mediaService.isPlaying()) {
							stopAudio();
						}
						unbindMediaService();
						stopMediaService();
					}
				}
				playAudio();
			} else {// PDF
				if (AppUtils.isExternalStorageMounted()) {
					File target;
					String path = StorageConstants.externalStorageDir + "/AXIS_MF/PDF/" + cid + ".pdf";
					target = new File(path);
					if (target.exists()) {
						// The PDF goes through AppUtils.unmaskFile before the viewer opens it; the
						// internal copy below gets the same treatment.
						AppUtils.unmaskFile(target, false, true, true);
						openPdf(Uri.fromFile(target));
					} else {
						path = getFilesDir() + "/AXIS_MF/PDF/" + cid + ".pdf";
						target = new File(path);
						if (target.exists()) {
							AppUtils.unmaskFile(target, false, true, true);
							openPdf(Uri.fromFile(target));
						} else {
							LocalDataStore.getInstance().deleteRecord(cid, "video_downloading_table", "_videocid");
							if (data.getIsLock() != 1) {
								syncButton.setBackgroundResource(R.drawable.synced);
							} else {
								syncButton.setBackgroundResource(R.drawable.locked);
							}
							AppUtils.showNotification(this, getResources().getString(R.string.content_cannot_open), getResources().getString(R.string.content_deleted_by_user), 175, 0, false);
							String log = "URL " + path + " Error:" + path;
							AppUtils.sendLog(175, log, AppState.getInstance().getDeviceIdentifier(this), this);
						}
					}
				} else {
					AppUtils.showNotification(this, getResources().getString(R.string.video_playing_error), getResources().getString(R.string.sdcard_removed), 175, 0, false);
				}
			}
		} else {
			boolean isDownloaded = LocalDataStore.getInstance().isVideoDownloaded(cid);
			if (!isDownloaded) {
				if (data.getType().equalsIgnoreCase("v")) {
					String notificationMessage = getResources().getString(R.string.notification_message_content);
					dialog = new Dialog(this, android.R.style.Theme_Dialog);
					// The dialog is not cancelable, so the back key does not dismiss it; it closes
					// only through its own controls.
					dialog.setCancelable(false);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// VideoOptionsController holds the dialog's views. Its type and category
					// buttons send their clicks to it, and the quality list gets an adapter built
					// from it.
					VideoOptionsController videoOptionsController = new VideoOptionsController(this, dialog, notificationMessage, data);
					videoOptionsController.topBar = (RelativeLayout) ((LayoutInflater) videoOptionsController.screen.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.videofilter, null);
					videoOptionsController.qualityList = (ListView) videoOptionsController.topBar.findViewById(R.id.listView);
					// The quality list appears only when the item has a non-empty low-quality URL;
					// otherwise it is hidden and only the type and category buttons remain.
					if (videoOptionsController.data != null && !videoOptionsController.data.getVideourllow().equals("")) {
						QualityListAdapter adapter = new QualityListAdapter(videoOptionsController, videoOptionsController.screen);
						videoOptionsController.qualityList.setAdapter(adapter);
					} else {
						videoOptionsController.qualityList.setVisibility(View.GONE);
					}
					videoOptionsController.typeButton = (Button) videoOptionsController.topBar.findViewById(R.id.type);
					videoOptionsController.typeButton.setTypeface(videoOptionsController.typeface);
					videoOptionsController.titleView = (TextView) videoOptionsController.topBar.findViewById(R.id.message);
					videoOptionsController.titleView.setText(videoOptionsController.contentName);
					videoOptionsController.categoryButton = (Button) videoOptionsController.topBar.findViewById(R.id.category);
					videoOptionsController.titleView.setTypeface(videoOptionsController.typeface);
					videoOptionsController.categoryButton.setTypeface(videoOptionsController.typeface);
					videoOptionsController.typeButton.setOnClickListener(videoOptionsController);
					videoOptionsController.categoryButton.setOnClickListener(videoOptionsController);
					dialog.setContentView(videoOptionsController.topBar);
					dialog.show();
					// With this listener in place, dismissing the dialog runs onDismiss, which
					// clears the dialog field.
					dialog.setOnDismissListener(this);
				} else {
					String notificationMessage = getResources().getString(R.string.notification_message_content);
					// Items that are not video get a sync or ignore prompt instead. Yes goes to
					// ShareConfirmListener and no goes to VideoScreenDismissDialogListener.
					ActionDialog actionDialog = new ActionDialog(this);
					actionDialog.showMessage(getResources().getString(R.string.sync), getResources().getString(R.string.ignore), notificationMessage, getResources().getString(R.string.systemmessage), false);
					actionDialog.getYesButton().setOnClickListener(new ShareConfirmListener(this, actionDialog));
					actionDialog.getNoButton().setOnClickListener(new VideoScreenDismissDialogListener(this, actionDialog));
				}
			}
		}
	}

	// Audio playing functions
	private void playAudio() {
		if (AppUtils.isExternalStorageMounted()) {
			File target;
			// Uses the same two-place lookup as openContent, here for AXIS_MF/Audios/<cid>.mp3.
			String path = StorageConstants.externalStorageDir + "/AXIS_MF/Audios/" + cid + ".mp3";
			target = new File(path);
			if (target.exists()) {
				playAudioFile(target.getAbsolutePath());
				String params = ServerRequest.buildKeyed(uid, cid, "uid", "cid").toString();
				serverRequest.sendServerRequest(this, params, "VideoAccessed.aspx", true, 276);
			} else {
				path = getFilesDir() + "/AXIS_MF/Audios/" + cid + ".mp3";
				target = new File(path);
				if (target.exists()) {
					playAudioFile(target.getAbsolutePath());
					String params = ServerRequest.buildKeyed(uid, cid, "uid", "cid").toString();
					serverRequest.sendServerRequest(this, params, "VideoAccessed.aspx", true, 276);
				} else {
					LocalDataStore.getInstance().deleteRecord(cid, "video_downloading_table", "_videocid");
					// For audio, the sync button comes back and the table of contents is hidden,
					// reversing what updateButtonState does at 100 percent.
					if (data.getType().equalsIgnoreCase("audio")) {
						syncButton.setVisibility(View.VISIBLE);
						tableContentsLayout.setVisibility(View.GONE);
					}
					if (data.getIsLock() != 1) {
						syncButton.setBackgroundResource(R.drawable.synced);
					} else {
						syncButton.setBackgroundResource(R.drawable.locked);
					}

					try {
						AppUtils.showNotification(this, data.getOptionalName() + " " + getResources().getString(R.string.video_playing_error), getResources().getString(R.string.content_deleted_by_user), 175, 0, false);
						String log = "URL " + path + " Error:" + path;
						AppUtils.sendLog(175, log, AppState.getInstance().getDeviceIdentifier(this), this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			AppUtils.showNotification(this, getResources().getString(R.string.video_playing_error), getResources().getString(R.string.sdcard_removed), 175, 0, false);
		}
	}

	@Override
	protected void onResume() {
		// StorageConstants.storagePath holds this item's cid only from onResume until onStop sets
		// it back to null.
		StorageConstants.storagePath = cid;
		IntentFilter intentFilter = new IntentFilter();
		// Listens at priority 1 for six actions: download start and stop, likes refresh, progress
		// updates, and play and stop. All are delivered to downloadReceiver until onPause.
		intentFilter.setPriority(1);
		intentFilter.addAction("Start_Download");
		intentFilter.addAction("Stop_Download");
		intentFilter.addAction("action_update_likes_views");
		intentFilter.addAction("action_progress_update");
		intentFilter.addAction("action.PLAY");
		intentFilter.addAction("action.STOP");
		AppUtils.registerLocalReceiver(this, intentFilter, downloadReceiver);
		AppUtils.startSessionTimer();
		super.onResume();
		if (data != null) {
			int tempValue = LocalDataStore.getInstance().getPercentageDownload(cid);
			boolean isVideoDownloading = LocalDataStore.getInstance().recordExists(cid, "video_downloading_table", "_videocid");
			// A downloading row below 100 percent means a download is open. When online use is
			// allowed and isVideoDownloaded is true, a task registered for this cid refreshes live
			// progress; without a task the download is shown as waiting. Otherwise it is shown as
			// paused.
			if (isVideoDownloading && (tempValue != 100)) {
				boolean isOnlineAllowed = AppUtils.isOnlineAllowed(this);
				if (isOnlineAllowed && LocalDataStore.getInstance().isVideoDownloaded(cid)) {
					if (AppState.getInstance().downloads.getTasks().containsKey(cid)) {
						refreshProgress();
					} else {
						updateDownloadState(false);
					}
				} else {
					updateDownloadState(true);
				}
				syncButton.setVisibility(View.GONE);

			} else {
				// With no open download, the progress area is hidden and the button follows the
				// stored percent.
				progressLayout.setVisibility(View.GONE);
				updateButtonState(tempValue);
			}
		}
	}

	@Override
	public void onStart() {
		// Binding to the service if it is already playing
		if (data != null && data.getType().equalsIgnoreCase("audio")) {
			// Binding here covers only a service that is already running. The first play binds in
			// playAudioFile, and onStop releases either binding.
			if (AppUtils.isServiceRunning(VideoScreenActivity.this, MediaPlayerService.class.getName())) {
				bindMediaService();
			}
		}
		super.onStart();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending seek update so that no queued update runs after the screen is
		// destroyed.
		handler.removeCallbacks(progressRunnable);
		// The service is stopped only when its player is not prepared; a prepared player keeps
		// running after this screen is gone.
		if (mediaService != null && !mediaService.isPrepared()) {
			stopMediaService();
		}
	}

	@Override
	public void onStop() {
		StorageConstants.storagePath = null;
		// Saves the position, uid and search flag read by onCreate's no-extras path. commit writes
		// them before returning.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("position", position);
		editor.putString("uid", uid);
		editor.putBoolean("search", isSearch);
		editor.commit();

		// The session timer stops only when the top package lies outside the app's package, so
		// moving between the app's own screens keeps the session running.
		String topPackage = AppUtils.getTopPackageName(this);
		if (!topPackage.contains("com.ixtera.axis")) {
			AppUtils.stopSessionTimer(this);
		}

		// Releases the binding made in onStart or playAudioFile; this step does not stop playback
		// itself.
		if (data != null && data.getType().equalsIgnoreCase("audio")) {
			unbindMediaService();
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void updateLikesViews() {
		// For example, 120 views and 8 likes give "<views> : 120 , <likes> : 8", with localized
		// labels.
		String message = getResources().getString(R.string.views) + " : " + data.getViews() + " , " + getResources().getString(R.string.likes) + " : " + data.getLikes();
		likesView.setText(message);
	}

	private void populateRecommenders() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View recommenderView;
		// One authorlayout row is inflated per recommender, with the name in title and the message
		// in headerdesc. An empty list hides both the heading layout and the container.
		if (data.getRecommendedBYList().size() > 0) {
			for (int i = 0; i < data.getRecommendedBYList().size(); i++) {
				RecommendedByVO recommended = data.getRecommendedBYList().get(i);
				recommenderView = inflater.inflate(R.layout.authorlayout, null);
				TextView recommendorName = (TextView) recommenderView.findViewById(R.id.title);
				TextView recommendedText = (TextView) recommenderView.findViewById(R.id.headerdesc);
				recommendorName.setTypeface(typeface);
				recommendedText.setTypeface(typeface);
				recommendorName.setText(recommended.getName());
				recommendedText.setText(recommended.getMessage());
				recommendersLayout.addView(recommenderView);
			}
		} else {
			RelativeLayout recommendedLayout = (RelativeLayout) findViewById(R.id.recommended_by_layout);
			recommendedLayout.setVisibility(View.GONE);
			recommendersLayout.setVisibility(View.GONE);
		}
	}

	private void loadThumbnail(String thumbnailUrl) {
		ProgressBar progress = (ProgressBar) findViewById(R.id.thumbnailprogress);
		thumbnailLayout.setProgressBar(progress);
		Display display = getWindowManager().getDefaultDisplay();
		// Requests this cid's thumbnail sized against the current display's height and width.
		// onConfigurationChanged calls this again after rotation.
		new InfoImageLoader(this).requestImage(thumbnailLayout, cid, thumbnailUrl, 0, display.getHeight(), display.getWidth(), 291, true, R.drawable.videoimg, true);
	}

	@Override
	public void onFileDownloadStarted() {
		// A download start redraws the progress area in its running state.
		refreshProgress();
	}

	@Override
	public void onFileDownloadComplete(Integer downloadedFileId, Context context) {
		// A completed file triggers a fresh read of the stored percent. Once that percent leaves
		// the 0 to 99 range, the progress area is hidden and the button is updated.
		checkDownloadProgress();
	}

	private int fetchProgress() {
		// The value is stored in the progress field as well as returned, so the view methods share
		// it.
		progress = LocalDataStore.getInstance().getPercentageDownload(cid);
		return progress;
	}

	public static void callSetProgressValue(VideoScreenActivity activity, int progressStatus) {
		activity.setProgressValue(progressStatus);
	}

	private void setProgressValue(int progressStatus) {
		// Sets the primary bar and clears the secondary. A value of -1 leaves the percentage text
		// unchanged, and 100 hands over to checkDownloadProgress.
		progress = progressStatus;
		progressBar.setProgress(progress);
		progressBar.setSecondaryProgress(0);
		if (progress != -1) {
			progressPercentageView.setText(progress + "%");
		}
		if (progressStatus == 100) {
			checkDownloadProgress();
		}
	}

	private void updateDownloadState(boolean paused) {
		boolean isDownloaded = LocalDataStore.getInstance().isVideoDownloaded(cid);
		boolean initializing = false;
		if (isDownloaded) {
			initializing = true;
		}
		syncButton.setVisibility(View.GONE);
		if(data.getType().equalsIgnoreCase("audio")){
			tableContentsLayout.setVisibility(View.GONE);
		}
		progressLayout.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		progress = fetchProgress();
		// Paused: the stored percent goes to the secondary bar and the primary sits one below it,
		// so 40 shows 39 over 40. When isVideoDownloaded is true, the primary is 0 instead.
		// Running: the primary shows the percent and the secondary is cleared.
		if (paused) {
			progressBar.setSecondaryProgress(progress);
			if (initializing) {
				progressBar.setProgress(0);
			} else {
				progressBar.setProgress(progress - 1);
			}
		} else {
			progressBar.setProgress(progress);
			progressBar.setSecondaryProgress(0);
		}
		// With a known percent such as 40: when isVideoDownloaded is true, the text is "40%" if
		// AppState's downloads hold a task for this cid, else "40% " plus the queued label;
		// otherwise it is "40% paused". A value of -1 shows the queued label when three or more
		// downloads are between 0 and 99 percent, else the initializing text.
		if (progress != -1) {
			if (initializing) {
				if (AppState.getInstance().downloads.getTasks().containsKey(cid)) {
					progressPercentageView.setText(progress + "%");
				} else {
					progressPercentageView.setText(progress + "% " + getResources().getString(R.string.queued));
				}
			} else {
				progressPercentageView.setText(progress + "%" + " paused");
			}
		} else {
			int queued = countQueued();
			if (queued >= 3) {
				progressPercentageView.setText(getResources().getString(R.string.queued));
			} else {
				progressPercentageView.setText(getResources().getString(R.string.initializing_download));
			}
		}
	}

	private void openVideo(String path) {
		// Starts VideoPlayerDialog with the path, position, uid, cid and title. The exclamation
		// flag is then cleared, saved and broadcast, so this runs only while the flag is on.
		Intent i = new Intent(VideoScreenActivity.this, VideoPlayerDialog.class);
		i.putExtra("path", path);
		i.putExtra("position", position);
		i.putExtra("uid", uid);
		i.putExtra("cid", cid);
		i.putExtra("title", data.getTitle());
		startActivity(i);
		if (data.isExclaimOn()) {
			data.setExclaimOn(false);
			LocalDataStore.getInstance().updateData(cid, data);
			AppUtils.sendLocalBroadcast("refresh_view", this, null);
		}
	}

	private static int countQueued() {
		int queued = 0;
		ArrayList<String> allQueued = LocalDataStore.getInstance().getVideoDownloadingCids();
		String currentQueued;
		int currentProgress;
		// Counts stored downloads between 0 and 99 percent. For example, percents 20, 100, -1 and
		// 5 give 2, which is below the threshold of three used in updateDownloadState.
		for (int i = 0; i < allQueued.size(); i++) {
			currentQueued = allQueued.get(i);
			currentProgress = LocalDataStore.getInstance().getPercentageDownload(currentQueued);
			if ((currentProgress >= 0) && (currentProgress < 100)) {
				queued++;
			}
		}
		return queued;
	}

	public final void checkDownloadProgress() {
		progress = LocalDataStore.getInstance().getPercentageDownload(cid);
		// From 0 to 99 the percent is drawn only as secondary progress, with the primary at 0. At
		// 100 or any negative value the button is updated and the progress area is hidden; for
		// example, 100 on a video shows the play icon.
		if ((progress >= 0) && (progress < 100)) {
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(progress);
		} else {
			updateButtonState(progress);
			progressLayout.setVisibility(View.GONE);
		}
	}

	public static void refreshButtonState(VideoScreenActivity activity) {
		// Reads the percent again from LocalDataStore instead of using the cached progress field.
		activity.updateButtonState(LocalDataStore.getInstance().getPercentageDownload(activity.cid));
	}

	private void updateButtonState(int tempValue) {
		// Lock overrides everything and shows the locked icon. At 100 an audio item swaps the sync
		// button for its table of contents, and other types show the play icon. Below 100 the
		// synced icon is shown.
		if (data.getIsLock() != 1) {
			if (tempValue == 100) {
				if (data.getType().equalsIgnoreCase("audio")) {
					syncButton.setVisibility(View.GONE);
					tableContentsLayout.setVisibility(View.VISIBLE);
				} else {
					syncButton.setBackgroundResource(R.drawable.play);
					syncButton.setVisibility(View.VISIBLE);
				}
			} else {
				syncButton.setBackgroundResource(R.drawable.synced);
				syncButton.setVisibility(View.VISIBLE);
			}
		} else {
			syncButton.setBackgroundResource(R.drawable.locked);
			syncButton.setVisibility(View.VISIBLE);
		}
	}

	private void openPdf(Uri path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		try {
			// The PDFAccessed request, with watched set to "0", goes out before startActivity, so
			// it is sent even when no viewer is found.
			String params = ServerRequest.buildMapped(uid, cid, "0", "uid", "cid", "watched").toString();
			serverRequest.sendServerRequest(this, params, "PDFAccessed.aspx", true, 276);
			startActivity(intent);
			// The exclamation flag is cleared only after the viewer has started without throwing.
			if (data.isExclaimOn()) {
				data.setExclaimOn(false);
				LocalDataStore.getInstance().updateData(cid, data);
				AppUtils.sendLocalBroadcast("refresh_view", this, null);
			}
		} catch (ActivityNotFoundException e) {
			// ActivityNotFoundException means no installed app handles application/pdf. The dialog
			// offers a store link through PdfMarketClickListener, and the negative button just
			// closes it.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getResources().getString(R.string.no_pdfreader_found));
			alertDialog.setMessage(getResources().getString(R.string.download_market));
			alertDialog.setPositiveButton(getResources().getString(R.string.yes), new PdfMarketClickListener(this));
			alertDialog.setNegativeButton(getResources().getString(R.string.no_thanks), null);
			alertDialog.create().show();
		}
	}

	public static void callShowShareDialog(VideoScreenActivity activity) {
		activity.showShareDialog();
	}

	private void showShareDialog() {
		Dialog newShareDialog = new Dialog(this, android.R.style.Theme_Dialog);
		newShareDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
		newShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// shareDialog.layout is read only after shareDialog.show() has run; it then becomes the
		// content of newShareDialog, which is shown last.
		PauseResumeDialog shareDialog = new PauseResumeDialog(this, this, newShareDialog, titleView.getText().toString(), contentType);
		shareDialog.show();
		newShareDialog.setContentView(shareDialog.layout);
		newShareDialog.show();
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		dialog = null;

	}

	public final void startDownload(String type) {
		boolean isOnline = AppUtils.isOnlineAllowed(this);
		if (isOnline) {
			// The row is created only if absent, with a starting value of "-1", so a repeated call
			// keeps whatever state is already stored.
			if (!LocalDataStore.getInstance().recordExists(cid, "video_downloading_table", "_videocid")) {
				LocalDataStore.getInstance().saveVideoDownloading(cid, "-1", "true", type);
			}
			if (AppUtils.isOnlineAllowed(this)) {
				// The scheduler gets the current stored percent and the chosen type along with the
				// item.
				new DownloadScheduler(this).enqueue(this, cid, LocalDataStore.getInstance().getPercentageDownload(cid), type, data);
			}
			// Switches the screen to the running progress view whether or not the enqueue ran.
			updateDownloadState(false);
		} else {
			AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.no_connectivity), 11, 0, false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// The progress bar and speaker text each take the display width divided by 2.1; for
		// example, 1080 gives 514 pixels.
		windowWidth = (int) (windowWidth / 2.1);
		progressBar.getLayoutParams().width = windowWidth;
		speakerView.getLayoutParams().width = windowWidth;
		String thumbUrl = data.getThumburl();
		// Reloads the thumbnail so that it is sized for the new display dimensions.
		loadThumbnail(thumbUrl);
		super.onConfigurationChanged(newConfig);
	}

	public final void refreshProgress() {
		// Shows the running layout first, then applies the fresh percent; a value of 100 there
		// goes on to checkDownloadProgress.
		updateDownloadState(false);
		int percent = fetchProgress();
		setProgressValue(percent);
	}

	@Override
	public final void onShareClicked() {
		// A sharable value of "n", in any letter case, blocks sharing with a notification.
		if (data.getSharable().equalsIgnoreCase("n")) {
			AppUtils.showNotification(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.unsharable_message), 11, 0, false);
		} else {
			String speakerName = data.getSpeaker();
			String subject = speakerName + " : " + titleView.getText() + " | " + getResources().getString(R.string.content_on);
			// Builds the speaker image URL from the trimmed speaker name with its spaces removed;
			// for example, " Guest Speaker " becomes GuestSpeaker.png.
			String imageUrl = "http://media.example/images/speakers/" + speakerName.trim().replaceAll(" ", "") + ".png";
			AppUtils.startFacebookShare(descriptionView.getText().toString(), subject, imageUrl, this);
		}
	}

	@Override
	public final void onRecommendClicked() {
		Intent intent = new Intent(this, RecommendActivity.class);
		// Passes only the cid to RecommendActivity.
		intent.putExtra("cid", cid);
		startActivity(intent);
	}

	// Audio related functions

	private void bindMediaService() {
		Intent intent = new Intent(this, MediaPlayerService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. isServiceBound is not set
		// here; it changes only through setServiceBound.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	private void stopMediaService() {
		stopService(new Intent(this, MediaPlayerService.class));
	}

	private void unbindMediaService() {
		// The flag check keeps unbindService from being called on a connection that is not bound,
		// which Android rejects with an exception.
		if (isServiceBound) {
			unbindService(serviceConnection);
			isServiceBound = false;
		}
	}

	private void playAudioFile(String path) {
		// playingPath is set first, so any later tap on the play button only toggles.
		playingPath = path;
		// Start the service if it is not running yet
		if (!AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())) {
			Intent intent = new Intent(this, MediaPlayerService.class);
			// The service starts with action.PLAY plus the path and cid extras, then is bound so
			// the connection can supply mediaService.
			intent.setAction("action.PLAY");
			intent.putExtra("path", path);
			intent.putExtra("cid", cid);
			startService(intent);
			bindMediaService();
		} else {
			// Service already running: toggle playback
			toggleAudio();
		}

	}

	public static void callSetupAudioControls(VideoScreenActivity activity) {
		activity.setupAudioControls();
	}

	private void setupAudioControls() {
		// Shows the pause icon only when the service is already playing. The seek bar takes the
		// track duration as its maximum, and periodic updates then begin.
		if (mediaService.isPlaying()) {
			playAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audiopause));
		}
		seekBar.setMax(mediaService.getDuration());
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		startSeekUpdates();
	}

	public static void callToggleAudio(VideoScreenActivity activity) {
		activity.toggleAudio();
	}

	private void toggleAudio() {
		// Pausing swaps in the play icon and removes the foreground notification before the player
		// pauses.
		if (mediaService.isPlaying()) {
			playAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audioplay));
			stopForegroundNotification();
			mediaService.pause();
		} else {

			mediaService.play();
			// The notification is built only if play actually started; setupAudioControls below
			// runs in either case.
			if (mediaService.isPlaying()) {
				String activityName;
				String trackName = titleView.getText().toString();
				activityName = cid;
				String ongoingText = getResources().getString(R.string.mediaplaying);
				Notification notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
				notification.icon = R.drawable.icon;
				notification.tickerText = getResources().getString(R.string.mediaplaying_alert) + " " + getResources().getString(R.string.app_name);
				notification.when = System.currentTimeMillis();
				notification.number = 1;
				// FLAG_AUTO_CANCEL lets a tap clear the notification. The id 24 passed to
				// startForeground is also the PendingIntent request code, and
				// stopForegroundNotification removes the notification.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// Construct the application intent(from notification panel)
				Intent launcherIntent = new Intent(this, ListActivity.class);
				// SINGLE_TOP with CLEAR_TOP reuses a ListActivity already in the task and closes
				// the screens above it. The cid travels as "activitytolaunch".
				launcherIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (activityName != null) {
					launcherIntent.putExtra("activitytolaunch", activityName);
				}
				notification.setLatestEventInfo(this, trackName, ongoingText, PendingIntent.getActivity(this, 24, launcherIntent, 0));
				mediaService.startForeground(24, notification);

			}
			setupAudioControls();
		}
	}

	public static void callStopAudio(VideoScreenActivity activity) {
		activity.stopAudio();
	}

	/**
	 * Assumes audio type and does nothing until the service is bound. playAudioButton is only
	 * looked up for audio items.
	 */
	private void stopAudio() {
		if (mediaService == null) {
			return;
		}
		playAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audioplay));
		// After stopping, the seek bar goes back to 0 and the foreground notification is removed.
		mediaService.stopPlayback();
		seekBar.setProgress(0);
		stopForegroundNotification();
	}

	public static void callStartSeekUpdates(VideoScreenActivity activity) {
		activity.startSeekUpdates();
	}

	// Update the seek bar and schedule the next update
	private void startSeekUpdates() {
		seekBar.setProgress(mediaService.getPosition());
		// Removing the old callback first keeps a single update pending, posted 500 ms ahead.
		handler.removeCallbacks(progressRunnable);
		progressRunnable = new ProgressRunnable(this);
		handler.postDelayed(progressRunnable, 500);
	}

	// Removes the playback notification of the service
	private void stopForegroundNotification() {
		mediaService.stopForeground(true);
	}

	@Override
	public void onFileDownloadCancel() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code, not the request code: 5 closes this screen and 15 opens the
		// content. Any other result does nothing here.
		switch (resultCode) {
			case 5:
				finish();
				break;
			case 15:
				openContent();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onEmailClicked() {
		try {
			// Only the external-storage PDF path is used, and it passes through unmaskFile before
			// being attached.
			String path = StorageConstants.externalStorageDir + "/AXIS_MF/PDF/" + cid + ".pdf";
			AppUtils.unmaskFile(new File(path), false, false, true);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("plain/text");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.description) + ":\n" + descriptionView.getText().toString() + "\nSent From: " + getResources().getString(R.string.app_name));
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleView.getText().toString());
			Uri uri = Uri.parse("file://" + path);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(sharingIntent);
		} catch (Throwable t) {
			// Any Throwable from building or starting the share is shown to the user as a long
			// toast.
			Toast.makeText(this, "Request failed: " + t.toString(), Toast.LENGTH_LONG).show();
		}
	}

}
