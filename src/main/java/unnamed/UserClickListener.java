/*
 * Shows a system notice when a tapped user row belongs to a user who does not exist or may not
 * receive recommendations. For other users a tap does nothing here; the check state is handled by
 * UserListCheckListener.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.UserListVO;

final class UserClickListener implements View.OnClickListener
{
	final UserListAdapter adapter;
	private final UserListVO user;
	UserClickListener(UserListAdapter adapter, UserListVO user) 
	{
	    this.adapter = adapter;
		this.user = user;
	}
	@Override
	public final void onClick(View arg0) 
	{
		if(!user.isExists())
		{
			AppUtils.showNotification(adapter.context, adapter.context.getResources().getString(R.string.systemmessage), adapter.context.getResources().getString(R.string.recommenduser_not_exists), 11, 0, false);
		}
		else if(!user.isRecommendongAllowed())
		{
			AppUtils.showNotification(adapter.context, adapter.context.getResources().getString(R.string.systemmessage), adapter.context.getResources().getString(R.string.recommenduser_not_recommendable), 11, 0, false);
		}
	}
}
