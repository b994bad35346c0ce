/*
 * Broadcast receiver tied to one Facebook screen that finishes the screen when an intent with the
 * action "finish_activity" arrives. The byte argument of the public constructor is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtera.axis.activities.FacebookAnotherExample;

/**
 * Broadcast Receiver to finish activity as and when required.
 */
public final class FacebookFinishReceiver extends BroadcastReceiver {

    final FacebookAnotherExample activity;

    private FacebookFinishReceiver(final FacebookAnotherExample mActivity) {
        activity = mActivity;
    }

    public FacebookFinishReceiver(final FacebookAnotherExample mActivity, final byte unused) {
        this(mActivity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // An intent with any other action leaves the activity running.
        if (intent.getAction().equals("finish_activity")) {
            activity.finish();
        }
    }
}
