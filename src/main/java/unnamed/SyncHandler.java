package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.SyncAllContentsActivity;
import com.ixtera.axis.vo.DataVO;

import java.util.LinkedList;

public final class SyncHandler extends Handler
{
  final SyncAllContentsActivity activity;

  public SyncHandler(SyncAllContentsActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    // Message 1 first passes selectedCategory, the filter list and the content map to filterContentList.
    // Every message then replaces the adapter.
    if (msg.what == 1)
    {
      AppState appInstance = AppState.getInstance();
      String error = appInstance.selectedCategory;
      AppState appInstance2 = AppState.getInstance();
      LinkedList<DataVO> filterList = appInstance2.content.getFiltermap();
      AppState appInstance3 = AppState.getInstance();
      AppUtils.filterList(error, filterList, false, appInstance3.content.getMap());
    }
    // A new adapter re-picks its source list on construction, so it follows the current search
    // text and selectedCategory.
    this.activity.setContentAdapter(new SyncContentsAdapter(this.activity, this.activity));
    SyncAllContentsActivity.getContentList(this.activity).setAdapter(this.activity.getContentAdapter());
  }
}
