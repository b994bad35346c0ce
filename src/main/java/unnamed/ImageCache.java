/*
 * Holds loaded bitmaps by id under soft references, so memory pressure can clear them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class ImageCache {
    HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap();

    public ImageCache() {
    }
}
