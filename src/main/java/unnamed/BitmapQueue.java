/*
 * Serializes bitmap decoding, so that at most one BitmapDecodeTask runs at a time. Requests wait
 * in a map keyed by their callback. Each finished or cancelled task clears currentTask and
 * currentRequest and calls processQueue to start the next one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class BitmapQueue {
	/**
	 * Weak keys drop a pending request once its callback is garbage collected; a second enqueue
	 * for the same callback replaces its earlier pending request.
	 */
	private Map<BitmapCallback, BitmapRequest> pendingRequests = Collections
			.synchronizedMap(new WeakHashMap<BitmapCallback, BitmapRequest>());
	Context context;
	AsyncTask<BitmapRequest, Void, Bitmap> currentTask;
	BitmapRequest currentRequest;

	public BitmapQueue(Context paramContext) {
		this.context = paramContext;
	}

	public final void enqueue(BitmapCallback bitmapCallback, int resourceId,
			int height, int width, boolean isPreview) {
		BitmapRequest bitmapRequest = new BitmapRequest(this, bitmapCallback,
				resourceId, height, width, isPreview, (byte) 0);
		this.pendingRequests.put(bitmapCallback, bitmapRequest);
		processQueue();
	}

	/**
	 * Does nothing while a request is running. Otherwise it takes the first key the iterator
	 * yields, which follows WeakHashMap order rather than arrival order.
	 */
	final synchronized void processQueue() {
		if (this.currentRequest == null) {
			// Iterating a synchronizedMap's key set requires holding the map's lock.
			synchronized (this.pendingRequests) {
				Set<BitmapCallback> keys = this.pendingRequests.keySet();
				Iterator<BitmapCallback> keysItr = keys.iterator();
				if (keysItr.hasNext()) {
					BitmapCallback callback = keysItr.next();
					this.currentRequest = ((BitmapRequest) this.pendingRequests
							.remove(callback));

					this.currentTask = new BitmapDecodeTask(this, (byte) 0)
							.execute(new BitmapRequest[] { this.currentRequest });
				}
			}
		}
	}
}
