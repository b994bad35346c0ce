/*
 * Copies each check change of a user row into that user's checked flag, which GroupSaveListener
 * reads when the group is saved.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ixtera.axis.vo.UserListVO;

final class UserListCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final UserListAdapter adapter;
	private final UserListVO user;
	UserListCheckListener(UserListAdapter adapter, UserListVO user) 
	{
		this.adapter = adapter;
		this.user = user;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
	{
		if(isChecked)
		{
			user.setChecked(true);
		}
		else
		{
			user.setChecked(false);
		}
	}
}
