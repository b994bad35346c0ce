/*
 * Runs a forgot-password request off the UI thread for LoginScreen. onPreExecute shows the
 * screen's progress bar, doInBackground posts the entered email and channel as JSON to the
 * UserAccount.aspx endpoint, and onPostExecute turns the reply into a notification and hides the
 * bar again. The background step yields null for no connectivity, connection failures and
 * exceptions, and onPostExecute then shows nothing more. A reply with a success key leads to the
 * password-sent message; otherwise a resp code picks the error message.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.LoginScreen;

import org.json.JSONObject;

public final class ForgotPasswordTask extends AsyncTask<Object, Object, Object> {

	final LoginScreen activity;
	Context context;
	ServerRequest connector;
	
	private ForgotPasswordTask(LoginScreen activity, Context context){
		this.activity = activity;
		this.context = context;
		connector = new ServerRequest(activity);
	}

	public ForgotPasswordTask(LoginScreen activity, Context context, byte ignored){
		this(activity, context);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendForgotPasswordRequest();
	}
	
	@Override
	public final void onPreExecute(){
		activity.progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onPostExecute(Object result){
		String response = (String)result;
		// Null covers offline, connection markers and swallowed exceptions; a reply of
		// activitydestroyed is also ignored. The progress bar is hidden in every case below.
		if((response != null) && (!response.equalsIgnoreCase("activitydestroyed"))){
			try {
				JSONObject responseObject = new JSONObject(response);
				if(responseObject.has("success")){
					AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
							activity.getResources().getString(R.string.password_sentl), 11, 0, false);												
				}
				else if(responseObject.has("resp")){
					 String respCode = responseObject.optString("resp");
					 // Codes 0 to 3 each map to one message; any other code, or a reply with
					 // neither success nor resp, shows nothing.
					 if(respCode.equalsIgnoreCase("0")){
							AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
									activity.getResources().getString(R.string.server_exception), 1, 0, false);
						}else if(respCode.equalsIgnoreCase("3")){
							AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
									activity.getResources().getString(R.string.emailid_doesntexist), 1, 0, false);
							
						}else if(respCode.equalsIgnoreCase("2")){
							AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
									activity.getResources().getString(R.string.invalid_email), 1, 0, false);
							
							
						}else if(respCode.equalsIgnoreCase("1")){
							AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
									activity.getResources().getString(R.string.no_data_found), 1, 0, false);
							
						}
				} 
			} catch (Exception e) {
				// A reply that is not valid JSON is reported as a generic server error.
				e.printStackTrace();
				AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
						activity.getResources().getString(R.string.server_exception), 1, 0, false);
			}
		}
		activity.progressBar.setVisibility(View.GONE);
	}
	
	private String sendForgotPasswordRequest(){
		String response = null;
		// When online access is not allowed, a no-connectivity notice is shown and null is
		// returned, so onPostExecute adds nothing.
		if(AppUtils.isOnlineAllowed(context)){
			// An exception while building or posting is swallowed; if postToApi never returned,
			// response stays null.
			try {
				JSONObject requestObject = new JSONObject();
				requestObject.put("type","forgotPassword");
				JSONObject dataObject = new JSONObject();
				// Email and channel are trimmed before sending.
				dataObject.put("email", LoginScreen.getEmailField(activity).getText().toString().trim());						
				dataObject.put("cahnnel", LoginScreen.getChannelField(activity).getText().toString().trim());
				requestObject.put("data", dataObject);
				ServerRequest connector = new ServerRequest(context);
				response = connector.postToApi(requestObject.toString(), "UserAccount.aspx", 9066);
				// connection error markers are reported as no response
				if((response == null) || (response.equalsIgnoreCase("timedout")) || (response.equalsIgnoreCase("wrongsettings")) || (response.equalsIgnoreCase("offline")))
					response = null;
			} catch (Exception e) {
			}					
		}else{
			AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage),
					activity.getResources().getString(R.string.no_connectivity), 
					25, 0, false);
		}
		return response;
	}

	
}
