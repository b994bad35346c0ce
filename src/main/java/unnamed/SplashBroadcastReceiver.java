/*
 * Reacts to two broadcast actions: "finish_splash" reruns the splash registration check with a
 * false flag, and "action_splashtaskfinished" hands the "result" string from a Bundle nested under
 * "bundle" to the activity. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.SplashScreenActivity;

public final class SplashBroadcastReceiver extends BroadcastReceiver {
	final SplashScreenActivity activity;

    public SplashBroadcastReceiver(SplashScreenActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("finish_splash")) {
            new SplashCheckTask(activity).execute(new Boolean[]{false});
        } else if (intent.getAction().equals("action_splashtaskfinished")) {
            // Missing extras or a missing inner bundle throw NullPointerException here.
            Bundle dataBundle = intent.getExtras();
            SplashScreenActivity.onSplashTaskResult(activity, dataBundle.getBundle("bundle").getString("result"));
        }
	}
}
