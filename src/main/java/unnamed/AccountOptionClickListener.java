/*
 * Captures a position, AccountItem and view at construction and, on click, passes them unchanged
 * to MyAccountActivity.onItemClicked, the same call AccountItemClickListener makes, so both lead
 * to identical handling.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.MyAccountActivity;

public final class AccountOptionClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	private final int index;
	private final AccountItem item;
	private final View itemView;
	
	public AccountOptionClickListener(MyAccountActivity activity, int index, AccountItem item, View itemView){
		this.activity = activity;
		this.index = index;
		this.item = item;
		this.itemView = itemView;
	}
	
	@Override
	public final void onClick(View v) {
		MyAccountActivity.onItemClicked(activity, index, item, itemView);
	}

}
