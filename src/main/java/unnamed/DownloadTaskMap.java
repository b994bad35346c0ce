/*
 * Holds download tasks in two maps keyed by request key: pending ones waiting for a slot, and
 * running ones whose count the scheduler compares with its limit. As an Observer, a true
 * notification stops every running task.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class DownloadTaskMap implements Observer {
	private HashMap<String, DownloadTask> pendingTasks;
	HashMap<String, DownloadTask> tasks;

	public DownloadTaskMap() {
		this.tasks = new HashMap<String, DownloadTask>();
		this.pendingTasks = new HashMap<String, DownloadTask>();
	}

	public final HashMap<String, DownloadTask> getTasks() {
		return this.tasks;
	}

	public final void addTask(final String key, final DownloadTask task) {
		this.tasks.put(key, task);
	}

	public final int taskCount() {
		return this.tasks.size();
	}

	public final HashMap<String, DownloadTask> getPendingTasks() {
		return this.pendingTasks;
	}

	@Override
	public final void update(final Observable observable,
			final Object pauseRequested) {
		// The argument must be a Boolean. False leaves tasks running, and pending tasks are never
		// stopped here.
		if ((boolean) (Boolean) pauseRequested == true)
			for (final Map.Entry<String, DownloadTask> task : this.tasks.entrySet())
				task.getValue().stop();

	}
}
