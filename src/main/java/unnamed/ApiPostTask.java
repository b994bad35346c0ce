/*
 * Posts a JSON request body to a named server page on a background thread through
 * ServerRequest.postToApi, with side effects before and after the call. onPreExecute can switch
 * off the exclaim flag on the content item named by the body's "cid" field. sendRequest posts only
 * when AppUtils.isOnlineAllowed permits, broadcasts an account result for UserAccount.aspx, and
 * otherwise hands the body to AppUtils.queueAccessRecord when offline or when the reply is
 * "timedout" or "wrongsettings". onPostExecute clears the pending access records after a
 * DeferredHits.aspx reply that parses as JSON with a "success" key.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixtera.axis.vo.DataVO;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiPostTask extends AsyncTask<Object, Integer,Object>  {

    private String pageName;
    private String requestBody;
    private Context context;
    private boolean clearExclaim;
    private int retryCount;
    final ServerRequest apiClient;

    @Override
	protected final Object doInBackground(Object... params) {
        return sendRequest();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	String output = (String)result;
        // Only DeferredHits.aspx replies are acted on; a null output (offline, exception, or a
        // timeout or settings reply nulled in sendRequest) skips the cleanup.
        if(pageName.equalsIgnoreCase("DeferredHits.aspx") && output != null){
        	JSONObject responseObj = null;
			// Text that is not valid JSON leaves responseObj null, so nothing is cleared.
			try {
				responseObj = new JSONObject(output);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	// Only the presence of the "success" key is tested, not its value; the stored records
        	// and the in-memory map are both cleared and the field is nulled.
        	if(responseObj != null && responseObj.has("success")){
        		LocalDataStore.getInstance().clearPendingAccess();
    			if(AppState.getInstance().pendingAccess != null){
    				AppState.getInstance().pendingAccess.getMap().clear();
	    			AppState.getInstance().pendingAccess = null;
    			}
        	}
        }
    }


	@Override
	protected final void onProgressUpdate(Integer... values) {
    }


	ApiPostTask(ServerRequest apiClient,Context context,String requestBody,String pageName,boolean clearExclaim,int retryCount){
            super();
            this.apiClient = apiClient;
            this.context = context;
            this.requestBody = requestBody;
            this.pageName = pageName;
            this.clearExclaim = clearExclaim;
            this.retryCount = retryCount;
    }

    @Override
    protected final void onPreExecute() {
        // requestBody must be JSON here; a parse failure leaves cid null and skips the whole step.
        if(clearExclaim){
		    String cid = null;
	    	try {
	    		cid = new JSONObject(requestBody).optString("cid");
	        } catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    	if(cid != null){
				// findContent is called twice, with true and then with false; the first result is
				// written to LocalDataStore only if its flag was on, the second is changed in
				// memory and a refresh_view broadcast is sent.
				DataVO data = AppUtils.findContent(cid, true);
	        	if(data != null && data.isExclaimOn()){
		        	data.setExclaimOn(false);
		        	LocalDataStore.getInstance().updateData(cid, data);	        		
	        	}
	        	data = AppUtils.findContent(cid,false);
	        	if(data != null){
	        		data.setExclaimOn(false);
	        		AppUtils.sendLocalBroadcast("refresh_view",context,null);
	        	}
	    	}
        }
    }

    private String sendRequest() {
    	String jsonObjStr = null;
        try {
        		if(AppUtils.isOnlineAllowed(context)){
        			jsonObjStr = apiClient.postToApi(this.requestBody,this.pageName,this.retryCount);
        			if(pageName.equalsIgnoreCase("UserAccount.aspx")){
        				Bundle bundle = new Bundle();
        				// The test is a substring check, so any reply text containing "success"
        				// counts as success and anything else, including null, as error.
        				if(jsonObjStr != null && jsonObjStr.contains("success")){
        					bundle.putString("result","success");
        				}else{
        					bundle.putString("result","error");
        				}
        				AppUtils.sendLocalBroadcast("action_accounts_update",this.context, bundle);
        			}else{
        				// These two reply strings count as failures: the body is queued for later
        				// and the result is nulled so onPostExecute does nothing with it.
        				if(jsonObjStr != null && (jsonObjStr.equalsIgnoreCase("timedout") || jsonObjStr.equalsIgnoreCase("wrongsettings")) ){
	        				// DeferredHits.aspx requests are never passed to queueAccessRecord,
	        				// both here and in the offline branch.
	        				if(!pageName.equalsIgnoreCase("DeferredHits.aspx")){
								AppUtils.queueAccessRecord(this.requestBody,this.pageName,this.context);
							}
        					jsonObjStr = null;	
        				}
        			}
        		}else{
					// When offline, the account page gets an error broadcast at once instead of
					// being queued.
					if(pageName.equalsIgnoreCase("UserAccount.aspx")){
            				Bundle bundle = new Bundle();
            				bundle.putString("result","error");
            				AppUtils.sendLocalBroadcast("action_accounts_update",this.context, bundle);
            		}else{
						if(!pageName.equalsIgnoreCase("DeferredHits.aspx")){
							AppUtils.queueAccessRecord(this.requestBody,this.pageName,this.context);
						}		
					}
				}
        } catch (Exception e) {
                e.printStackTrace();
        }
        return jsonObjStr;
    }
    
}
