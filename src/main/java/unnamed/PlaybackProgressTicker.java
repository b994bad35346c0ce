/*
 * Drives periodic playback and recording progress updates for the audio record activity from a
 * background thread.
 */
package unnamed;

import android.os.Message;

import com.ixtera.axis.activities.AudioRecordActivity;

// Sends a progress message to the activity's handler every second while the progress thread is set

public final class PlaybackProgressTicker implements Runnable {

  final AudioRecordActivity activity;

  public PlaybackProgressTicker( AudioRecordActivity paramAudioRecordActivity ) {
    this.activity = paramAudioRecordActivity;
  }

  public final void run() {
    // The loop ends only when the activity clears its progress thread. An interrupt is printed and
    // the loop carries on.
    while ( AudioRecordActivity.getProgressThread( this.activity ) != null )
      try {
        Thread.sleep( 1000L );
        Message localMessage = new Message();
        if ( ( AudioRecordActivity.getPlayer( this.activity ) != null ) &&
             ( AudioRecordActivity.getPlayer( this.activity ).isPlaying() ) ) {
          localMessage.what = 1;
        }
        else if ( AudioRecordActivity.getRecorder( this.activity ) != null ) {
          localMessage.what = 2;
        }
        // Playing takes priority over recording. With neither, what stays 0 and the message is
        // still sent, one per second.
        AudioRecordActivity.getProgressHandler( this.activity ).sendMessage( localMessage );
      }
      catch ( InterruptedException localInterruptedException ) {
        localInterruptedException.printStackTrace();
      }
  }
}
