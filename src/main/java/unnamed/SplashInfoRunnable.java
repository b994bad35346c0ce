/*
 * Authenticates the device at startup: it builds a JSON request from the data path as device id,
 * the channel stored for that path, and the app version and name from resources, and sends it
 * through AppUtils.authenticate. The reply goes to the activity's handler in a Bundle under
 * "result", the key SplashHandler reads. On any exception nothing is sent, so no result message
 * arrives.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ixtera.axis.R;
import com.ixtera.axis.SplashScreenActivity;

import org.json.JSONObject;

public final class SplashInfoRunnable implements Runnable {
	final SplashScreenActivity activity;

    public SplashInfoRunnable(SplashScreenActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
    public final void run() {
        try {
            LocalDataStore dataStore = LocalDataStore.getInstance();
            String channel = dataStore.getChannel(SplashScreenActivity.getDataPath(activity));
            String result = AppUtils.authenticate(
                    new JSONObject().put("did", SplashScreenActivity.getDataPath(activity))
                            .put("channame", channel)
                            .put("appversion", activity.getResources().getString(R.string.version_name))
                            .put("appname", activity.getResources().getString(R.string.app_name))
                            .toString(), activity, false);
            Bundle data = new Bundle();
            data.putString("result", result);
            Message message = new Message();
            message.setData(data);
            // sendMessage moves the result onto the handler's thread, so it can be run off the UI
            // thread.
            SplashScreenActivity.getHandler(activity).sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
