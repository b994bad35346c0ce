/*
 * Carries one decode request's resource, target size and preview flag from BitmapQueue to
 * BitmapDecodeTask.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class BitmapRequest {
	/**
	 * Held weakly so that a queued decode does not keep its callback alive; the task checks get()
	 * before delivering.
	 */
	WeakReference<BitmapCallback> target;
	int resourceId;
	int height;
	/**
	 * A width of 0 tells the task to skip scaling.
	 */
	int width;
	boolean isPreview;
	final BitmapQueue owner;

	private BitmapRequest(BitmapQueue owner,
			BitmapCallback bitmapCallback, int resourceId, int height,
			int width, boolean isPreview) {
		this.owner = owner;
		this.target = new WeakReference<BitmapCallback>(bitmapCallback);
		this.resourceId = resourceId;
		this.height = height;
		this.width = width;
		this.isPreview = isPreview;
	}

	/**
	 * The byte argument is ignored.
	 */
	BitmapRequest(BitmapQueue bitmapQueue,
			BitmapCallback bitmapCallback, int resourceId, int height,
			int width, boolean isPreview, byte paramByte) {
		this(bitmapQueue, bitmapCallback, resourceId, height, width, isPreview);
	}

}
