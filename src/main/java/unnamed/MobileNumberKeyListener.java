/*
 * Checks the payment screen's mobile-number field when Enter is pressed: fewer than 10 characters
 * shows a field error. The Enter key-down is consumed whether or not the number is valid, so the
 * field does not act on it further. Every other key and action returns false.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MakePaymentScreenActivity;

public final class MobileNumberKeyListener implements View.OnKeyListener {

	final MakePaymentScreenActivity activity;
	public MobileNumberKeyListener(MakePaymentScreenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handle = false;
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
			if(MakePaymentScreenActivity.getMobileField(activity).getText().length() < 10)
				MakePaymentScreenActivity.showFieldError(activity, MakePaymentScreenActivity.getMobileField(activity), activity.getResources().getString(R.string.not_enough_mobno));
			handle = true;
		}
		return handle;
	}

}
