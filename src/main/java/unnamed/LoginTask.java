/*
 * Performs a login for LoginScreen in the background: the progress bar is shown,
 * LoginScreen.fetchLoginResponse makes the network call, and the JSON reply is inspected. A reply
 * carrying a uid counts as success. The user record is rebuilt from the entered fields, saved, and
 * passed with the uid to AppUtils.handleAuthResponse; the task then returns null, so onPostExecute
 * only hides the progress bar. A reply carrying resp yields that code, which onPostExecute maps to
 * a message.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.LoginScreen;
import com.ixtera.axis.vo.UserRegistrationDetailsVO;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Object, Object, Object> {

	final LoginScreen activity;
	Context context;
	ServerRequest connector;
	String channel;
	
	private LoginTask(LoginScreen activity, Context context, String channel){
		this.activity = activity;
		this.context = context;
		this.channel = channel; 
		connector = new ServerRequest(activity);
		
	}

	public LoginTask(LoginScreen activity, Context context, String channel, byte ignored){
		this(activity, context, channel);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendLoginRequest();
	}
	
	@Override
	public final void onPreExecute(){
		activity.progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onPostExecute(Object result){
		String response = (String)result;
		// Known codes are 0, 5, 2 and 4. Any other value, null or activitydestroyed only hides the
		// progress bar.
		if((response != null) && (!response.equalsIgnoreCase("activitydestroyed"))){
			if(response.equalsIgnoreCase("0")){
				AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
						activity.getResources().getString(R.string.server_exception), 1, 0, false);								
			}else if(response.equalsIgnoreCase("5")){
				AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
						activity.getResources().getString(R.string.invalid_channel), 1, 0, false);								
			}else if(response.equalsIgnoreCase("2")){
				AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
						activity.getResources().getString(R.string.invalid_credentials), 1, 0, false);								
			}else if(response.equalsIgnoreCase("4")){
				AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
						activity.getResources().getString(R.string.login_not_allowed), 1, 0, false);								
			}
		}
		activity.progressBar.setVisibility(View.GONE);
	}
	
	private String sendLoginRequest(){
		String response = null;
		if(AppUtils.isOnlineAllowed(context)){
			response = LoginScreen.fetchLoginResponse(activity, channel);
			// A null response from fetchLoginResponse is passed through unchanged.
			if(response != null){
				try {
					JSONObject responseObject = new JSONObject(response);
					if(responseObject.has("uid")){
						// a different user logged in on this device: clear the previous user's data
						if(AppState.getInstance().meta != null){
							if(AppState.getInstance().meta.getUserVO() != null){
								// A stored empty email means no earlier login, so nothing is
								// cleared; the comparison with the typed email ignores case.
								if(!AppState.getInstance().meta.getUserVO().getEmailID().equalsIgnoreCase("") && !AppState.getInstance().meta.getUserVO().getEmailID().equalsIgnoreCase(LoginScreen.getEmailField(activity).getText().toString())){
									AppUtils.clearAppData(activity);
								}
							}
						}
						// Saved before handleAuthResponse, so the stored record already holds the
						// new channel, email and password. meta must be non-null here; otherwise
						// the call throws and the catch turns it into code 0.
						UserRegistrationDetailsVO userDetails = new UserRegistrationDetailsVO();
						userDetails.setChannel(channel);
						userDetails.setEmailID(LoginScreen.getEmailField(activity).getText().toString());
						userDetails.setPassword(LoginScreen.getPasswordField(activity).getText().toString());
						AppState.getInstance().meta.setUserVO(userDetails);
						LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
						AppUtils.handleAuthResponse(responseObject.optString("uid"), LoginScreen.getDeviceId(activity), activity, false, true);
						// Returns null so onPostExecute shows no message, because
						// handleAuthResponse has already taken over.
						return null;
					}else if(responseObject.has("resp"))
						return responseObject.getString("resp");
				} catch (Exception e) {
					// Any parse or save failure logs the raw reply and is reported as code 0, the
					// server-error message.
					AppUtils.sendLog(272, "UID: "+response, LoginScreen.getDeviceId(activity), context);
					response = "0";
				}
			}
		}else{
			AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage),
					activity.getResources().getString(R.string.no_connectivity), 
					25, 0, false);
		}
		// Reached for null, for the code-0 fallback, and for JSON with neither uid nor resp, which
		// onPostExecute then ignores.
		return response;
	}

}
