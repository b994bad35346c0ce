/*
 * Asks the activity to start seek updates again, but only while its media service reports that it
 * is playing.
 */
package unnamed;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class ProgressRunnable implements Runnable {
  final VideoScreenActivity activity;

  public ProgressRunnable(VideoScreenActivity paramVideoScreenActivity) {
    this.activity = paramVideoScreenActivity;
  }

  @Override
  public final void run() {
    if (VideoScreenActivity.getMediaService(activity).isPlaying()) {
    	VideoScreenActivity.callStartSeekUpdates(activity);
    }
  }
}
