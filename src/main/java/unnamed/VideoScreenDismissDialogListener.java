/*
 * Dismisses its ActionDialog on click and does nothing else. Because ActionDialog cannot be
 * cancelled, a button wired to this listener is how the dialog gets closed.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class VideoScreenDismissDialogListener implements View.OnClickListener {
  final VideoScreenActivity activity;
  private final ActionDialog d;

  public VideoScreenDismissDialogListener(VideoScreenActivity paramVideoScreenActivity, ActionDialog paramActionDialog) {
    this.activity = paramVideoScreenActivity;
    this.d = paramActionDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.d.dismiss();
  }

}
