/*
 * Plays one audio source with MediaPlayer for clients bound through MediaPlayerBinder. A start
 * command with action "action.PLAY" and extras "path" and "cid" creates the player if needed,
 * registers this service as its listener and prepares it asynchronously. onPrepared sets the
 * prepared flag and sends a local "action.PLAY" broadcast, after which clients call play, pause,
 * seek and the query methods. stopPlayback reports the time played to AudioWatched.aspx and resets
 * the player. Apart from onDestroy and stopPlayback, the control methods dereference the player
 * without a null check, so they need a PLAY start command first.
 */
package com.ixtera.axis.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;

import java.io.IOException;

import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.MediaPlayerBinder;
import unnamed.ServerRequest;
import unnamed.StorageConstants;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer = null;
    private final IBinder binder = new MediaPlayerBinder(this);
    /**
     * True only from onPrepared until stopPlayback or onDestroy clears it.
     */
    private boolean prepared;
    private String contentId;
    String path = null;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Other actions and the null intent of a sticky restart do nothing, but START_STICKY is
        // still returned.
        if (intent != null && "action.PLAY".equals(intent.getAction())) {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();

            try {
                // A missing extras bundle throws NullPointerException, which these catch clauses
                // do not cover.
                path = intent.getExtras().getString("path");
                this.contentId = intent.getExtras().getString("cid");
                // setDataSource works only in MediaPlayer's idle state, which the player has after
                // creation or reset; otherwise the IllegalStateException is caught below.
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                // A partial wake lock keeps the CPU running during playback while the screen is
                // off.
                mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                // This returns at once; onPrepared runs when preparation finishes.
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer go on to call onCompletion after an error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Preparing does not start playback; a receiver of this broadcast must call play.
        AppUtils.sendLocalBroadcast("action.PLAY", this, null);
    }

    public final void play() {
        // If the player is not prepared, it is prepared again from the stored path, and play must
        // be called again after the next "action.PLAY" broadcast.
        if (prepared) {
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        } else {
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public final void stopPlayback() {
        if (prepared) {

            // Integer division happens before the float conversion, so only whole seconds count.
            // For example, 125400 ms gives 125 s, which is written as "2.05".
            float duration = mediaPlayer.getCurrentPosition() / 1000;
            int minutes = (int) (duration / 60.0f);
            int seconds = (int) (duration % 60.0f);

            String s = (seconds < 10) ? "0" + seconds : "" + seconds;

            String filtimestring = "";
            filtimestring += minutes;
            filtimestring += '.';
            filtimestring += s;

            // The user id, content id and time string are passed together with the names uid, cid
            // and watched.
            JSONObject logRequestParams = ServerRequest.buildMapped(AppState.getInstance().userId,
                    contentId,
                    filtimestring,
                    "uid",
                    "cid",
                    "watched");
            new ServerRequest(this).sendServerRequest(this, logRequestParams.toString(), "AudioWatched.aspx", false, 276);


            // Stop followed by reset returns the player to the idle state, so a later
            // setDataSource succeeds.
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else if (mediaPlayer != null) {
            // A player that is still preparing or has failed is reset without a report.
            mediaPlayer.reset();
        }
        prepared = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a storage path is set, stopping is left to whoever receives "action.STOP";
        // otherwise playback stops here and the foreground notification is removed.
        if (StorageConstants.storagePath != null)
            AppUtils.sendLocalBroadcast("action.STOP", this, null);
        else {
            stopPlayback();
            stopForeground(true);
        }
    }

    public final boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public final int getDuration() {
        return mediaPlayer.getDuration();
    }

    public final int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public final void seek(int pos) {
        mediaPlayer.seekTo(pos);
    }

    public final boolean isPrepared() {
        return prepared;
    }

    public final String getContentId() {
        return contentId;
    }
}
