/*
 * Handles the buttons of the group-editing popup in RecommendActivity and holds the views and
 * group that the popup code assigns to its public fields. The type button matches the group's
 * members to the users checked in the list. It then saves the group into the app metadata only if
 * it has members and a non-empty name; otherwise it shows a notice. Back and category both just
 * hide the popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.UserListVO;

import java.util.ArrayList;

public final class GroupSaveListener implements View.OnClickListener
{
	public RecommendActivity activity;
	/**
	 * This is the list that UserListAdapter draws; the checked flags set through its rows decide
	 * group membership here.
	 */
	ArrayList<UserListVO> users;
	public Typeface typeface;
	
	public GroupsVO group;
	public TextView titleView;
	public TextView infoView;
	public EditText nameInput;
	public ListView userList;
	public Button typeButton;
	public Button categoryButton;
	public RelativeLayout rootLayout;
	
	/**
	 * The activity is cast to RecommendActivity, so any other Activity fails with a
	 * ClassCastException.
	 */
	public GroupSaveListener(Activity mActivity,ArrayList<UserListVO> users)
	{
		activity = (RecommendActivity)mActivity;
		this.users =users;
		typeface = Typeface.createFromAsset(mActivity.getAssets(),"myriad.otf");
	}
	@Override
	public final void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.back:
				activity.hidePopup();
				break;
				
			case R.id.category:
				activity.hidePopup();
				break;
				
			// Brings the group's members in line with the checked boxes, then clears each checked
			// flag once the group is saved.
			case R.id.type:
				// Example: the group holds A and B, and users A and C are checked while B is not.
				// A stays, B is removed (leaving size 1), then C is added with actual index 1.
				int index;
				for(int i=0;i<users.size();i++)
				{
					UserListVO user = users.get(i);
					if(user.isChecked())
					{
						index = indexOfUser(group.getUsersOfGroup(), user);
						if(index<0)
						{
							// The actual index is the list size taken before the add, which is the
							// new user's position.
							user.setActualIndex(group.getUsersOfGroup().size());
							group.getUsersOfGroup().add(user);
						}
					}
					else
					{
						index = indexOfUser(group.getUsersOfGroup(), user);
						if(index>=0)
						{
							group.getUsersOfGroup().remove(group.getUsersOfGroup().get(index));
						}
					}
				}
				// An empty name is reported first; the no-selection notice shows only when there
				// is a name but no members.
				if(group.getUsersOfGroup().size()>0&&!nameInput.getText().toString().equalsIgnoreCase(""))
				{
					group.setName(nameInput.getText().toString());
					for(int i=0;i<users.size();i++)
					{
						users.get(i).setChecked(false);
					}
					// A group already in the list is changed in place; a new one is appended with
					// its position as its actual index.
					if(!AppState.getInstance().meta.getApplicationVO().getGrouplist().contains(group))
					{
						group.setActualIndex(AppState.getInstance().meta.getApplicationVO().getGrouplist().size());
						AppState.getInstance().meta.getApplicationVO().getGrouplist().add(group);
					}
					activity.refreshList();
					// The list is refreshed before saveMeta writes the whole metadata to
					// LocalDataStore.
					LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
					activity.hidePopup();
				}
				else if(nameInput.getText().toString().equalsIgnoreCase(""))
				{
					AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.empty_group_name), 11, 0, false);
				}
				else
				{
					AppUtils.showNotification(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.not_selected_any_answer), 11, 0, false);
				}
				break;
		}
	}
	// Returns the position of the user with the same fuid, or -1 if the list has none.
	private static int indexOfUser(ArrayList<UserListVO> userList,UserListVO user)
	{
		int index = -1;
		for(int i=0;i<userList.size();i++)
		{
			if(userList.get(i).getFuid().equalsIgnoreCase(user.getFuid()))
			{
				index = i;
				break;
			}
		}
		return index;
	}
}
