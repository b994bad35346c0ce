/*
 * Mutable row model for the account list; AccountInfoLoader fills it and AccountUpdateReceiver
 * clears enabled after a successful save.
 */
package unnamed;

import com.ixtera.axis.activities.MyAccountActivity;

public final class AccountItem
{
	public String value;
	public int toggleIconRes;
	public int blackIconRes;
	public int retinaIconRes;
	public String label;
	public boolean enabled;
	public boolean highlighted;
	final MyAccountActivity activity;

	public AccountItem(MyAccountActivity myAccountActivity)
	{
		this.activity = myAccountActivity;
	}
}
