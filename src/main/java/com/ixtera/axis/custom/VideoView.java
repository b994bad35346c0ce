/*
 * Surface-backed video player that implements MediaPlayerControl so a MediaController can drive
 * it. A source set with setVideoURI goes to openVideo, which waits until a SurfaceHolder has been
 * stored through setSurfaceHolder. It then builds a fresh MediaPlayer wired to four internal
 * listener objects and prepares it asynchronously. Those listeners receive this view and reach its
 * private state through the static accessors, such as markPrepared, the size setters and the
 * pending start and seek values. Until prepared is true, start and seekTo only record
 * startWhenPrepared and seekPosition, and the query methods return defaults.
 */
package com.ixtera.axis.custom;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;

import java.io.FileDescriptor;
import java.io.IOException;

import unnamed.VideoBufferingListener;
import unnamed.VideoViewCompletionListener;
import unnamed.VideoViewErrorListener;
import unnamed.VideoPreparedListener;
import unnamed.VideoSurfaceCallback;

public class VideoView extends SurfaceView implements MediaPlayerControl {

	private Context context;

	private Uri videoUri;
	private SurfaceHolder surfaceHolder = null;
	private MediaPlayer mediaPlayer = null;
	private int videoWidth;
	private int videoHeight;
	private int surfaceWidth;
	private int surfaceHeight;
	private MediaController mediaController;
	private OnCompletionListener completionListener;
	private OnPreparedListener preparedListener;
	private int bufferPercentage;
	private OnErrorListener errorListener;
	/**
	 * Set by start before the player is ready; cleared by pause, by a real start, or through
	 * clearStartWhenPrepared.
	 */
	private boolean startWhenPrepared;
	/**
	 * Milliseconds requested by seekTo before preparation, read and reset through getSeekPosition
	 * and clearSeekPosition.
	 */
	private int seekPosition;

	/* package */ OnPreparedListener internalPreparedListener = new VideoPreparedListener(this);
	private OnCompletionListener internalCompletionListener = new VideoViewCompletionListener(this);
	private OnErrorListener internalErrorListener = new VideoViewErrorListener(this);
	private OnBufferingUpdateListener internalBufferingListener = new VideoBufferingListener(this);

	/**
	 * Used as the data source only when videoUri is null.
	 */
	private FileDescriptor    fileDescriptor;

	/**
	 * False from the moment openVideo creates a player until markPrepared is called; it gates
	 * every playback call below.
	 */
	private boolean prepared;

	/**
	 * Registered with the holder in initView, so surface lifecycle events reach
	 * VideoSurfaceCallback with this view.
	 */
	SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	// Accessors used by the player and surface listeners
	public static void setSurfaceHolder(VideoView view, SurfaceHolder surfaceHolder) {
		view.surfaceHolder = surfaceHolder;
	}

	public static MediaPlayer getMediaPlayer(VideoView view) {
		return view.mediaPlayer;
	}

	public static void clearMediaPlayer(VideoView view) {
		view.mediaPlayer = null;
	}

	public static void markPrepared(VideoView view) {
		view.prepared = true;
	}

	public static boolean isPrepared(VideoView view) {
		return view.prepared;
	}

	public static void setVideoWidth(VideoView view, int videoWidth) {
		view.videoWidth = videoWidth;
	}

	public static int getVideoWidth(VideoView view) {
		return view.videoWidth;
	}

	public static void setVideoHeight(VideoView view, int videoHeight) {
		view.videoHeight = videoHeight;
	}

	public static int getVideoHeight(VideoView view) {
		return view.videoHeight;
	}

	public static void setSurfaceWidth(VideoView view, int surfaceWidth) {
		view.surfaceWidth = surfaceWidth;
	}

	public static int getSurfaceWidth(VideoView view) {
		return view.surfaceWidth;
	}

	public static void setSurfaceHeight(VideoView view, int surfaceHeight) {
		view.surfaceHeight = surfaceHeight;
	}

	public static int getSurfaceHeight(VideoView view) {
		return view.surfaceHeight;
	}

	public static MediaController getMediaController(VideoView view) {
		return view.mediaController;
	}

	public static OnCompletionListener getCompletionListener(VideoView view) {
		return view.completionListener;
	}

	public static OnPreparedListener getPreparedListener(VideoView view) {
		return view.preparedListener;
	}

	public static void setBufferPercentage(VideoView view, int bufferPercentage) {
		view.bufferPercentage = bufferPercentage;
	}

	public static OnErrorListener getErrorListener(VideoView view) {
		return view.errorListener;
	}

	public static boolean isStartWhenPrepared(VideoView view) {
		return view.startWhenPrepared;
	}

	public static void clearStartWhenPrepared(VideoView view) {
		view.startWhenPrepared = false;
	}

	public static int getSeekPosition(VideoView view) {
		return view.seekPosition;
	}

	public static void clearSeekPosition(VideoView view) {
		view.seekPosition = 0;
	}

