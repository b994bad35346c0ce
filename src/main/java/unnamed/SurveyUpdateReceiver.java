/*
 * Broadcast receiver for a SurveyActivity: only the exact, case-sensitive action
 * "action_update_likes_views" leads to SurveyActivity.updateStartButton, and every other action is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtera.axis.activities.SurveyActivity;

public final class SurveyUpdateReceiver extends BroadcastReceiver
{
  final SurveyActivity activity;

  private SurveyUpdateReceiver(SurveyActivity activity)
  {
    this.activity = activity;
  }

  public SurveyUpdateReceiver(SurveyActivity activity, byte marker)
  {
    this(activity);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equals("action_update_likes_views"))
      SurveyActivity.updateStartButton(this.activity);
  }
}
