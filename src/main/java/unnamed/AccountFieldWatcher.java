/*
 * Switches the account screen into edit mode once a field's text differs from the stored value of
 * its item.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.MyAccountActivity;

public final class AccountFieldWatcher implements TextWatcher
{
	final MyAccountActivity activity;
	private final AccountItem item;

	public AccountFieldWatcher(MyAccountActivity myAccountActivity, AccountItem accountItem)
	{
		this.activity = myAccountActivity;
		this.item = accountItem;
	}

	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

	public final void afterTextChanged(Editable editable)
	{
		// The comparison ignores case, so changing only letter case does not count. This watcher
		// only ever turns edit mode on, never off.
		if (!this.item.value.equalsIgnoreCase(editable.toString()))
			MyAccountActivity.setEditModeFor(this.activity, true);
	}
}
