/*
 * Handles the select-all checkbox on a section header: position 1 acts on users and any other
 * position acts on groups. Checking the box sets the activity's flag for that section and checks
 * every cached item; unchecking clears both. Each branch runs only when the flag differs from the
 * new box state, so a change that already matches the flag does nothing.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.UserListVO;

final class SelectAllCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    SelectAllCheckListener(RecommendListAdapter recommendlistadapter, int i)
    {
        adapter = recommendlistadapter;
        groupPosition = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Only position 1 reaches the users branch; every other value is treated as the groups
        // section.
        if (groupPosition != 1)
        {
            if (flag && !RecommendActivity.isGroupsHidden(adapter.activity))
            {
                RecommendActivity.setGroupsHidden(adapter.activity, true);
                for (int j = 0; j < adapter.groups.size(); j++)
                {
                    ((GroupsVO)adapter.groups.get(j)).setChecked(true);
                    // The refresh lets the rows redraw with their new checked states. The items
                    // come from the adapter's caches, so getChildrenCount must already have filled
                    // them, or this loop has nothing to iterate.
                    adapter.notifyDataSetChanged();
                }

            } else
            if (!flag && RecommendActivity.isGroupsHidden(adapter.activity))
            {
                RecommendActivity.setGroupsHidden(adapter.activity, false);
                for (int k = 0; k < adapter.groups.size(); k++)
                {
                    ((GroupsVO)adapter.groups.get(k)).setChecked(false);
                    adapter.notifyDataSetChanged();
                }

            }
        } else
        if (flag && !RecommendActivity.isUsersHidden(adapter.activity))
        {
            RecommendActivity.setUsersHidden(adapter.activity, true);
            for (int i = 0; i < adapter.users.size(); i++)
            {
                ((UserListVO)adapter.users.get(i)).setChecked(true);
                adapter.notifyDataSetChanged();
            }

        } else
        if (!flag && RecommendActivity.isUsersHidden(adapter.activity))
        {
            RecommendActivity.setUsersHidden(adapter.activity, false);
            for (int l = 0; l < adapter.users.size(); l++)
            {
                ((UserListVO)adapter.users.get(l)).setChecked(false);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private final int groupPosition;
    final RecommendListAdapter adapter;
}
