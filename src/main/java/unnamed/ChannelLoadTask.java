/*
 * Loads the channel list in the background behind a modal progress dialog, then fills the channel
 * screen's list or explains why it could not. The work thread pauses briefly and calls the
 * activity's channel loader. The string that loader returns reaches onPostExecute as a status. The
 * main thread shows the dialog before the load and dismisses it afterwards, then acts only if the
 * channel screen is still the top activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ChannelActivity;

public final class ChannelLoadTask extends AsyncTask<Object, Object, Object> {
  
  final ChannelActivity channelActivity;
  Activity              hostActivity;
  ServerRequest               client;
  private Dialog progressDialog;
  
  
  @Override protected final String doInBackground( Object... params ) {
    return this.fetchChannels();
  }
  
  /**
   * The dialog is dismissed first so that it closes whatever the outcome, including when the
   * screen is no longer on top.
   */
  @Override protected final void onPostExecute( Object msgIgnored ) {
    String msg = (String)msgIgnored;
    this.progressDialog.dismiss();
    if ( AppUtils.getTopClassName( this.channelActivity )
      .equalsIgnoreCase( this.channelActivity.getClass().getName() ) ) {
      // Loaded channels take precedence over the status string. The list gets a fresh adapter that
      // reads the activity's channel list.
      if ( ChannelActivity.getChannels( this.channelActivity ).size() > 0 ) {
        
        ChannelActivity.getChannelList( this.channelActivity )
          .setAdapter( new ChannelListAdapter( this.channelActivity, this.channelActivity ) );
      }
      
      else if ( msg != null ) {
        
        
        // No notification is shown once the activity has been destroyed. Status strings are
        // matched without regard to case, and any other text falls through to the no-channel
        // message.
        if ( !ChannelActivity.wasDestroyed( channelActivity ) ) {
          if ( msg.equalsIgnoreCase( "timedout" ) ) {
            AppUtils.showNotification( hostActivity,
                                             this.channelActivity.getResources().getString( R.string.systemmessage ),
                                             this.channelActivity.getResources()
                                               .getString( R.string.connection_timeout_exception ), 11, 0, false );
          }
          else if ( msg.equalsIgnoreCase( "wrongsettings" ) ) {
            AppUtils.showNotification( hostActivity,
                                             this.channelActivity.getResources()
                                               .getString( R.string.server_connection_error ),
                                             this.channelActivity.getResources()
                                               .getString( R.string.wrongproxysettings ), 16, 0, false );
          }
          else if ( msg.equalsIgnoreCase( "offline" ) ) {
            AppUtils.showNotification( hostActivity,
                                             this.channelActivity.getResources().getString( R.string.systemmessage ),
                                             this.channelActivity.getResources()
                                               .getString( R.string.no_connectivity ), 11, 0, false );
          }
          else {
            AppUtils.showNotification( hostActivity,
                                             this.channelActivity.getResources().getString( R.string.systemmessage ),
                                             this.channelActivity.getResources()
                                               .getString( R.string.no_channel_available ), 11, 0, false );
          }
        }
      }
      
      else if ( !ChannelActivity.wasDestroyed( channelActivity ) ) {
        // An empty list with no status string also reports that no channel is available.
        AppUtils.showNotification( hostActivity,
                                         this.channelActivity.getResources().getString( R.string.systemmessage ),
                                         this.channelActivity.getResources()
                                           .getString( R.string.no_channel_available ), 11, 0, false );
      }
      
    }
    
  }
  
  @Override protected final void onPreExecute() {
    // The window is set up before show(). requestWindowFeature must come before setContentView, or
    // Android throws.
    this.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216 );
    this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
    this.progressDialog.setCancelable( false );
    ProgressBar localView = new ProgressBar( this.hostActivity );
    
    this.progressDialog.setContentView( localView );
    this.progressDialog.show();
  }
  
  private ChannelLoadTask( ChannelActivity paramChannelActivity, Context paramContext ) {
    this.channelActivity = paramChannelActivity;
    // The context must be an Activity, or this cast throws ClassCastException.
    this.hostActivity = (Activity) paramContext;
    this.client = new ServerRequest( paramContext );
    this.progressDialog = new Dialog( paramContext );
  }
  
  /**
   * Public entry point; the byte argument is ignored and construction is delegated.
   */
  public ChannelLoadTask( ChannelActivity paramChannelActivity, Context paramContext, byte param ) {
    this( paramChannelActivity, paramContext );
  }
  
  private String fetchChannels() {
    
    try {
      // An interrupt during the short pause is only printed, and the load still runs.
      Thread.sleep( 10L );
    }
    catch ( InterruptedException localInterruptedException ) {
      localInterruptedException.printStackTrace();
    }
    
    return ChannelActivity.loadChannelsFor( this.channelActivity );
  }
}
