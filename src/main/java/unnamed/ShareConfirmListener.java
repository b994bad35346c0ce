/*
 * Handles a confirm click by dismissing the dialog, then starting a download of the activity's
 * current content URL. The URL is read at click time, so it reflects the activity's data at that
 * moment.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class ShareConfirmListener implements View.OnClickListener {
  final VideoScreenActivity activity;
  private final ActionDialog d;

  public ShareConfirmListener(VideoScreenActivity paramVideoScreenActivity, ActionDialog paramActionDialog) {
    this.activity = paramVideoScreenActivity;
    this.d = paramActionDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.d.dismiss();
    this.activity.startDownload(VideoScreenActivity.getData(activity).getContentUrl());
  }
}
