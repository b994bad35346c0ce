/*
 * Copies each checkbox change onto the row's SelectableItem, so the checked flag survives the
 * adapter inflating a new view for that row.
 */
package unnamed;

import android.widget.CompoundButton;

final class UserCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    UserCheckListener(RecommendListAdapter recommendlistadapter, SelectableItem selectableitem)
    {
        adapter = recommendlistadapter;
        vo = selectableitem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (flag)
            vo.setChecked(true);
        else
            vo.setChecked(false);
    }

    final RecommendListAdapter adapter;
    private final SelectableItem vo;
}
