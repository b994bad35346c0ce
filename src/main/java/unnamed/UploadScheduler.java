/*
 * Queues upload tasks by key in the same way as the download scheduler. enqueue filters out keys
 * already RUNNING, startUpload parks an UploadTask in the pending uploads map, and startNext runs
 * one pending task whose key the store reports as uploading, while fewer than two run. Each
 * finished task calls startNext again through handleResult.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.ixtera.axis.vo.UploadedVO;

import java.util.Iterator;

public final class UploadScheduler {
	Context context;
	AsyncTask<String, Integer, String> task;

	public UploadScheduler(Context c) {
		context = c;
	}

	public final void enqueue(String uploadKey, int percentage, String url,
			UploadedVO uVo) {

		// A RUNNING upload for the key makes this a no-op. A stale entry in any other status is
		// removed first.
		if (!AppState.getInstance().uploads.getTasks()
				.containsKey(uploadKey)) {
			startUpload(uploadKey, percentage, url, uVo);
		} else if (!AppState.getInstance().uploads.getTasks().get(uploadKey)
				.getStatus()
				.equals(AsyncTask.Status.RUNNING)) {
			AppState.getInstance().uploads.getTasks().remove(uploadKey);
			startUpload(uploadKey, percentage, url, uVo);
		}
	}

	private void startUpload(String uploadKey, int percentage, String url,
			UploadedVO uVo) {
		// Requests at 100 or above are dropped. No listener is passed, so the task reports only
		// through local broadcasts.
		if (percentage < 100) {
			UploadRequest request = new UploadRequest(uploadKey, percentage,
					url, null, null, uVo);
			try {
				UploadTask task = new UploadTask(this, request);
				AppState.getInstance().uploads.getPendingTasks()
						.put(uploadKey, task);
			} catch (Error e) {
				e.printStackTrace();
			}

			// startNext is called directly only when nothing is uploading. Otherwise the new task
			// waits for a finishing task's startNext call.
			if (AppState.getInstance().uploads.taskCount() <= 0) {

				startNext();
			}
		}
	}

	final synchronized void startNext() {
		int maxsize = 2;
		if (AppState.getInstance().uploads.taskCount() < maxsize) {
			synchronized (AppState.getInstance().uploads.getPendingTasks()) {
				Iterator<String> keys = AppState.getInstance().uploads
						.getPendingTasks()
						.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					// A key not reported as uploading stays pending and is passed over for the
					// next queued key.
					if (LocalDataStore.getInstance()
							.isFileUploading(key)) {
						task = AppState.getInstance().uploads
								.getPendingTasks().remove(key)
								.execute("");
						AppState.getInstance().uploads.addTask(key, (UploadTask) task);
						break;
					}
				}
			}
		}
	}
}
