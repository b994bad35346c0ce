/*
 * Feeds the recommend screen's expandable list with two fixed sections: position 0 lists the
 * visible groups from the application metadata, and position 1 lists the visible filtered users
 * from the activity. getChildrenCount rebuilds the cached groups and users lists on each call, and
 * getChild and the header labels read those caches. Every row and header view is inflated fresh
 * and wired to listener objects that share this adapter. Those listeners keep the selection in the
 * checked flags of the SelectableItem objects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.UserListVO;

import java.util.ArrayList;

public final class RecommendListAdapter extends BaseExpandableListAdapter
{

    /**
     * Also installs a new InfoImageLoader as the activity's layoutHelper, so each new adapter
     * replaces the activity's previous loader.
     */
    public RecommendListAdapter(RecommendActivity recommendactivity, Context context)
    {
        activity = recommendactivity;
        inflater = LayoutInflater.from(context);
        activity.layoutHelper = new InfoImageLoader(context);
        this.context = context;
    }
    
    /**
     * Nulling a cache makes the next header draw for that section call getChildrenCount to rebuild
     * it, instead of reading the cached size.
     */
    public final void clearUsers()
    {
        this.users = null;
    }

    public final void clearGroups()
    {
        this.groups = null;
    }

    @Override
    public final Object getChild(int i, int j)
    {
        Object obj;
        // Section 0 reads the cached groups and any other section reads the cached users. Both
        // caches are filled only by getChildrenCount, which must have run for that section first.
        if (i == 0)
            obj = groups.get(j);
        else
            obj = users.get(j);
        return obj;
    }

    @Override
    public final long getChildId(int i, int j)
    {
        return 0L;
    }

    @Override
    public final View getChildView(int i, int j, boolean flag, View view,
            ViewGroup viewgroup)
    {
        // A new view is inflated on every call and the passed-in view is overwritten, so no
        // recycled row keeps old listeners or state.
        final SelectableItem vo = (SelectableItem)getChild(i, j);
        view = inflater.inflate(R.layout.parentrecommendlayout, viewgroup, false);
        TextView textview = (TextView)view.findViewById(R.id.title);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.check);
        ImageView imageview = (ImageView)view.findViewById(R.id.edit);
        textview.setTypeface(RecommendActivity.getTypeface(activity));
        if (i == 0)
            imageview.setVisibility(View.VISIBLE);
        else
            imageview.setVisibility(View.GONE);
        // Group rows always get a usable checkbox. A user row gets one only when recommending is
        // allowed for that user, and its checkbox then mirrors the item's checked flag.
        if ((i != 1) || ((UserListVO)vo).isRecommendongAllowed()) {
              if (vo.isChecked())
              checkbox.setChecked(true);
                  else
                  checkbox.setChecked(false);
        }
        
        else
        {
            // Users who may not receive recommendations cannot be selected
            checkbox.setButtonDrawable(R.drawable.reset_pass_black);
            checkbox.setEnabled(false);
        }

        // These are attached after the initial setChecked, so restoring the saved state does not
        // fire them. A title tap flips the checkbox, which then writes its state back to the item.
        checkbox.setOnCheckedChangeListener(new UserCheckListener(this, vo));
        textview.setOnClickListener(new ToggleCheckListener(this, vo, checkbox));
        imageview.setOnClickListener(new GroupEditClickListener(this,vo));
        textview.setText(vo.getName());
        return view;
    }
    
    /**
     * Clears the checked flag on every user in the activity's full list, then sets it again for
     * each user whose fuid matches an entry of the given list, ignoring case. An empty list leaves
     * every user unchecked.
     */
    public final void syncChecked(ArrayList<UserListVO> arraylist)
    {
        for (int i = 0; i < RecommendActivity.getAllUsers(activity).size(); i++)
        {
            ((UserListVO)RecommendActivity.getAllUsers(activity).get(i)).setChecked(false);
            for (int j = 0; j < arraylist.size(); j++)
                if (((UserListVO)arraylist.get(j)).getFuid().equalsIgnoreCase(((UserListVO)RecommendActivity.getAllUsers(activity).get(i)).getFuid()))
                    ((UserListVO)RecommendActivity.getAllUsers(activity).get(i)).setChecked(true);

        }

    }

    @Override
    public final int getChildrenCount(int i)
    {
        int j;
        if (i == 0)
        {
            // Rebuilds the groups cache from the application metadata on each call and skips
            // hidden groups; for example, five groups with two hidden give a count of 3.
            ArrayList<GroupsVO> arraylist = AppState.getInstance().meta.getApplicationVO().getGrouplist();
            if (groups == null)
                groups = new ArrayList<GroupsVO>();
            groups.clear();
            for (int k = 0; k < arraylist.size(); k++)
            {
                GroupsVO groupsvo = (GroupsVO)arraylist.get(k);
                if (!groupsvo.isHide())
                    groups.add(groupsvo);
            }

            j = groups.size();
        } else
        {
            j = filterUsers(RecommendActivity.getFilteredUsers(activity));
        }
        return j;
    }

    /**
     * Refills the users cache in place with the non-hidden entries of the given list and returns
     * how many were kept.
     */
    private int filterUsers(ArrayList<UserListVO> arraylist)
    {
        if (users == null)
            users = new ArrayList<UserListVO>();
        users.clear();
        for (int i = 0; i < arraylist.size(); i++)
        {
            UserListVO userlistvo = (UserListVO)arraylist.get(i);
            if (!userlistvo.isHide())
                users.add(userlistvo);
        }

        return users.size();
    }

    @Override
	public final Object getGroup(int i)
    {
        // Headers are built from the position alone in getGroupView, so no group object is
        // returned here.
        return null;
    }

	@Override
	public final int getGroupCount()
	{
        return 2;
    }

	@Override
	public final long getGroupId(int i)
	{
        return i;
    }

    @Override
	public final View getGroupView(int i, boolean flag, View view,
			ViewGroup viewgroup)
    {
        view = inflater.inflate(R.layout.parentrecommendlayout, viewgroup, false);
        TextView textview = (TextView)view.findViewById(R.id.title);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.check);
        CheckBox checkbox1 = (CheckBox)view.findViewById(R.id.checkall);
        ImageView imageview = (ImageView)view.findViewById(R.id.edit);
        view.setBackgroundColor(Color.parseColor("#018cc8"));
        textview.setTextColor(-1);
        imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.channelfollow));
        // On hdpi screens the row checkbox stays invisible but keeps its layout space; on other
        // densities it is removed from the layout.
        if (AppUtils.getDensityBucket(activity).equalsIgnoreCase("hdpi"))
            checkbox.setVisibility(View.INVISIBLE);
        else
            checkbox.setVisibility(View.GONE);
        textview.setTypeface(RecommendActivity.getTypeface(activity));
        checkbox1.setTypeface(RecommendActivity.getTypeface(activity));
        textview.setPadding(50, 0, 0, 0);
        checkbox1.setVisibility(View.VISIBLE);
        if (i == 0)
        {
            // The select-all box starts checked when the activity's flag says this section was
            // fully selected.
            if (RecommendActivity.isGroupsHidden(activity))
                checkbox1.setChecked(true);
            // When the cache is null, getChildrenCount fills it and supplies the count; otherwise
            // the cached size is used. The label is the section string followed by the count in
            // brackets, such as (4).
            if (groups == null)
                textview.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.groups)))).append("(").append(getChildrenCount(i)).append(")").toString());
            else
                textview.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.groups)))).append("(").append(groups.size()).append(")").toString());
        } else
        {
            if (RecommendActivity.isUsersHidden(activity))
                checkbox1.setChecked(true);
            imageview.setVisibility(View.INVISIBLE);
            if (users == null)
                textview.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.users)))).append("(").append(getChildrenCount(i)).append(")").toString());
            else
                textview.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.users)))).append("(").append(users.size()).append(")").toString());
        }
        imageview.setOnClickListener(new CreateGroupClickListener(this));
        view.setOnClickListener(new GroupExpandClickListener(this,i));
        textview.setOnClickListener(new GroupTitleClickListener(this,i));
        // Attached after the setChecked above, so restoring the header state does not fire the
        // select-all listener.
        checkbox1.setOnCheckedChangeListener(new SelectAllCheckListener(this,i));
        return view;
    }

	@Override
	public final boolean hasStableIds()
	{
        return false;
    }

	@Override
	public final boolean isChildSelectable(int i, int j)
	{
        return true;
    }

    final RecommendActivity activity;
    ArrayList<UserListVO> users;
    ArrayList<GroupsVO> groups;
    LayoutInflater inflater;
    Context context;

}
