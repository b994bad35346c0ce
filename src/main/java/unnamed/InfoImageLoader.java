/*
 * Serves image requests from a soft-reference cache, or queues them and loads them one at a time
 * through ImageLoadTask. Each task calls onLoadFinished, which clears the current entry and starts
 * the next pending one. ImageLoadTask also reads dataVo and the cache directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.InfoImages;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class InfoImageLoader {
    ImageCache cache = new ImageCache();
    private InfoImages currentImages;
    private ImageLoadTask currentTask;
    private Context context;
    public DataVO dataVo;
    /**
     * Weak keys drop a request once its callback is collected, and each callback has at most one
     * pending entry.
     */
    private Map<ImageLoadedCallback, InfoImages> pendingImages = Collections.synchronizedMap(new WeakHashMap<ImageLoadedCallback, InfoImages>());

    public InfoImageLoader(Context paramContext) {
        this.context = paramContext;
    }

    public final void requestImage(ImageLoadedCallback imageLoadedCallback, String str, String imageUrl, int height, int width, int defId, int cacheIndex, boolean expandIfSmall, int slideIndex, boolean looseFit) {
        Bitmap cachedBitmap = null;
        // A soft reference that has been cleared yields null, which counts as a miss and triggers
        // a reload.
        if (this.cache.bitmapCache.containsKey(str)) {
            cachedBitmap = this.cache.bitmapCache.get(str).get();
        }
        if (cachedBitmap == null) {
            InfoImages images = new InfoImages(imageLoadedCallback, str, imageUrl, height, width, defId, cacheIndex, expandIfSmall, slideIndex, looseFit);
            // If the callback already has a pending entry, that older entry is kept and this
            // request is dropped.
            if (!this.pendingImages.containsKey(imageLoadedCallback)) {
                this.pendingImages.put(imageLoadedCallback, images);
            }
            startNextLoad();
        } else {
            // A cache hit is delivered at once on the caller's thread, without queuing.
            imageLoadedCallback.onImageLoaded(cachedBitmap);
        }
    }

    /**
     * Starts a task only when none is running, taking the first key in WeakHashMap order.
     */
    private synchronized void startNextLoad() {
        if (this.currentImages == null) {
            synchronized (this.pendingImages) {
                Iterator<ImageLoadedCallback> iterator = this.pendingImages.keySet().iterator();
                if (iterator.hasNext()) {
                    ImageLoadedCallback callback = iterator.next();
                    this.currentImages = this.pendingImages.remove(callback);
                    this.currentTask = (ImageLoadTask) new ImageLoadTask(this.context, this).execute(new InfoImages[]{this.currentImages});
                }
            }
        }
    }

    /**
     * Must run after each task; until it does, every new request waits.
     */
    public final void onLoadFinished() {
        this.currentImages = null;
        this.currentTask = null;
        startNextLoad();
    }

}
