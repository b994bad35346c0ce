/*
 * Holds the channel activity and the dialog given at construction, and on a tap only dismisses
 * that dialog, with no other action.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.ChannelActivity;

/**
 * Dismisses the dialog.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
  
  final ChannelActivity activity;
  private final ActionDialog    dialog;
  
  /**
   * @param activity
   * @param dialog
   */
  public DialogDismissClickListener( ChannelActivity activity, ActionDialog dialog ) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public void onClick( View v ) {
    this.dialog.dismiss();
  }
  
  
}
