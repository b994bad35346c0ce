/*
 * Handles a tap on a channel row's follow button: asks the channel screen to confirm following,
 * with the localized prompt and the captured channel's title.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ChannelActivity;

final class ChannelFollowClickListener implements View.OnClickListener {
  final ChannelListAdapter adapter;
  private final ChannelInfo channel;
  
  /**
   * @param adapter
   * @param channel
   */
  ChannelFollowClickListener( ChannelListAdapter adapter, ChannelInfo channel ) {
    this.adapter = adapter;
    this.channel = channel;
  }
  
  public void onClick( View v ) {
    // The activity is reached through the adapter that built the row.
    ChannelActivity.confirmFollow( adapter.channelActivity, adapter.channelActivity.getResources().getString( R.string.are_u_sure_follow_channel ),
                                                 this.channel.title );
  }
}
