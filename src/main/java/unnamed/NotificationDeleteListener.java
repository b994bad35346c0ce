/*
 * Removes one notification from storage, deleting the notifications_table row whose _id equals its
 * unique id, and from the activity's list, then resets the selection to -1 so no row shows a
 * delete button.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.ixtera.axis.activities.NotificationScreenActivity;
import com.ixtera.axis.vo.NotificationsVO;

/*
 * onClick() method of this class is invoked when the delete option is 
 * clicked by the user on the NotificationScreenActivity.
 */
final class NotificationDeleteListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	private final NotificationsVO notificationsVO;
	private final int position;

	NotificationDeleteListener(NotificationAdapter adapter, NotificationsVO notificationsVO, int position) {
		this.adapter = adapter;
		this.notificationsVO = notificationsVO;
		this.position = position;
		}

	@Override
	public final void onClick(View v) {
		LocalDataStore.getInstance();
		LocalDataStore.deleteWhereIntEquals(notificationsVO.getUniqueId(),"notifications_table", "_id");
		// Removal uses the index captured when the row was built; the refresh rebuilds rows so
		// later rows get their shifted indexes.
		adapter.activity.notifications.remove(position);
		NotificationScreenActivity.setSelectedIndex(adapter.activity, -1);
		((BaseAdapter) NotificationScreenActivity.getListView(adapter.activity).getAdapter()).notifyDataSetChanged();

	}
}
