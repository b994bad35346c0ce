/*
 * Routes broadcast intents for one VideoScreenActivity to its download, progress, likes/views and
 * audio methods, picked by the intent's action string.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class ActivityActionReceiver extends BroadcastReceiver {
  final VideoScreenActivity activity;

  private ActivityActionReceiver(VideoScreenActivity paramVideoScreenActivity) {
    this.activity = paramVideoScreenActivity;
  }

  /**
   * The byte argument is ignored and only selects this public constructor.
   */
  public ActivityActionReceiver(VideoScreenActivity paramVideoScreenActivity, byte paramByte) {
    this(paramVideoScreenActivity);
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    // Actions match exactly and case-sensitively; an action outside these six does nothing.
    if (paramIntent.getAction().equals("Start_Download"))
    	activity.refreshProgress();
    else if (paramIntent.getAction().equals("action_progress_update")) {
      // The progress value sits in a nested Bundle under the key "bundle", stored under the same
      // key as the action name.
      Bundle localBundle = paramIntent.getExtras().getBundle("bundle");
      VideoScreenActivity.callSetProgressValue(activity, localBundle.getInt("action_progress_update"));
    }
    else if (paramIntent.getAction().equals("Stop_Download")){
    	activity.checkDownloadProgress();
    }
    else if (paramIntent.getAction().equals("action_update_likes_views"))
    	VideoScreenActivity.refreshButtonState(activity);
    else if (paramIntent.getAction().equals("action.PLAY"))
    	VideoScreenActivity.callToggleAudio(activity);
    else if (paramIntent.getAction().equals("action.STOP"))
    	VideoScreenActivity.callStopAudio(activity);
    	
  }
}
