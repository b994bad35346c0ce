/*
 * Seeks the activity's media player when the user drags the seek bar.
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.AudioRecordActivity;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

  final AudioRecordActivity activity;

  public SeekBarChangeListener( AudioRecordActivity paramAudioRecordActivity ) {
    this.activity = paramAudioRecordActivity;
  }

  public final void onStopTrackingTouch( SeekBar paramSeekBar ) {
  }

  public final void onStartTrackingTouch( SeekBar paramSeekBar ) {
  }

  public final void onProgressChanged( SeekBar paramSeekBar, int paramInt,
                                       boolean paramBoolean ) {
    try {
      // Only user drags cause a seek; progress set from code reports fromUser as false and is
      // ignored. The progress value goes to seekTo as milliseconds, and any exception from seeking
      // is printed.
      if ( ( paramBoolean ) &&
           ( AudioRecordActivity.getPlayer( this.activity ) != null ) ) {
        AudioRecordActivity.getPlayer( this.activity ).seekTo( paramInt );
      }
    }
    catch ( Exception localException ) {
      localException.printStackTrace();
    }
  }
}
