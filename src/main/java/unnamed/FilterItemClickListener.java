package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SyncAllContentsActivity;

/**
 * Applies one filter key: marks the tapped row, stores the key in selectedCategory, asks the activity to
 * filter, redraws the rows and slides the menu panel out.
 */
final class FilterItemClickListener implements View.OnClickListener {
    final FilterAdapter adapter;
    private final String mem;

    FilterItemClickListener(FilterAdapter adapter, String mem) {
        this.adapter = adapter;
        this.mem = mem;
    }

    @Override
    public final void onClick(View v) {
        v.setBackgroundColor(Color.parseColor("#3E3E3F"));
        (AppState.getInstance()).selectedCategory = mem + "";
        adapter.activity.applyFilter(mem + "");
        adapter.notifyDataSetChanged();
        SyncAllContentsActivity.getMenuPanel(adapter.activity)
                .setAnimation(
                        AnimationUtils.loadAnimation(adapter.activity,
                                R.anim.slide_out_left));
        SyncAllContentsActivity.getMenuPanel(adapter.activity).setVisibility(
                View.GONE);

    }
}
