/*
 * Receives a bitmap from InfoImageLoader, either from its cache or after a load.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract interface ImageLoadedCallback
{
  public abstract void onImageLoaded(Bitmap paramBitmap);
}
