/*
 * Lists the activity's helpTypes strings as plain TextViews, one per entry, each resultHeight
 * tall. The row at selectedIndex is drawn with inverted colors. Every row gets a
 * HelpItemClickListener that changes selectedIndex and triggers a redraw, so the selection lives
 * in the activity rather than in this adapter.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtera.axis.activities.HelpActivity;

public final class HelpListAdapter extends BaseAdapter {
    final HelpActivity activity;

    private HelpListAdapter(HelpActivity activity) {
        this.activity = activity;
    }

    public HelpListAdapter(HelpActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final int getCount() {
        return this.activity.helpTypes.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.helpTypes[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
        // A new TextView is built on every call; the recycled view is never reused.
        View myView = new TextView(this.activity);
        ((TextView) myView).setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.activity.resultHeight));
        ((TextView) myView).setText((CharSequence) getItem(position));
        ((TextView) myView).setTextSize(20.0f);

        // Only the row whose position equals selectedIndex is highlighted; if selectedIndex is
        // outside the array, no row is.
        if (position != this.activity.selectedIndex) {
            ((TextView) myView).setBackgroundColor(Color.WHITE);
            ((TextView) myView).setTextColor(Color.parseColor("#018cc8"));
        } else {
            ((TextView) myView).setBackgroundColor(Color.parseColor("#004c8f"));
            ((TextView) myView).setTextColor(Color.WHITE);
        }
        ((TextView) myView).setTypeface(HelpActivity.getTypeface(this.activity));
        ((TextView) myView).setGravity(17);
        ((TextView) myView).setOnClickListener(new HelpItemClickListener(this, position));
        return myView;
    }
}
