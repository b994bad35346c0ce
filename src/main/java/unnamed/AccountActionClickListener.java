/*
 * Handles the confirm button of an account-action dialog. Depending on the action string, it
 * checks the password fields, builds a JSON request shaped as type plus a data object, hands it to
 * an AccountActionTask for the activity and then closes the dialog. Four actions are recognised:
 * changePassword, deleteDataFromOtherDevices, deleteAccount and logout; any other action does
 * nothing. When input fails the checks, a message is shown and the dialog stays open so the user
 * can correct it.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MyAccountActivity;

import org.json.JSONObject;

public final class AccountActionClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	private final ActionDialog dialog;
	private final String action;
	/**
	 * currentPassword is read by changePassword and both delete actions; newPassword and
	 * confirmPassword are read only by changePassword, and logout reads none of them.
	 */
	private final EditText currentPassword;
	private final EditText newPassword;
	private final EditText confirmPassword;
	
	public AccountActionClickListener(MyAccountActivity activity, String action, EditText currentPassword, EditText newPassword, EditText confirmPassword, ActionDialog dialog){
		this.activity = activity;
		this.action = action;
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if(action.equalsIgnoreCase("changePassword")){
			// Fields are checked in order, and only the first empty one is reported, with that
			// field passed to showSystemMessage.
			if(currentPassword.getText().toString().equalsIgnoreCase(""))
				MyAccountActivity.showSystemMessage(activity, currentPassword, activity.getResources().getString(R.string.password_cannot_b_empty));
			else if(newPassword.getText().toString().equalsIgnoreCase(""))
				MyAccountActivity.showSystemMessage(activity, newPassword, activity.getResources().getString(R.string.password_cannot_b_empty));
			else if(confirmPassword.getText().toString().equalsIgnoreCase(""))
				MyAccountActivity.showSystemMessage(activity, confirmPassword, activity.getResources().getString(R.string.password_cannot_b_empty));
			else if(!newPassword.getText().toString().equals(confirmPassword.getText().toString()))
				AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.new_confirm_password_unmatched), 1, 0, false);
			else{
					// Reached only when all three fields are filled and new equals confirm,
					// compared case-sensitively. The current password is sent as typed and is not
					// checked locally.
					JSONObject requestObject = new JSONObject();			
					try{				
					requestObject.put("type", action);
					JSONObject dataObject = new JSONObject();
					dataObject.put("current_password", currentPassword.getText().toString());
					dataObject.put("new_password", newPassword.getText().toString());
					dataObject.put("uid", AppState.getInstance().userId);
					requestObject.put("data", dataObject);
					new AccountActionTask(activity, activity, action, (byte) 0).execute(new String[]{requestObject.toString()});
					}catch(Exception e){
						e.printStackTrace();
					}
					// Dismissed even if building the request threw, so a JSON failure closes the
					// dialog without sending anything.
					dialog.dismiss();
			}
		}
		else if(action.equalsIgnoreCase("deleteDataFromOtherDevices") || action.equalsIgnoreCase("deleteAccount")){
			// Both delete actions need a non-empty password; otherwise a notification is shown and
			// the dialog stays open.
			if(!currentPassword.getText().toString().equalsIgnoreCase("")){
				JSONObject requestObject = new JSONObject();
				try{
					// Sends the typed password together with this device's identifier, leaving the
					// password check to the server.
					if(action.equalsIgnoreCase("deleteDataFromOtherDevices")){
						requestObject.put("type", action);
						JSONObject dataObject = new JSONObject();
						dataObject.put("uid", AppState.getInstance().userId);
						dataObject.put("deviceId", AppState.getInstance().getDeviceIdentifier(activity));
						dataObject.put("password", currentPassword.getText().toString());
						requestObject.put("data", dataObject);
						new AccountActionTask(activity, activity, action, (byte) 0).execute(new String[]{requestObject.toString()});
					}
					else{
						// deleteAccount instead compares the entry with the password held in the
						// local user record. On a mismatch it shows an error and sends no request;
						// the request itself carries only the uid.
						if(currentPassword.getText().toString().equals(AppState.getInstance().meta.getUserVO().getPassword())){
						requestObject.put("type", action);
						JSONObject dataObject = new JSONObject();
						dataObject.put("uid", AppState.getInstance().userId);
						requestObject.put("data", dataObject);
					new AccountActionTask(activity, activity, action, (byte) 0).execute(new String[]{requestObject.toString()});
						}else
							AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.wrongpasscode), 1, 0, false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Reached after either delete branch, including the local mismatch, so a wrong
				// password also closes the dialog.
				dialog.dismiss();
			}else
				AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.password_cannot_b_empty), 1, 0, false);
		}else if(action.equalsIgnoreCase("logout")){
			// logout needs no input and sends only the uid.
			JSONObject requestObject = new JSONObject();
			try{
				requestObject.put("type", action);
				JSONObject dataObject = new JSONObject();
				dataObject.put("uid", AppState.getInstance().userId);
				requestObject.put("data", dataObject);
				new AccountActionTask(activity, activity, action, (byte) 0).execute(new String[]{requestObject.toString()});
			}catch(Exception e){
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	}

}
