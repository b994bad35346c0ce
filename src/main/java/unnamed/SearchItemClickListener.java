/*
 * Handles a tap on one search result row: a locked item of type "e" or "n" (case ignored) only
 * raises a subscription notice, and any other item opens through AppUtils.openContent, whose last
 * flag is true when the local store has no "data" record for its cid.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;

final class SearchItemClickListener implements View.OnClickListener
{
  final SearchListAdapter adapter;
  private final DataVO dataItem;
  /**
   * Index of the item in the shared content map, as found by SearchListAdapter; -1 if the item is
   * not there.
   */
  private final int     position;

  SearchItemClickListener(SearchListAdapter adapter, DataVO dataItem, int position)
  {
    this.adapter = adapter;
    this.dataItem = dataItem;
    this.position = position;
  }

  public final void onClick(View paramView)
  {
    if ((this.dataItem.getIsLock() == 1) && ((this.dataItem.getType().equalsIgnoreCase("e")) || (this.dataItem.getType().equalsIgnoreCase("n"))))
      AppUtils.showNotification(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.systemmessage), this.adapter.activity.getResources().getString(R.string.subscribe_permission), 6, 0, false);
    else if (LocalDataStore.getInstance().recordExists(this.dataItem.getCid(), "data", "_cid"))
      AppUtils.openContent(paramView, this.dataItem, this.position, this.adapter.activity, false);
    else
      AppUtils.openContent(paramView, this.dataItem, this.position, this.adapter.activity, true);
  }
}
