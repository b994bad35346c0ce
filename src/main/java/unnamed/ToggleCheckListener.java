/*
 * Lets a tap on a row's title flip that row's checkbox, choosing the new state from the item's
 * checked flag rather than from the checkbox.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class ToggleCheckListener
    implements android.view.View.OnClickListener
{

    ToggleCheckListener(RecommendListAdapter recommendlistadapter, SelectableItem selectableitem, CheckBox checkbox)
    {
        adapter = recommendlistadapter;
        vo = selectableitem;
        check = checkbox;
    }

    @Override
    public final void onClick(View view)
    {
        // Setting the checkbox fires UserCheckListener, which stores the new value on the item, so
        // the two stay in step.
        if (!vo.isChecked())
            check.setChecked(true);
        else
            check.setChecked(false);
    }

    final RecommendListAdapter adapter;
    private final SelectableItem vo;
    private final CheckBox check;
}
