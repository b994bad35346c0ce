/*
 * Same behaviour as DismissFocusClickListener, but bound to the My Account screen: the field gets
 * focus first, then the ActionDialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.MyAccountActivity;

public final class FocusDismissClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	private final ActionDialog dialog;
	private final EditText field;
	
	public FocusDismissClickListener(MyAccountActivity activity, EditText field, ActionDialog dialog){
		this.activity = activity;
		this.field = field;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		field.requestFocus();
		dialog.dismiss();
	}

}
