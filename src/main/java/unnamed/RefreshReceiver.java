/*
 * Broadcast receiver for the list activity. It turns refresh_view intents into a list update
 * message and finish_activity intents into back navigation, matching action names ignoring case.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.activities.ListActivity;

public final class RefreshReceiver extends BroadcastReceiver
{
    final ListActivity activity;
    
    private RefreshReceiver(final ListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equalsIgnoreCase("refresh_view")) {
            if (intent.getExtras() != null && intent.getExtras().getBundle("bundle") != null) {
                final Bundle bundle = intent.getExtras().getBundle("bundle");
                // Message 1 is posted only when the nested bundle's array_changed string equals
                // array_changed, ignoring case. Any other refresh_view posts 0, including one with
                // no extras or no bundle.
                if (bundle.getString("array_changed") != null && bundle.getString("array_changed").equalsIgnoreCase("array_changed")) {
                    this.activity.postMessage(1);
                }
                else {
                    this.activity.postMessage(0);
                }
            }
            else {
                this.activity.postMessage(0);
            }
        }
        else if (intent.getAction().equalsIgnoreCase("finish_activity")) {
            ListActivity.navigateBack(this.activity);
        }
    }
    
    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    public RefreshReceiver(final ListActivity listActivity, final byte b) {
        this(listActivity);
    }
}
