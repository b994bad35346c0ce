/*
 * Opens the add-group popup in edit mode for the group row whose edit icon was clicked. That row's
 * item becomes the popup's group, and users are checked to match the group's members. The name
 * field and button label are filled in before the list is refreshed and the popup shown.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.vo.GroupsVO;

final class GroupEditClickListener
    implements android.view.View.OnClickListener
{

    GroupEditClickListener(RecommendListAdapter recommendlistadapter, SelectableItem selectableitem)
    {
        adapter = recommendlistadapter;
        vo = selectableitem;
    }

    @Override
    public final void onClick(View view)
    {
        // The cast holds only for rows of the groups section. User rows get this listener as well,
        // but their edit icon is set GONE, so it cannot be clicked.
        GroupsVO groupsvo = (GroupsVO)vo;
        RecommendActivity.getAddGroupPopup(adapter.activity).group = groupsvo;
        adapter.syncChecked(groupsvo.getUsersOfGroup());
        ((EditText)RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.findViewById(R.id.groupname)).setText(groupsvo.getName());
        ((Button)RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.findViewById(R.id.type)).setText(adapter.context.getResources().getString(R.string.edit_group));
        ((BaseAdapter)((ListView)RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
        RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.setVisibility(View.VISIBLE);
    }

    final RecommendListAdapter adapter;
    private final SelectableItem vo;
}
