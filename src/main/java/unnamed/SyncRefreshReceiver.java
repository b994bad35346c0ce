/*
 * Broadcast receiver for the contents screen. A "refresh_view" action sends message 1 only when
 * the extras carry a "bundle" whose "array_changed" string equals "array_changed" ignoring case,
 * and message 0 in every other case. A "finish_activity" action sends the activity back, and other
 * actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.activities.SyncAllContentsActivity;

public final class SyncRefreshReceiver extends BroadcastReceiver {
    final SyncAllContentsActivity activity;

    private SyncRefreshReceiver(SyncAllContentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Public entry point; the byte argument is unused and only selects this constructor.
     */
    public SyncRefreshReceiver(SyncAllContentsActivity activity, byte b) {
        this(activity);
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("refresh_view")) {
            if ((intent.getExtras() != null)
                    && (intent.getExtras().getBundle("bundle") != null)) {
                Bundle extras = intent.getExtras();
                Bundle bundleData = extras.getBundle("bundle");
                if ((bundleData.getString("array_changed") != null)
                        && bundleData.getString("array_changed").equalsIgnoreCase(
                                "array_changed")) {
                    activity.sendUiMessage(1);
                } else {
                    activity.sendUiMessage(0);
                }
            } else {
                activity.sendUiMessage(0);
            }
        } else if (intent.getAction().equalsIgnoreCase("finish_activity")) {
            SyncAllContentsActivity.goBack(activity);
        }
    }
}
