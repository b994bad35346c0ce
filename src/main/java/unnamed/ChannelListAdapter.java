/*
 * Supplies the channel screen's list with one row per channel. It reads the channel list from the
 * activity on every count and row request, so the rows reflect whatever that list holds at the
 * time. Each row shows the unescaped title and description, a thumbnail sized from the display and
 * app state, and a follow button styled for channels other than the current one. Row taps and
 * button taps go to the two click listeners, and both open the follow confirmation.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ChannelActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

public final class ChannelListAdapter extends BaseAdapter {
  
  final ChannelActivity channelActivity;
  
  String                        searchText = "";
  LayoutInflater                inflater;
  Context                       context;
  
  public ChannelListAdapter( ChannelActivity paramChannelActivity, Context paramContext ) {
    super();
    channelActivity = paramChannelActivity;
    this.inflater = LayoutInflater.from( paramContext );
    this.context = paramContext;
    
    
  }
  
  public int getCount() {
    return ChannelActivity.getChannels( channelActivity ).size();
  }
  
  public Object getItem( int index ) {
    return null;
  }
  
  public long getItemId( int index ) {
    return index;
  }
  
  /**
   * A new row is inflated on every call and replaces any recycled rowView, so no state from an
   * earlier channel carries over.
   */
  public View getView( int index, View rowView, ViewGroup parent ) {
    ChannelInfo channelInfo =
      (ChannelInfo) ChannelActivity.getChannels( this.channelActivity ).get( index );
    rowView = this.inflater.inflate( R.layout.authorlayout, parent, false );
    
    TextView header = (TextView) rowView.findViewById( R.id.title );
    Button follow = (Button) rowView.findViewById( R.id.delete );
    TextView desc_header = (TextView) rowView.findViewById( R.id.headerdesc );
    ImageThumbLayout imgThumb = (ImageThumbLayout) rowView.findViewById( R.id.imageicon );
    imgThumb.setVisibility(View.VISIBLE);
    
    header.setTypeface( ChannelActivity.getTypeface( this.channelActivity ) );
    header.setText( AppUtils.unescapeUnicode( channelInfo.title ) );
    desc_header.setTypeface( ChannelActivity.getTypeface( this.channelActivity ) );
    desc_header.setText( AppUtils.unescapeUnicode( channelInfo.description ) );
    
    // Thumbnail width is a third of the display width, so a 1080-pixel display gives 360. The
    // height is the app-wide large size.
    int width = this.channelActivity.getWindowManager().getDefaultDisplay().getWidth() / 3;
    int height = AppState.getInstance().largeSize;
    imgThumb.getLayoutParams().height = height;
    imgThumb.getLayoutParams().width = width;
    
    this.channelActivity.channelAdapter.requestImage( imgThumb, channelInfo.title + "channel", channelInfo.imageUrl, 0, height,
                                           width, 292,
                                           false, R.drawable.noimage, true );
    // The comparison ignores case, so 'News' and 'news' both count as the current channel and get
    // no follow styling from this branch.
    if ( !ChannelActivity.getCurrentChannel( this.channelActivity ).equalsIgnoreCase( channelInfo.title ) ) {
      follow.setBackgroundResource( R.drawable.channelfollow );
      follow.setVisibility(View.VISIBLE);
      follow.setText( "" );
    }
    
    rowView.setOnClickListener( new ChannelItemClickListener( this, channelInfo ) );
    
    follow.setOnClickListener( new ChannelFollowClickListener( this, channelInfo ) );
    
    
    return rowView;
  }
}
