/*
 * Handles a tap on one content row of the list. A tap while the side menu is showing only slides
 * the menu shut. Otherwise the item is handled, unless the activity was started with the
 * syncallcontents extra set true: locked items of type e or n show a subscription notice, and any
 * other item is opened. Whether the item's cid already exists locally decides the last flag passed
 * to openContent.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;

final class ContentClickListener
implements View.OnClickListener
{
    private final String type;
    private final DataVO item;
    private final int position;
    final DataListAdapter adapter;
    
    ContentClickListener(final DataListAdapter adapter, final DataVO item, final String type, final int position) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.type = type;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View view) {
        // 0 is View.VISIBLE. Closing the menu uses up the tap, so the item is not opened in the
        // same click.
        if (ListActivity.getMenuLayout(this.adapter.activity).getVisibility() == 0) {
            ListActivity.getMenuLayout(this.adapter.activity).setAnimation(AnimationUtils.loadAnimation(this.adapter.activity, R.anim.slide_out_left));
            ListActivity.getMenuLayout(this.adapter.activity).setVisibility(View.GONE);
        }
        else if (this.adapter.activity.getIntent().getExtras() == null || !this.adapter.activity.getIntent().getExtras().getBoolean("syncallcontents")) {
            // Types are compared ignoring case. A locked item of any other type still opens.
            if (this.item.getIsLock() == 1 && (this.type.equalsIgnoreCase("e") || this.type.equalsIgnoreCase("n"))) {
                AppUtils.showNotification(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.systemmessage), this.adapter.activity.getResources().getString(R.string.subscribe_permission), 6, 0, false);
            }
            else if (LocalDataStore.getInstance().recordExists(this.item.getCid(), "data", "_cid")) {
                AppUtils.openContent(view, this.item, this.position, this.adapter.activity, false);
            }
            else {
                AppUtils.openContent(view, this.item, this.position, this.adapter.activity, true);
            }
        }
    }
}
