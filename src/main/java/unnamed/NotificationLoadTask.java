/*
 * Reloads the notification screen in three steps: on the UI thread it empties the activity's
 * notifications list and shows the progress bar, saveNotifications runs on a background thread,
 * and back on the UI thread the bar is hidden and a new NotificationAdapter is attached to read
 * the list.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.ixtera.axis.activities.NotificationScreenActivity;

/*
 * This class loads the notifications and displays them
 */
public final class NotificationLoadTask extends AsyncTask<Object, Object, Object> {
	final NotificationScreenActivity activity;

	@Override
	public final void onPreExecute() {
		activity.notifications.clear();
		NotificationScreenActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return NotificationScreenActivity.saveNotifications(activity);
	}

	@Override
	public final void onPostExecute(Object result) {

		NotificationScreenActivity.getProgressBar(activity).setVisibility(View.GONE);
		NotificationScreenActivity.getListView(activity).setAdapter(new NotificationAdapter(activity, activity));

	}

	private NotificationLoadTask(NotificationScreenActivity activity) {
		this.activity = activity;
	}

	public NotificationLoadTask(NotificationScreenActivity activity, byte ignored) {
		this(activity);
	}
}
