/*
 * Keeps the Make Payment button in step with the form: after every edit it is enabled only while
 * name, mobile and pincode are all non-empty, and the address is not consulted.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.MakePaymentScreenActivity;

public final class NoAddressFormWatcher implements TextWatcher {

	final MakePaymentScreenActivity activity;
	
	public NoAddressFormWatcher(MakePaymentScreenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,int count) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Fields are read through the activity, not from the Editable, and are not trimmed, so
		// whitespace alone counts as filled. For example, a name of one space with mobile and
		// pincode set enables the button.
		if(!MakePaymentScreenActivity.getNameField(activity).getText().toString().equals("") && !MakePaymentScreenActivity.getMobileField(activity).getText().toString().equals("") && !MakePaymentScreenActivity.getPincodeField(activity).getText().toString().equals(""))
			MakePaymentScreenActivity.getMakePaymentButton(activity).setEnabled(true);
		else
			MakePaymentScreenActivity.getMakePaymentButton(activity).setEnabled(false);
	}

}
