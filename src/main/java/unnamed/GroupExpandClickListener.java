/*
 * Toggles one section of the recommend activity's expandable list when the section header view is
 * clicked: an expanded section collapses, and a collapsed one expands.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.RecommendActivity;

final class GroupExpandClickListener
    implements android.view.View.OnClickListener
{

    GroupExpandClickListener(RecommendListAdapter recommendlistadapter, int i)
    {
        adapter = recommendlistadapter;
        // groupPosition is 0 for the groups section and 1 for the users section, matching the
        // adapter's two groups.
        groupPosition = i;
    }

    @Override
    public final void onClick(View view)
    {
        if (RecommendActivity.getGroupList(adapter.activity).isGroupExpanded(groupPosition))
            RecommendActivity.getGroupList(adapter.activity).collapseGroup(groupPosition);
        else
            RecommendActivity.getGroupList(adapter.activity).expandGroup(groupPosition);
    }

    private final int groupPosition;
    final RecommendListAdapter adapter;
}