	public static Context getViewContext(VideoView view) {
		return view.context;
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST, or the video size when the
		// spec is unspecified. One side is then shrunk to keep the video's aspect ratio: a
		// 1920x1080 video measured at 1000x1000 has 1920*1000 > 1080*1000, so height becomes
		// 1080*1000/1920 = 562 and the result is 1000x562.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// While either video dimension is still 0, the spec-derived sizes are used unchanged.
		if (videoWidth > 0 && videoHeight > 0) {
			if ( videoWidth * height  > videoHeight * width ) {
				height = videoHeight * width / videoWidth;
			} else if ( videoWidth * height  < videoHeight * width ) {
				width = videoWidth * height / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	private void initView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		// Older Android versions need push-buffer surfaces for MediaPlayer to render into them;
		// newer versions set this automatically.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The view is focusable and requests focus so onKeyDown receives media keys while it is
		// shown.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Creates a new media player for the current source and prepares it
	 * asynchronously on the surface.
	 */
	public static void openVideo(VideoView view) {
		// Returns silently when there is no source or no surface yet; the call has to be repeated
		// once both are present.
		if ((view.videoUri == null && view.fileDescriptor==null) || view.surfaceHolder == null) {
			// not ready for playback yet
			return;
		}
		// Tell the music playback service to pause first
		{
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			view.context.sendBroadcast(intent);
		}

		// Any previous player is reset and released before a new one is made, so openVideo does
		// not leave an old player running alongside the new one.
		if (view.mediaPlayer != null) {
			view.mediaPlayer.reset();
			view.mediaPlayer.release();
			view.mediaPlayer = null;
		}
		try {
			view.mediaPlayer = new MediaPlayer();
			view.mediaPlayer.setOnPreparedListener(view.internalPreparedListener);
			// prepared is reset here because the new player is not ready until its prepared
			// listener runs.
			view.prepared = false;
			view.mediaPlayer.setOnCompletionListener(view.internalCompletionListener);
			view.mediaPlayer.setOnErrorListener(view.internalErrorListener);
			view.mediaPlayer.setOnBufferingUpdateListener(view.internalBufferingListener);
			view.bufferPercentage  = 0;
			// A URI takes precedence over a file descriptor when both are present.
			if ( view.videoUri != null ) {
				view.mediaPlayer.setDataSource(view.context, view.videoUri);
			} else {
				view.mediaPlayer.setDataSource(view.fileDescriptor);
			}
			view.mediaPlayer.setDisplay(view.surfaceHolder);
			view.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			view.mediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once; readiness is signalled later to
			// internalPreparedListener.
			view.mediaPlayer.prepareAsync();
			if (view.mediaPlayer != null && view.mediaController != null) {
				view.mediaController.setMediaPlayer(view);
				// The controller anchors to the parent view when there is one, otherwise to this
				// view. It stays disabled because prepared is still false at this point.
				View anchorView = view.getParent() instanceof View ? (View)view.getParent() : view;
				view.mediaController.setAnchorView(anchorView);
				view.mediaController.setEnabled(view.prepared);
			}
		} catch (IOException ex) {
			// Every failure, checked or runtime, is reported to the internal error listener with
			// what and extra both 0, and logged with the URI.
			view.internalErrorListener.onError(view.mediaPlayer, 0, 0);
			Log.w("VideoView", "Unable to open content: " + view.videoUri, ex);
		} catch (IllegalArgumentException ex) {
			view.internalErrorListener.onError(view.mediaPlayer, 0, 0);
			Log.w("VideoView", "Unable to open content: " + view.videoUri, ex);
		}catch (Exception e) {
			view.internalErrorListener.onError(view.mediaPlayer, 0, 0);
			Log.w("VideoView", "Unable to open content: " + view.videoUri, e);
		}
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		openVideo(this);
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches toggle the controller only once playback is prepared; returning false leaves the
		// touch unconsumed.
		if (prepared && mediaPlayer != null && mediaController != null) {
			toggleMediaController();
		}
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (prepared && mediaPlayer != null && mediaController != null) {
			toggleMediaController();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isInPlaybackState = prepared;
		// Back, volume, menu and call keys skip this block and go straight to the superclass.
		if (isInPlaybackState &&
				keyCode != KeyEvent.KEYCODE_BACK &&
				keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
				keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
				keyCode != KeyEvent.KEYCODE_MENU &&
				keyCode != KeyEvent.KEYCODE_CALL &&
				keyCode != KeyEvent.KEYCODE_ENDCALL &&
				mediaPlayer != null &&
				mediaController != null) {
			// The headset button toggles play and pause, showing the controller while paused, and
			// is consumed. Any other key toggles the controller and still reaches super.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else {
				toggleMediaController();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void toggleMediaController() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	@Override
	public void start() {
		// Before preparation the request is remembered in startWhenPrepared instead of being
		// dropped.
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && prepared) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		// Cleared even when not prepared, so a pause cancels a start that was still pending.
		startWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getDuration();
		} else {
			// -1 signals that no duration is known yet.
			return -1;
		}
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	@Override
	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		} else {
			// Stored for the prepared listener to read through getSeekPosition; a second call
			// before preparation overwrites the first.
			seekPosition = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	@Override
	public int getBufferPercentage() {
		// Returns the last value stored with setBufferPercentage, which openVideo resets to 0 for
		// each new player.
		if (mediaPlayer != null) {
			return bufferPercentage;
		} else {
			return 0;
		}
	}

	@Override
	public boolean canPause() {
		// Pausing and seeking in both directions are reported as available whatever the source.
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		// Returns 0 when no player exists.
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

}
