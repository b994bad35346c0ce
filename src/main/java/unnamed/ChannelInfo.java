package unnamed;

import com.ixtera.axis.activities.ChannelActivity;

/**
 * Instances of this class represent a channel.
 */
public final class ChannelInfo {
  //~ Instance fields --------------------------------------------------------------------------------------------------
  /** Description of the channel. */
  public String             description;
  
  /** Image URL of the channel. */
  public String             imageUrl;
  
  /** Human readable name of the channel. */
  public String             title;
  /**
   * The owning activity is fixed at construction. The public fields start null until the caller
   * fills them. The title serves as the image cache key and is compared with the current channel.
   */
  final ChannelActivity channelActivity;
  //~ Constructors -----------------------------------------------------------------------------------------------------
  
  /**
   * Creates a new instance of {@link ChannelInfo}.
   * 
   * @param paramChannelActivity
   */
  public ChannelInfo( ChannelActivity paramChannelActivity ) {
    this.channelActivity = paramChannelActivity;
  }
}
