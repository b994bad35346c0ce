/*
 * Runs the proxy settings request off the UI thread for a SettingsPanel. onPreExecute stores
 * proxy_settings as "true" and shows a non-cancelable spinner; doInBackground builds a JSON body
 * from the device key, its stored channel and the app name and version and sends it through
 * AppUtils.authenticate; onPostExecute dismisses the spinner and acts on the reply string.
 * Offline, timedout and wrongsettings replies show a message and switch the toggle off, any other
 * non-null reply except activitydestroyed counts as success, and a null reply also switches it
 * off.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SettingsActivity;

import org.json.JSONObject;

final class ProxySettingsTask extends AsyncTask<Object, Object, Object> {
	Activity activity;
	ServerRequest helper;
	Dialog dialog;
	private boolean destroyed;
	final SettingsPanel screen;

	private ProxySettingsTask(SettingsPanel settings, Context context) {
		this.screen = settings;
		activity = (Activity) context;
		helper = new ServerRequest(context);
		this.destroyed = false;
	}

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	ProxySettingsTask(SettingsPanel settings, Context context, byte unused) {
		this(settings, context);
	}

	/*
	 * Runs on the UI thread before the background work starts.
	 */
	@Override
	protected final void onPreExecute() {
		LocalDataStore.getInstance().updateColumn(screen.userKey, "true", "settings_table", "proxy_settings", "device_id");
		if (!destroyed) {
			dialog = new Dialog(screen.activity, android.R.style.Theme_Dialog);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
			dialog.setCancelable(false);
			ProgressBar progressBar = new ProgressBar(screen.activity);
			dialog.setContentView(progressBar);
			dialog.show();
		}
	}

	/*
	 * Sends the settings request off the UI thread; the result is handled in
	 * onPostExecute.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Object response = sendSettingsRequest();
		return response;
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
	}

	/*
	 * AsyncTask calls this method after doInBackground(Object... params) is
	 * finished.
	 */
	@Override
	protected final void onPostExecute(Object obj) {
		// The cast holds because sendSettingsRequest returns a String or null.
		String result = (String) obj;
		// dialog is still null if onPreExecute skipped creating it.
		if (dialog != null)
			dialog.dismiss();
		if (result != null && (result.equalsIgnoreCase("offline") || result.equalsIgnoreCase("timedout") || result.equalsIgnoreCase("wrongsettings"))) {
			// Messages are shown only while the settings activity is alive, but the toggle is
			// switched off either way.
			if (!((SettingsActivity) activity).hasBeenDestroyed() && !destroyed) {
				if (result.equalsIgnoreCase("offline")) {
					AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
				} else if (result.equalsIgnoreCase("timedout")) {
					AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
				} else if (result.equalsIgnoreCase("wrongsettings")) {
					AppUtils.showNotification(activity, activity.getResources().getString(R.string.server_connection_error), activity.getResources().getString(R.string.wrongproxysettings), 11, 0, false);
				}

			}
			screen.proxyToggle.setChecked(false);
		} else {
			// A null reply, left when the request threw, and an activitydestroyed reply both end
			// with the toggle off and no message.
			if (result != null && !result.equalsIgnoreCase("activitydestroyed")) {
				// On success the toggle is reset and the stored flag written again; the three
				// proxy rows are hidden only if the activity is still alive.
				screen.resetProxyToggle();
				LocalDataStore.getInstance().updateColumn(screen.userKey, "true", "settings_table", "proxy_settings", "device_id");
				if (!((SettingsActivity) activity).hasBeenDestroyed() && !destroyed) {
					AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.proxy_update_successfull), 11, 0, false);
					screen.proxyRowOne.setVisibility(View.GONE);
					screen.proxyRowTwo.setVisibility(View.GONE);
					screen.proxyRowThree.setVisibility(View.GONE);
				}
			} else {
				screen.proxyToggle.setChecked(false);
			}
		}
	}

	private String sendSettingsRequest() {
		// The channel stored for this device key is sent as channame.
		String timeStamp = LocalDataStore.getInstance().getChannel(screen.userKey);
		String response = null; 
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("did", screen.userKey);
			jObj.put("channame", timeStamp);
			jObj.put("appversion", activity.getResources().getString(R.string.version_name));
			jObj.put("appname", activity.getResources().getString(R.string.app_name));
			response = AppUtils.authenticate(jObj.toString(), screen.activity, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
