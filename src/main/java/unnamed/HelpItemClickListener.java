/*
 * Handles a tap on one help-type row. It records the row's position as the activity's
 * selectedIndex and copies that row's text into the auto-complete field. It then collapses the
 * list and redraws it, so HelpListAdapter repaints the selected colors.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixtera.axis.activities.HelpActivity;

final class HelpItemClickListener
        implements View.OnClickListener {
    final HelpListAdapter adapter;
    private final int position;

    HelpItemClickListener(HelpListAdapter helpListAdapter, int i) {
        adapter = helpListAdapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // This gray lasts only until the redraw below rebuilds the rows from selectedIndex.
        view.setBackgroundColor(Color.LTGRAY);
        adapter.activity.selectedIndex = position;
        HelpActivity.getAutoCompleteText(adapter.activity).setText((CharSequence) adapter.getItem(adapter.activity.selectedIndex));
        HelpActivity.collapseHelpList(adapter.activity);
        ((BaseAdapter) HelpActivity.getHelpTypeList(adapter.activity).getAdapter()).notifyDataSetChanged();
    }
}
