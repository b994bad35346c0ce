/*
 * Callbacks for the start, cancellation and completion of a file download.
 */
package unnamed;

import android.content.Context;

public abstract interface DownloadListener
{
  public abstract void onFileDownloadCancel();

  public abstract void onFileDownloadComplete(Integer paramInteger, Context paramContext);

  public abstract void onFileDownloadStarted();
}
