/*
 * Handles the action button of the themed dialog activity, choosing behaviour from the dialog type
 * that the activity reports. Types 10, 12, 13 and 14 launch the next activity with false. Types 16
 * and 25 launch it with true unless the app is loading. Types 284 and 286 open the dialog header
 * as a URL, 6 opens the subscription screen, 21 broadcasts an invalid-channel notice, and 5 copies
 * a files folder to external storage. Every type except 286 then finishes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.DialogThemeActivity;

import java.io.File;
import java.io.IOException;

public final class DialogActionClickListener implements View.OnClickListener {
  
  final DialogThemeActivity activity;
  private final String              channelName;
  
  /**
   * @param activity
   * @param channelName
   */
  public DialogActionClickListener( DialogThemeActivity activity, String channelName ) {
    this.activity = activity;
    this.channelName = channelName;
  }
  
  public void onClick( View v ) {
    // The type is read again for each comparison. All other branches sit under this first test, so
    // any type not handled below only finishes the activity.
    if ( DialogThemeActivity.getType( this.activity ) != 10 &&
         DialogThemeActivity.getType( this.activity ) != 12 &&
         DialogThemeActivity.getType( this.activity ) != 13 &&
         DialogThemeActivity.getType( this.activity ) != 14 ) {
      if ( DialogThemeActivity.getType( this.activity ) == 284 ) {
        // The header text becomes the URI of an ACTION_VIEW intent, so it must parse as a link
        // that some installed app can open.
        Intent localIntent =
          new Intent( "android.intent.action.VIEW", Uri.parse( DialogThemeActivity.getHeader( this.activity ) ) );
        this.activity.startActivity( localIntent );
        AppUtils.sendLog( 284,
                                  "URL " + DialogThemeActivity.getHeader( DialogActionClickListener.this.activity ),
                                  AppState.getInstance().getDeviceIdentifier( DialogActionClickListener.this.activity ), this.activity );
      }
      else if ( DialogThemeActivity.getType( this.activity ) == 286 ) {
        Intent localIntent =
          new Intent( "android.intent.action.VIEW", Uri.parse( DialogThemeActivity.getHeader( this.activity ) ) );
        this.activity.startActivity( localIntent );
        // Type 286 is logged with the same code, 284, as the branch above.
        AppUtils.sendLog( 284,
                                  "URL " + DialogThemeActivity.getHeader( DialogActionClickListener.this.activity ),
                                  AppState.getInstance().getDeviceIdentifier( DialogActionClickListener.this.activity ), this.activity );
      }
      
      
      else if ( DialogThemeActivity.getType( this.activity ) == 16 ) {
        // While the app state reports loading, the tap does nothing here, but the dialog still
        // closes.
        if ( !(AppState.getInstance().isLoading) ) {
          DialogThemeActivity.launchNextActivity( this.activity, true );
        }
        
      }
      else if ( DialogThemeActivity.getType( this.activity ) == 25 ) {
        if ( !(AppState.getInstance().isLoading) ) {
          DialogThemeActivity.launchNextActivity( this.activity, true );
        }
        
      }
      else if ( DialogThemeActivity.getType( this.activity ) == 6 ) {
        AppUtils.openSubscription( this.activity );
        
      }
      else if ( DialogThemeActivity.getType( this.activity ) != 9008 ) {
        if ( DialogThemeActivity.getType( this.activity ) == 21 ) {
          Bundle bundle = new Bundle();
          bundle.putString( "channame", this.channelName );
          // The channel name given at construction is sent in the broadcast under the key
          // "channame".
          AppUtils.sendLocalBroadcast( "action_invalid_channel", this.activity, bundle );
        }
        else if ( DialogThemeActivity.getType( this.activity ) == 5 ) {
          File localFile1 = DialogActionClickListener.this.activity.getFilesDir();
          File localFile2 = new File( localFile1, "/AXIS_MF" );
          File localFile3 =
            new File( StorageConstants.externalStorageDir + "/AXIS_MF" );
          // The copy runs only when the external folder already exists. Otherwise the user is told
          // that the storage card has been removed.
          if ( localFile3.exists() ) {
            try {
              AppUtils.copyRecursively( localFile2, localFile3 );
            }
            catch ( IOException localIOException ) {
              localIOException.printStackTrace();
            }
          }
          else {
            
            AppUtils.showNotification( this.activity,
                                             DialogActionClickListener.this.activity.getResources()
                                               .getString( R.string.systemmessage ),
                                             DialogActionClickListener.this.activity.getResources()
                                               .getString( R.string.sdcard_removed ), 9006, 0, false );
          }
          
        }
      }
    }
    else {
      DialogThemeActivity.launchNextActivity( this.activity, false );
    }
    // For type 286 the dialog stays open after the URL is launched.
    if ( DialogThemeActivity.getType( this.activity ) != 286 ) {
      this.activity.finish();
    }
  }
}
