/*
 * Receives a decoded bitmap from BitmapQueue along with the request's preview flag.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract interface BitmapCallback {
	public abstract void onBitmapReady(Bitmap bitmap, boolean paramBoolean);
}
