/*
 * Authenticates the device at startup on a background thread and broadcasts the outcome.
 * fetchSplashData builds a JSON body from the device identifier, the channel stored for it in
 * LocalDataStore and the app version and name strings, then passes it with the first Boolean given
 * to execute to AppUtils.authenticate. onPostExecute sends the returned string under "result" in
 * an action_splashtaskfinished broadcast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixtera.axis.R;

import org.json.JSONObject;

public final class SplashTask extends AsyncTask<Boolean, String,Object> {

    private ServerRequest apiClient;
    private Context context;

    @Override
	protected final Object doInBackground(Boolean... autoRetry) {
        return fetchSplashData(autoRetry);
    }

    @Override
    public final void onPostExecute(Object result) {
    	String output = (String)result;
		Bundle bundle = new Bundle();
		// A null result is put into the bundle as it is, so listeners receive the broadcast with a
		// null result after a failure.
		bundle.putString("result",output);
    	AppUtils.sendLocalBroadcast("action_splashtaskfinished", context,bundle);
    }


	@Override
	protected final void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
    }

    public SplashTask(Context context){
            super();
            this.context = context;
            this.apiClient = new ServerRequest(context);
    }

    @Override
    public final void onPreExecute() {
    }

    private String fetchSplashData(Boolean... autoRetry) {

    	String returnMsg = null;
        try {
            String deviceId = AppState.getInstance().getDeviceIdentifier(context);
            JSONObject renewUserObj = new JSONObject();
            renewUserObj.put("did",deviceId);
            String channel = LocalDataStore.getInstance().getChannel(deviceId);
            renewUserObj.put("channame",channel);
            renewUserObj.put("appversion",context.getResources().getString(R.string.version_name));
            renewUserObj.put("appname",context.getResources().getString(R.string.app_name));
            // execute must be given at least one Boolean; with none, autoRetry[0] throws and the
            // task returns null.
            returnMsg = AppUtils.authenticate(renewUserObj.toString(), context,autoRetry[0]);
        }catch (Exception ex) {
        	// Any failure, such as a JSON error or a missing channel, is only printed, and null is
        	// returned for the broadcast.
        	System.out.println(ex.toString());
        }
        return returnMsg;
    }
    
}
