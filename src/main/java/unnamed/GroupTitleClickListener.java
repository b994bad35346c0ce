/*
 * Performs the same expand-or-collapse toggle as the header listener, but is attached to the
 * header's title text, so clicking the title also toggles the section.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.RecommendActivity;

final class GroupTitleClickListener
    implements android.view.View.OnClickListener
{

    GroupTitleClickListener(RecommendListAdapter recommendlistadapter, int i)
    {
        adapter = recommendlistadapter;
        groupPosition = i;
    }

    @Override
    public final void onClick(View view)
    {
        // The list is asked for its current state on every click, so no separate toggle flag has
        // to be kept in step with it.
        if (RecommendActivity.getGroupList(adapter.activity).isGroupExpanded(groupPosition))
            RecommendActivity.getGroupList(adapter.activity).collapseGroup(groupPosition);
        else
            RecommendActivity.getGroupList(adapter.activity).expandGroup(groupPosition);
    }

    private final int groupPosition;
    final RecommendListAdapter adapter;
}
