/*
 * When the media player finishes playing, tells the audio record activity to reset its player
 * through its static helper.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ixtera.axis.activities.AudioRecordActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  
  final AudioRecordActivity activity;
  
  /**
   * @param activity
   */
  public PlaybackCompletionListener( AudioRecordActivity activity ) {
    this.activity = activity;
  }
  
  public void onCompletion( MediaPlayer mediaPlayer ) {
    AudioRecordActivity.resetPlayerOf( this.activity );
  }
  
  
}
