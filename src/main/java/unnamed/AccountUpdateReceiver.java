/*
 * Handles the account-update broadcast. On success it commits the edits in the activity, leaves
 * edit mode and redraws the selected row; on any other result it shows a failure notification.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.MyAccountActivity;

public final class AccountUpdateReceiver extends BroadcastReceiver
{
	final MyAccountActivity activity;

	private AccountUpdateReceiver(MyAccountActivity myAccountActivity)
	{
		this.activity = myAccountActivity;
	}

	/**
	 * The byte argument is unused; it only exposes the private constructor.
	 */
	public AccountUpdateReceiver(MyAccountActivity myAccountActivity, byte marker)
	{
		this(myAccountActivity);
	}

	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (intent.getAction().equals("action_accounts_update"))
		{
			// Expects a nested bundle under "bundle" holding a "result" string; only "success",
			// ignoring case, counts as success.
			if (extras.getBundle("bundle").getString("result").equalsIgnoreCase("success"))
			{
				MyAccountActivity.applyAccountEdits(this.activity);
				((AccountItem) MyAccountActivity.getAccountItems(this.activity).get(MyAccountActivity.getSelectedIndex(this.activity))).enabled = false;
				MyAccountActivity.setEditModeFor(this.activity, false);
				// The selected index is used both for the item list and for the list's child
				// views, which relies on both being built in the same order.
				MyAccountActivity.bindItemView(this.activity,
						MyAccountActivity.getChannelList(this.activity).getChildAt(MyAccountActivity.getSelectedIndex(this.activity)),
						(AccountItem) MyAccountActivity.getAccountItems(this.activity).get(MyAccountActivity.getSelectedIndex(this.activity)));
			}
			else
				AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage),
						context.getResources().getString(R.string.account_update_failed), 11, 0, false);
		}
	}
}
