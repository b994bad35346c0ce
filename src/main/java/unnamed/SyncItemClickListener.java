/*
 * Handles a tap on a sync content row. An open menu panel comes first: the tap only slides it out.
 * Otherwise a locked item of type "e" or "n" raises a subscription notice, and anything else opens
 * through AppUtils.openContent, with the last flag true when the local store has no "data" record
 * for its cid.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SyncAllContentsActivity;
import com.ixtera.axis.vo.DataVO;

final class SyncItemClickListener
  implements View.OnClickListener
{
  final SyncContentsAdapter adapter;
  private final DataVO      dataItem;

  /**
   * The type captured when the row was bound, used in place of reading it from dataItem again.
   */
  private final String      type;
  /**
   * Index in the shared content map as worked out by SyncContentsAdapter; -1 if the item was not
   * found.
   */
  private final int         position;

  SyncItemClickListener(SyncContentsAdapter adapter, DataVO dataItem, String type, int position)
  {
    this.adapter = adapter;
    this.dataItem = dataItem;
    this.type = type;
    this.position = position;
  }

  public final void onClick(View paramView)
  {
    if (SyncAllContentsActivity.getMenuPanel(this.adapter.activity).getVisibility() == View.VISIBLE)
    {
      Animation animation = AnimationUtils.loadAnimation(this.adapter.activity, R.anim.slide_out_left);
      SyncAllContentsActivity.getMenuPanel(this.adapter.activity).setAnimation(animation);
      SyncAllContentsActivity.getMenuPanel(this.adapter.activity).setVisibility(View.GONE);
    }
    else if ((this.dataItem.getIsLock() == 1) && ((this.type.equalsIgnoreCase("e")) || (this.type.equalsIgnoreCase("n"))))
    {
      String title = this.adapter.activity.getResources().getString(R.string.systemmessage);
      String str2 = this.adapter.activity.getResources().getString(R.string.subscribe_permission);
      AppUtils.showNotification(this.adapter.activity, title, str2, 6, 0, false);
    }
    else if (LocalDataStore.getInstance().recordExists(this.dataItem.getCid(), "data", "_cid"))
      AppUtils.openContent(paramView, this.dataItem, this.position, this.adapter.activity, false);
    else
      AppUtils.openContent(paramView, this.dataItem, this.position, this.adapter.activity, true);
  }
}
