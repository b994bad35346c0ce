/*
 * Holds upload tasks keyed by upload key: a pending map waiting for a slot, and a running map
 * whose size UploadScheduler checks against its limit of two. As an Observer, it passes a cancel
 * on to the running tasks.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class UploadTaskMap implements Observer {
	private HashMap<String, UploadTask> pendingTasks;
	HashMap<String, UploadTask> tasks;

	public UploadTaskMap() {
		this.tasks = new HashMap<String, UploadTask>();
		this.pendingTasks = new HashMap<String, UploadTask>();
	}

	public final HashMap<String, UploadTask> getTasks() {
		return this.tasks;
	}

	public final void addTask(final String key, final UploadTask task) {
		this.tasks.put(key, task);
	}

	public final int taskCount() {
		return this.tasks.size();
	}

	public final HashMap<String, UploadTask> getPendingTasks() {
		return this.pendingTasks;
	}

	@Override
	public final void update(final Observable observable,
			final Object pauseRequested) {
		// A Boolean true sets each running task's cancel flag. Pending tasks are untouched and
		// stay queued.
		if ((boolean) (Boolean) pauseRequested == true)
			for (final Map.Entry<String, UploadTask> task : this.tasks.entrySet())
				((UploadTask) task.getValue()).cancel();

	}
}
