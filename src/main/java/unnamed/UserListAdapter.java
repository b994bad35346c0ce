/*
 * Draws GroupSaveListener's users list as one CheckBox per user, showing the user's name in the
 * owner's typeface along with the user's state. Each box gets a check listener that stores the
 * state in the user, and a click listener that explains why a user is unavailable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.UserListVO;

public final class UserListAdapter extends BaseAdapter 
{
    final GroupSaveListener owner;
    LayoutInflater inflater;
    Context context;
    
    public UserListAdapter(GroupSaveListener mOwner,Context con) 
    {
        owner = mOwner;
        inflater = LayoutInflater.from(con);
        context = con;
    }
    
    @Override
    public final int getCount() 
    {
        return owner.users.size();
    }

    private UserListVO getUser(int position)
    {
    	return owner.users.get(position);
    }
    
    @Override
    public final long getItemId(int position) 
    {
        return position;
    }
   
    @Override
    public final Object getItem(int i) 
    {
        return getUser(i);
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) 
    {  
    	final UserListVO user = getUser(position);
    	
    	// A new CheckBox is made on each call; the passed view is not reused.
    	CheckBox checkBox = new CheckBox(context);
		checkBox.setTextColor(Color.BLACK);
		checkBox.setTypeface(owner.typeface);
		checkBox.setText(getUser(position).getName());
		
		// Users who do not exist, or may not be recommended, get a marker drawable instead of
		// having their stored checked state applied.
		if(!user.isExists())
		{
			checkBox.setButtonDrawable(R.drawable.noactive);
		}
		else if(!user.isRecommendongAllowed())
		{
			checkBox.setButtonDrawable(R.drawable.reset_pass_black);
		}
		else if (user.isChecked()) 
		{
			checkBox.setChecked(true);
		} 
		else
		{
			checkBox.setChecked(false);
		}
		
		// The listeners are attached after setChecked, so applying the stored state does not fire
		// UserListCheckListener.
		checkBox.setOnCheckedChangeListener(new UserListCheckListener(this, user));
		
		checkBox.setOnClickListener(new UserClickListener(this, user));
		
        return checkBox;
    }
}
