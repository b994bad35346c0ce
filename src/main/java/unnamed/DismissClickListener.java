/*
 * Closes the ActionDialog it was built with when the bound view is clicked and does nothing else,
 * so any input in the dialog is not sent.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.MyAccountActivity;

public final class DismissClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	private final ActionDialog dialog;
	
	public DismissClickListener(MyAccountActivity activity, ActionDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
