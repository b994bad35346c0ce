package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixtera.axis.activities.SyncAllContentsActivity;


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
      AppUtils.filterList(AppState.getInstance().selectedCategory, AppState.getInstance().content.getFiltermap(), false, AppState.getInstance().content.getMap());
    }
    // A new adapter re-picks its source list on construction, so it follows the current search
    // text and selectedCategory.
    this.activity.setContentAdapter(new SyncContentsAdapter(this.activity, this.activity));
    SyncAllContentsActivity.getContentList(this.activity).setAdapter(this.activity.getContentAdapter());
  }
}
