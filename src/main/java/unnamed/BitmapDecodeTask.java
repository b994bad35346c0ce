/*
 * Decodes one BitmapRequest's drawable resource in the background and scales it when a width is
 * given. It hands the result to the request's callback if that is still reachable, then clears the
 * BitmapQueue's current slot so the next pending request can start.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

final class BitmapDecodeTask extends AsyncTask {
	final BitmapQueue owner;
	private BitmapRequest request;

	@Override
	protected final Object doInBackground(Object[] params) {
		this.request = ((BitmapRequest[]) params)[0];
		BitmapQueue owner = this.owner;
		BitmapRequest request = this.request;
		Bitmap bitmap = null;
		int resourceId = request.resourceId;
		// A resource id of 0 means nothing to decode, so the callback gets null.
		if (resourceId != 0) {
			bitmap = BitmapFactory.decodeResource(owner.context.getResources(), resourceId);
		}
		// A width of 0 skips scaling and returns the bitmap at its decoded size.
		return bitmap != null && request.width != 0 ? AppUtils
				.scaleBitmapToAspect(bitmap, request.width, request.height,
						bitmap.getWidth(), bitmap.getHeight()) : bitmap;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap image = (Bitmap) result;
		if (this.request.target.get() != null) {
			((BitmapCallback) this.request.target.get()).onBitmapReady(image,
					this.request.isPreview);
		}
		// Both fields must be cleared before processQueue, because it starts a new task only while
		// currentRequest is null; without this the queue stalls.
		owner.currentTask = null;
		owner.currentRequest = null;
		owner.processQueue();
	}

	@Override
	protected final void onCancelled() {
		this.request.target.get();
		owner.currentTask = null;
		owner.currentRequest = null;
		owner.processQueue();
	}

	private BitmapDecodeTask(BitmapQueue owner) {
		this.owner = owner;
	}

	BitmapDecodeTask(BitmapQueue bitmapQueue, byte paramByte) {
		this(bitmapQueue);
	}
}
