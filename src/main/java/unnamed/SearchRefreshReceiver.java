/*
 * Broadcast receiver that reloads a SearchActivity's view on the "refresh_view" action, the same
 * action name that SurveyActionTask and SurveySubmitTask send after changing stored content.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtera.axis.activities.SearchActivity;

public final class SearchRefreshReceiver extends BroadcastReceiver
{
  final SearchActivity activity;

  private SearchRefreshReceiver(SearchActivity activity)
  {
    this.activity = activity;
  }

  public SearchRefreshReceiver(SearchActivity activity, byte marker)
  {
    this(activity);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equalsIgnoreCase("refresh_view"))
      this.activity.refreshView();
  }
}
