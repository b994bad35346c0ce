/*
 * Sends a push registration id to the server on a background thread and, when the reply contains
 * "success", records it in the local user table for this device. register builds a JSON body from
 * the user id, the first string passed to execute and the device identifier, and calls requestPush
 * only when AppUtils.isOnlineAllowed permits. The string passed to execute goes into the request,
 * while the constructor's registrationId is what onPostExecute stores.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.ixtera.axis.recievers.C2DMReciever;

import org.json.JSONObject;

public final class RegistrationTask extends AsyncTask<String, Integer,Object> {

	 ServerRequest apiClient;

     Context context;
     String registrationId;
     
     final C2DMReciever receiver;

     
     @Override
	protected final Object doInBackground(String... registrationId) {
        return register(registrationId);
    }

    @Override
    protected final void onPostExecute(Object result) {
    	String output = (String)result;
    	// A substring check; a null result from being offline or from an exception stores nothing.
    	if(output != null && output.contains("success")){
    		// Passes the device identifier, the stored id, the table name and the two column names
    		// to LocalDataStore.updateColumn.
    		LocalDataStore.getInstance().updateColumn(AppState.getInstance().getDeviceIdentifier(context),this.registrationId,"user_id_table",
    				"registration_id","device_id");
    	}
    }


	@Override
	protected final void onProgressUpdate(Integer... values) {

    }

    public RegistrationTask(C2DMReciever recvr,Context context,String registrationId){
            super();
            this.receiver = recvr;
            this.apiClient = new ServerRequest(context);
            this.context = context;
            this.registrationId = registrationId;
    }

    @Override
    protected final void onPreExecute() {
    	
    }

    private String register(String... registrationId) {

    	String jsonObjStr = null;
        try {
            String deviceId = null;
             
            String userId = AppState.getInstance().userId;
        
            // When AppState has no user id, one is read for this device from user_id_table and
            // cached in AppState for later calls; with no such record it stays null and is sent as
            // it is.
            if(userId == null && LocalDataStore.getInstance().recordExists(AppState.getInstance().getDeviceIdentifier(context), "user_id_table", "device_id")){
            	userId = LocalDataStore.getInstance().getUserId(AppState.getInstance().getDeviceIdentifier(context));
            	AppState.getInstance().userId = userId;
            }

            // execute must be given at least one string; an empty array throws here, the exception
            // is caught and null is returned.
            JSONObject requestBody = ServerRequest.buildKeyed(userId,registrationId[0],"uid","regid");
            deviceId = AppState.getInstance().getDeviceIdentifier(context);
            requestBody.put("deviceId", deviceId);
            String jsonBody = requestBody.toString();

            // When offline jsonObjStr stays null, so onPostExecute writes nothing.
            if(AppUtils.isOnlineAllowed(context)){
            	JSONObject jsonObject = apiClient.requestPush(jsonBody,context, AppState.getInstance().getDeviceIdentifier(context));
            	jsonObjStr = jsonObject.toString();
            }
            
        }catch (Exception ex) {
                ex.printStackTrace();
        }
        return jsonObjStr;
    }
}
