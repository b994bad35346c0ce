/*
 * On click, requests focus for the given payment-screen EditText and then dismisses the
 * ActionDialog, so typing resumes in that field once the dialog is gone.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.MakePaymentScreenActivity;

public final class DismissFocusClickListener implements View.OnClickListener{

	final MakePaymentScreenActivity activity;
	private final EditText text;
	private final ActionDialog dialog;
	
	public DismissFocusClickListener(MakePaymentScreenActivity activity, EditText text, ActionDialog dialog){
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		text.requestFocus();
		dialog.dismiss();
	}

}
