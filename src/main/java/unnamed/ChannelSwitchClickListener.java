/*
 * Confirms a channel switch from the action dialog. It records the chosen name as the activity's
 * pending channel, starts a ChannelSwitchTask for it and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.ChannelActivity;

public final class ChannelSwitchClickListener implements View.OnClickListener {
  
  final ChannelActivity activity;
  private final String  channelName;
  private final ActionDialog    dialog;
  
  /**
   * @param activity
   * @param channelName
   * @param dialog
   */
  public ChannelSwitchClickListener( ChannelActivity activity, String channelName, ActionDialog dialog ) {
    this.activity = activity;
    this.channelName = channelName;
    this.dialog = dialog;
  }
  
  public void onClick( View v ) {
    // The pending channel must be set before execute, because the task stores it on success.
    ChannelActivity.setPendingChannel( this.activity, this.channelName );
    new ChannelSwitchTask( activity, activity, (byte) 0 ).execute( new String[] { this.channelName } );
    this.dialog.dismiss();
  }
  
  
}
