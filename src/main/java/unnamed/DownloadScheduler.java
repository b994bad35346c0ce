/*
 * Queues download tasks by key and starts them under a running-task limit. startDownload wraps the
 * arguments in an UploadRequest and parks a DownloadTask in the downloads pending map of AppState.
 * startNext then moves one pending task, whose key the store reports as downloaded, into the
 * running map and executes it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.ixtera.axis.vo.DataVO;

import java.util.Iterator;

public class DownloadScheduler {
	Context context;
	AsyncTask<Object, Integer, Object> task;

	public DownloadScheduler(Context c) {
		context = c;
	}

	public final void enqueue(DownloadListener listner, String key,
			int percentage, String url, DataVO dvo) {

		// A key whose task is RUNNING is ignored, so a duplicate enqueue does nothing. A stored
		// task in any other status is dropped so the key can start again.
		if (!AppState.getInstance().downloads.getTasks().containsKey(key)) {
			startDownload(listner, key, percentage, url, dvo);
		} else if (!AppState.getInstance().downloads.getTasks().get(key).getStatus().equals(AsyncTask.Status.RUNNING)) {
			AppState.getInstance().downloads.getTasks().remove(key);
			startDownload(listner, key, percentage, url, dvo);
		}
	}

	private void startDownload(DownloadListener listner, String key, int percentage, String url, DataVO dvo) {
		// Only -1 through 99 are queued. Anything else, such as 100, goes straight to the
		// listener's completion callback.
		if (percentage >= -1 && percentage < 100) {
			UploadRequest request = new UploadRequest(key, percentage, url, listner, dvo, null);
			try {
				DownloadTask task = new DownloadTask(this, request);
				AppState.getInstance().downloads.getPendingTasks().put(key, task);
			} catch (Error e) {
				e.printStackTrace();
			}

			if (AppState.getInstance().downloads.taskCount() < 3) {

				startNext();
			}
		} else {
			if (listner != null)
				listner.onFileDownloadComplete(percentage, context);
		}
	}

	/**
	 * Empties the running-task slot; a finishing task calls this before startNext.
	 */
	final void clearCurrentTask() {
		task = null;
	}

	final synchronized void startNext() {
		int maxsize = 3;
		if (AppState.getInstance().downloads.taskCount() <= maxsize) {
			synchronized (AppState.getInstance().downloads.getPendingTasks()) {
				Iterator<String> keys = AppState.getInstance().downloads.getPendingTasks().keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					// Only keys the store reports through isVideoDownloaded start. Others stay
					// pending and are passed over for the next queued key.
					if (LocalDataStore.getInstance().isVideoDownloaded(key)) {
						// Stopping right after removing through the map, rather than through the
						// iterator, avoids advancing an iterator whose map has changed. Keys are
						// visited in HashMap order, not enqueue order.
						this.task = AppState.getInstance().downloads.getPendingTasks().remove(key).execute("");
						AppState.getInstance().downloads.addTask(key, (DownloadTask) this.task);
						break;
					}
				}
			}
		}
	}
}
