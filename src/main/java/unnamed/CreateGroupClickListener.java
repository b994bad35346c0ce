/*
 * Opens the add-group popup in create mode when a section header's edit icon is clicked. It
 * unchecks every user, attaches a fresh empty GroupsVO to the popup, clears the name field and
 * labels the action button with the create string. It then refreshes the popup's list and shows
 * the popup.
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
import com.ixtera.axis.vo.UserListVO;

import java.util.ArrayList;

final class CreateGroupClickListener
    implements android.view.View.OnClickListener
{

    CreateGroupClickListener(RecommendListAdapter recommendlistadapter)
    {
        adapter = recommendlistadapter;
    }

    @Override
    public final void onClick(View view)
    {
        // Passing an empty list makes syncChecked clear the checked flag on every entry of
        // getAllUsers, since no fuid can match.
        adapter.syncChecked(new ArrayList<UserListVO>());
        RecommendActivity.getAddGroupPopup(adapter.activity).group = new GroupsVO();
        ((EditText)RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.findViewById(R.id.groupname)).setText("");
        ((Button)RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.findViewById(R.id.type)).setText(adapter.context.getResources().getString(R.string.create_group));
        ((BaseAdapter)((ListView)RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
        RecommendActivity.getAddGroupPopup(adapter.activity).rootLayout.setVisibility(View.VISIBLE);
    }

    final RecommendListAdapter adapter;
}
