/*
 * Click handler for one filter-menu row. It colours the row, stores its code as the selected
 * category and asks the activity to filter by it. It then redraws the menu so the highlight moves,
 * and slides the menu out of view.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ListActivity;

final class SelectorItemClickListener implements View.OnClickListener
{
    private final String category;
    final SelectorAdapter adapter;
    
    SelectorItemClickListener(final SelectorAdapter adapter, final String category) {
        super();
        this.adapter = adapter;
        this.category = category;
    }
    
    @Override
    public final void onClick(final View view) {
        // This colour shows the tap at once. notifyDataSetChanged then rebuilds the rows, and the
        // selected one gets the adapter's own highlight.
        view.setBackgroundColor(Color.parseColor("#3E3E3F"));
        AppState.getInstance().selectedCategory = this.category;
        this.adapter.activity.applyFilter(this.category, true);
        this.adapter.notifyDataSetChanged();
        ListActivity.getMenuLayout(this.adapter.activity).setAnimation(AnimationUtils.loadAnimation(this.adapter.activity, R.anim.slide_out_left));
        ListActivity.getMenuLayout(this.adapter.activity).setVisibility(View.GONE);
    }
}
