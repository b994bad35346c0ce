/*
 * On an Enter key-down in the payment form, checks that the pincode field holds at least 6
 * characters and shows a field error if not, so 5 digits triggers it. That Enter press is consumed
 * either way, while other keys and key-up events return false.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MakePaymentScreenActivity;

public final class PincodeKeyListener implements View.OnKeyListener {

	final MakePaymentScreenActivity activity;
	
	public PincodeKeyListener(MakePaymentScreenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handle = false;
	 	if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
	 		if(MakePaymentScreenActivity.getPincodeField(activity).getText().length() < 6)
	 			MakePaymentScreenActivity.showFieldError(activity, MakePaymentScreenActivity.getPincodeField(activity), activity.getResources().getString(R.string.not_enough_pincode));
	 		handle = true;
	 	}
	 	return handle;
	}

}
