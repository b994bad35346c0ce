/*
 * Submits a payment order from MakePaymentScreenActivity in the background while a non-cancelable
 * dialog holding a spinner is shown. submitPayment gathers the uid, the form's name, contact,
 * address and pincode, and the chosen date into one JSON object and posts it to
 * SubscribeUser.aspx; when online access is not allowed it yields the string offline without a
 * request. onPostExecute closes the spinner and maps connection markers and resp codes to
 * notifications. On success it sets result 10 and finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MakePaymentScreenActivity;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentTask extends AsyncTask<Object, Object, Object> {

	final MakePaymentScreenActivity activity;
	/**
	 * Built at construction, shown in onPreExecute and dismissed at the start of onPostExecute.
	 */
	Dialog dialog;
	Context context;
	
	private PaymentTask(MakePaymentScreenActivity activity, Context context){
		this.activity = activity;
		this.dialog = new Dialog(context);
		this.context = context;
	}

	public PaymentTask(MakePaymentScreenActivity activity, Context context, byte ignored){
		this(activity, context);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return submitPayment();
	}
	
	@Override
	public final void onPreExecute(){
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog pass to the windows behind it,
		// while setCancelable(false) below stops a back press from closing it.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
		// requestWindowFeature has to come before setContentView, so the title is removed before
		// the spinner is set as content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(new ProgressBar(context));
		dialog.show();
	}
	
	@Override
	public final void onPostExecute(Object result){
		String response = (String)result;
		// Dismissed before any branch, so every outcome, errors included, removes the spinner.
		dialog.dismiss();
		// Null here means the request JSON could not be built or postToApi returned null; either
		// case is shown as a failed payment.
		if(response == null)						
			AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
					activity.getResources().getString(R.string.payment_failed), 11, 0, false);
		else if(response.equalsIgnoreCase("timedout"))				
			AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
					activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
		else if(response.equalsIgnoreCase("wrongsettings"))			
			AppUtils.showNotification(context, activity.getResources().getString(R.string.server_connection_error), 
					activity.getResources().getString(R.string.wrongproxysettings), 16, 0, false);
		else if(response.equalsIgnoreCase("offline"))				
			AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
					activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
		else{
			try {
				JSONObject responseObject = new JSONObject(response);
				// The result code 10 is set before finish, so the calling screen receives it.
				if(responseObject.has("success")){
					activity.setResult(10);
					activity.finish();
					AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
							activity.getResources().getString(R.string.payment_success), 11, 0, false);																
				}
				else if(responseObject.has("resp")){		
					String responseCode = responseObject.getString("resp");
					// Codes 0, 1, 2, 4 and 6 have their own messages, and any other code falls
					// back to payment failed. A reply with neither success nor resp shows nothing.
					if(responseCode.equalsIgnoreCase("0"))
						AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
								activity.getResources().getString(R.string.server_exception), 11, 0, false);																
					else if(responseCode.equalsIgnoreCase("1"))
						AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
								activity.getResources().getString(R.string.paymentreq_alreadyplaced), 11, 0, false);																
					else if(responseCode.equalsIgnoreCase("2"))
						AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
								activity.getResources().getString(R.string.payment_failed), 11, 0, false);																
					else if(responseCode.equalsIgnoreCase("4"))
						AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
								activity.getResources().getString(R.string.payment_noServiceLocation), 11, 0, false);																
					else if(responseCode.equalsIgnoreCase("6"))
						AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
								activity.getResources().getString(R.string.payment_requestnotsubmitted), 11, 0, false);											
					else
						AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
								activity.getResources().getString(R.string.payment_failed), 11, 0, false);
				} 
			} catch (JSONException e) {
				// A reply that is not valid JSON is reported as a failed payment.
				e.printStackTrace();
				AppUtils.showNotification(context, activity.getResources().getString(R.string.systemmessage), 
						activity.getResources().getString(R.string.payment_failed), 11, 0, false);
			}
		}
	}
	
	private String submitPayment(){
		String response = null;
		ServerRequest connector = new ServerRequest(context);
		// The delivery date is always sent as a two-digit day, a two-digit month and a four-digit
		// year separated by dashes, independent of the resource pattern PaymentDateListener uses.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy");
		String deliveryDate = simpleFormat.format(MakePaymentScreenActivity.getSelectedDate(activity));
		JSONObject requestObject = new JSONObject();
		try{
			requestObject.put("uid", AppState.getInstance().userId);
			requestObject.put("name", MakePaymentScreenActivity.getNameField(activity).getText().toString());
			requestObject.put("contact", MakePaymentScreenActivity.getMobileField(activity).getText().toString());
			requestObject.put("address", MakePaymentScreenActivity.getAddressField(activity).getText().toString());
			requestObject.put("pincode", MakePaymentScreenActivity.getPincodeField(activity).getText().toString());
			requestObject.put("deldate", deliveryDate);
			requestObject.put("order", "create");
			String requestToSend = requestObject.toString();
			// Checked after the JSON is built. When online access is not allowed, the literal
			// offline is returned so onPostExecute shows the no-connectivity message.
			if(AppUtils.isOnlineAllowed(activity)){						
				response = connector.postToApi(requestToSend, "SubscribeUser.aspx", 245);
			}else
				response = "offline";
		}catch(JSONException e){
			// On a JSON error, response stays null, which onPostExecute reports as a failed
			// payment.
			e.printStackTrace();
		}
		return response;		
	}

}
