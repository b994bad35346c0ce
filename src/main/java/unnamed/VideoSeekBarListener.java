/*
 * Seeks the activity's media service when the user drags the seek bar.
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoScreenActivity activity;
	
	  public VideoSeekBarListener(VideoScreenActivity paramVideoScreenActivity) {
		  this.activity = paramVideoScreenActivity;
	  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
    // Only user drags seek, so code that updates the bar during playback does not feed back into
    // the player. Progress is passed unchanged, so the bar's range must use the service's seek
    // units.
    if (paramBoolean)
     VideoScreenActivity.getMediaService(activity).seek(paramInt);
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar) {
  }
}
