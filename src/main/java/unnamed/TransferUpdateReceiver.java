/*
 * Refreshes the download manager's panels when a transfer update broadcast arrives. The download
 * action refreshes the download panel and the upload action refreshes the upload list, each only
 * if that panel exists.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtera.axis.activities.DownloadManager;

public final class TransferUpdateReceiver extends BroadcastReceiver {

  final DownloadManager manager;

  private TransferUpdateReceiver( DownloadManager paramDownloadManager ) {
    this.manager = paramDownloadManager;
  }

  /**
   * Public entry point; the byte argument is ignored.
   */
  public TransferUpdateReceiver( DownloadManager paramDownloadManager, byte param ) {
    this( paramDownloadManager );
  }

  public final void onReceive( Context paramContext, Intent paramIntent ) {
    // Actions are compared exactly and with case, so senders must use these exact spellings.
    if ( paramIntent.getAction().equals( "Update_DownloadMAnager" ) ) {
      if ( DownloadManager.getDownloadPanel( this.manager ) != null ) {
        DownloadManager.getDownloadPanel( this.manager ).refresh();
      }
    }
    else {
      if ( ( paramIntent.getAction().equals( "Update_UploadMAnager" ) ) &&
           ( DownloadManager.getUploadPanel( this.manager ) != null ) ) {
        DownloadManager.getUploadPanel( this.manager ).refreshList();
      }
    }
  }
}
