/*
 * Asks the server to switch the user to another channel and reports the outcome. The work thread
 * builds a JSON body with the user id and the requested channel, posts it, and returns one of
 * three things: the reply text, the sentinel "offline", or null on failure. On the main thread the
 * reply is read either as a status word or as a JSON object. A success commits the activity's
 * pending channel locally and refreshes the list. A modal progress dialog covers the call from
 * onPreExecute to onPostExecute.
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

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelSwitchTask extends AsyncTask<Object, Object, Object> {
  
  final ChannelActivity channelActivity;
  Activity              hostActivity;
  ServerRequest               client;
  Dialog                progressDialog;
  
  @Override protected final String doInBackground( Object... stringsIgnored ) {
    // This cast holds only when the caller passes a String[] as the argument array, as
    // ChannelSwitchClickListener does. Separate Object arguments would throw ClassCastException.
    String[] strings = (String[])stringsIgnored;
    return this.switchChannel( strings );
  }
  
  @Override protected final void onPostExecute( Object stringIgnored ) {
    String string = (String)stringIgnored;
    // The dialog is closed first so that every outcome below leaves the screen usable.
    this.progressDialog.dismiss();
    // Null means the post threw an exception in switchChannel.
    if(string==null){
      AppUtils.showNotification( hostActivity, this.channelActivity.getResources().getString( R.string.systemmessage ),
                                       this.channelActivity.getResources().getString( R.string.channel_not_available ),
                                       11, 0, false );
    }
    else if ( string.equalsIgnoreCase( "timedout" ) ) {
      AppUtils.showNotification( hostActivity, this.channelActivity.getResources().getString( R.string.systemmessage ),
                                       this.channelActivity.getResources()
                                         .getString( R.string.connection_timeout_exception ), 11, 0, false );
    }
    else if ( string.equalsIgnoreCase( "wrongsettings" ) ) {
      AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                       .getString( R.string.server_connection_error ),
                                       this.channelActivity.getResources().getString( R.string.wrongproxysettings ),
                                       16, 0, false );
    }
    else if ( string.equalsIgnoreCase( "offline" ) ) {
      AppUtils.showNotification( hostActivity, this.channelActivity.getResources().getString( R.string.systemmessage ),
                                       this.channelActivity.getResources().getString( R.string.no_connectivity ),
                                       11, 0, false );
    }
    else {
      try {
        // The reply is checked for "success" before "resp". A JSON object with neither key shows
        // nothing.
        JSONObject localJSONObject = new JSONObject( string );
        if ( localJSONObject.has( "success" ) ) {
          AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                           .getString( R.string.systemmessage ),
                                           this.channelActivity.getResources()
                                             .getString( R.string.channel_update_successfull ), 11, 0,
                                           false );
          // The channel saved is the activity's pending one, not the name that was sent, so the
          // click listener must set it before the task runs. If it is null, the success notice
          // still shows but nothing is stored.
          if ( ChannelActivity.getPendingChannel( this.channelActivity ) != null ) {
            LocalDataStore.getInstance();
            // The new channel is persisted in local storage for this user before the in-memory
            // current channel changes.
            LocalDataStore.updateColumn( ChannelActivity.getUserName( this.channelActivity ),
                                         ChannelActivity.getPendingChannel( this.channelActivity ),
                                         "user_id_table", "channel", "device_id" );
            ChannelActivity.setCurrentChannel( this.channelActivity,
                                             ChannelActivity.getPendingChannel( this.channelActivity ) );
            ChannelActivity.refreshCurrentLabel( this.channelActivity );
            // A fresh adapter re-runs getView, so follow styling is recomputed against the new
            // current channel. The list may be null if it was never built.
            if( ChannelActivity.getChannelList( this.channelActivity )!=null){
              ChannelActivity.getChannelList( this.channelActivity )
                .setAdapter( new ChannelListAdapter( this.channelActivity, this.channelActivity ) );
            }
            // Cached category data and banner images are cleared after the switch.
            AppUtils.clearCategoryCache( ( hostActivity ) );
            AppUtils.deleteBannerImages();
          }
        }
        else if ( localJSONObject.has( "resp" ) ) {
          
          // Codes are compared without regard to case. For example, {"resp":"np"} shows the
          // switch-impossible message, and an unlisted code shows nothing.
          String resultPhrase = localJSONObject.optString( "resp" );
          if ( resultPhrase.equalsIgnoreCase( "0" ) ) {
            AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                           .getString( R.string.systemmessage ),
                                           this.channelActivity.getResources()
                                             .getString( R.string.server_exception ), 11, 0, false );
          }
          else if ( resultPhrase.equalsIgnoreCase( "m" ) ) {
            AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                           .getString( R.string.systemmessage ),
                                           this.channelActivity.getResources()
                                             .getString( R.string.channel_approval_pending ), 11, 0, false );
          }
          else if ( resultPhrase.equalsIgnoreCase( "np" ) ) {
            AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                           .getString( R.string.systemmessage ),
                                           this.channelActivity.getResources()
                                             .getString( R.string.channel_switch_impossible ), 11, 0, false );
          }
          else if ( resultPhrase.equalsIgnoreCase( "c" ) ) {
            AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                           .getString( R.string.systemmessage ),
                                           this.channelActivity.getResources().getString( R.string.invalid_channel ),
                                           11, 0, false );
          }
        }
      }
      catch ( JSONException localJSONException ) {
        
        // Unparseable replies are logged and shown as a server error.
        localJSONException.printStackTrace();
        AppUtils.showNotification( hostActivity, this.channelActivity.getResources()
                                       .getString( R.string.systemmessage ),
                                       this.channelActivity.getResources()
                                         .getString( R.string.server_exception ), 11, 0, false );
      }
    }
    
  }
  /**
   * Progress is never published, so this stays empty.
   */
  @Override protected final void onProgressUpdate( Object... prgressIgnored ){}
  
  @Override
  protected final void onPreExecute() {
    // This is the same dialog setup as the channel load: it is configured before show(), with the
    // window feature requested ahead of setContentView.
    this.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216 );
    this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.progressDialog.setCancelable( false );
    ProgressBar localView = new ProgressBar( this.hostActivity );
    
    this.progressDialog.setContentView( localView );
    this.progressDialog.show();
    
  }
  
  private ChannelSwitchTask( ChannelActivity paramChannelActivity, Context paramContext ) {
    this.channelActivity = paramChannelActivity;
    // The context must be an Activity for this cast to succeed.
    this.hostActivity = (Activity) paramContext;
    this.client = new ServerRequest( paramContext );
    this.progressDialog = new Dialog( paramContext );
  }
  
  private String switchChannel( String... strings ) {
    // This stays null if the post throws, which onPostExecute reports as channel not available.
    String jsonString = null;
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put( "uid", AppState.getInstance().userId );
      // At least one string is required. An empty array throws here, and the JSONException catch
      // does not handle that.
      localJSONObject.put( "channel", strings[0] );
    }
    catch ( JSONException localJSONException ) {
      localJSONException.printStackTrace();
    }
    try {
      // Without permission to go online, no request is made and the "offline" sentinel is
      // returned.
      if (AppUtils.isOnlineAllowed( ( this.channelActivity ) )) {
        jsonString =
          this.client.postToApi( localJSONObject.toString(), "SwitchChannel.aspx", 9090 );
      }
      else {
        jsonString = "offline";
      }
    }
    catch ( Exception localException ) {
      // Any failure of the post is logged with the user name and leaves jsonString null.
      AppUtils.sendLog( 9090, "Switch Channel Exception: " + localException,
                                ChannelActivity.getUserName( this.channelActivity ), this.channelActivity );
      localException.printStackTrace();
    }
    
    return jsonString;
  }
  
  /**
   * Package entry point; the byte argument is ignored.
   */
  ChannelSwitchTask( ChannelActivity paramChannelActivity, Context paramContext, byte param ) {
    this( paramChannelActivity, paramContext );
  }
  
  
}
