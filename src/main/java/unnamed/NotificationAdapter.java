/*
 * Renders the activity's notification list as rows and turns touches on those rows into actions.
 * Rows read activity.notifications directly, so that list is the shared state:
 * NotificationLoadTask clears it before a reload, NotificationDeleteListener removes from it, and
 * each change is followed by notifyDataSetChanged. Each row gets a NotificationTouchListener that
 * stores the row index in pressedPosition and then passes the event to the one shared
 * GestureDetector. The detector's callbacks here read pressedPosition: a long press selects the
 * row so its delete button shows, and a single tap marks it read and opens a message chosen by the
 * notification's numeric id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.NotificationScreenActivity;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.NotificationsVO;

import java.util.ArrayList;

public final class NotificationAdapter extends BaseAdapter implements GestureDetector.OnGestureListener {
	
	
	/**
	 * Owning screen; its notifications list, typeface and selected index drive every row.
	 */
	final NotificationScreenActivity activity;
	public NotificationAdapter(NotificationScreenActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		// The adapter itself is the gesture listener, so one detector serves all rows, and the row
		// a gesture belongs to comes from pressedPosition.
		gestureDetector = new GestureDetector(context, this);
	
	}
	GestureDetector gestureDetector;
	
	/**
	 * Row index of the latest touch, written by NotificationTouchListener before each event
	 * reaches gestureDetector; -1 until the first touch.
	 */
	int pressedPosition = -1;
	LayoutInflater inflater;

	@Override
	public final int getCount() {

		return activity.notifications.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.notifications.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so an item's id shifts when an earlier row is deleted.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final NotificationsVO dataVO = (NotificationsVO) this.getItem(position);

		// Each call inflates a new row, so the listeners attached at the end are tied to this
		// call's position.
		final View vi = inflater.inflate(R.layout.authorlayout, parent, false);

		ImageThumbLayout imageThumbLayout = (ImageThumbLayout) vi.findViewById(R.id.imageicon);

		TextView cratedBy = (TextView) vi.findViewById(R.id.title);
		TextView headerDetails = (TextView) vi.findViewById(R.id.headerdesc);

		Button bt = (Button) vi.findViewById(R.id.delete);
		headerDetails.setSingleLine(true);

		// The description's meaning depends on the id: plain text, a key for getDataByCid, a list
		// of such keys, or a backtick-separated string.
		String type = dataVO.getDesc();
		imageThumbLayout.setVisibility(View.GONE);
		// Integer.parseInt throws NumberFormatException for a non-numeric id, so every
		// notification id must be a decimal string.
		int notificationId = (Integer.parseInt(dataVO.getId()));
		cratedBy.setText(AppUtils.unescapeUnicode(dataVO.getTitle()));

		headerDetails.setTypeface(activity.typeface);
		cratedBy.setTypeface(activity.typeface);
		// Only the row matching the selected index set by onLongPress shows the delete button,
		// sized from the screen: on a 1080-pixel-wide display it is 360 pixels wide, and a
		// navBarHeight of 96 gives 64 pixels tall. With the index at -1 every row hides it.
		if (position == NotificationScreenActivity.getSelectedIndex(activity)) {

			bt.getLayoutParams().width = activity.getWindowManager().getDefaultDisplay().getWidth() / 3;
			bt.getLayoutParams().height = (int) (AppState.getInstance().navBarHeight / 1.5);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			bt.setVisibility(View.VISIBLE);
			bt.setTypeface(activity.typeface);

		} else {
			bt.setVisibility(View.GONE);
		}
		// Unread rows get a fixed ARGB tint and read rows are transparent, so a tap that marks a
		// row read clears its tint on the next redraw.
		if (dataVO.isRead()) {
			vi.setBackgroundColor(Color.TRANSPARENT);
		} else {
			vi.setBackgroundColor(0x4495f5fa);
		}
		// The id decides how the second line is built; ids not listed keep the layout's default
		// text.
		switch (notificationId) {
		case 11: {

			String imagename = dataVO.getImage_url();
			// An empty description plus an image URL that is non-empty, not "NA" and contains a
			// slash shows the fixed text; otherwise the description is shown as is.
			if (dataVO.getDesc().equals("") && imagename != null && !imagename.equals("")
					&& !imagename.equalsIgnoreCase("NA") && imagename.lastIndexOf("/") != -1) {
				headerDetails.setText("Broadcast Image");
			} else
				headerDetails.setText(dataVO.getDesc());
		}

			break;
		case 14: {
			ArrayList<String> response = new ArrayList<String>();
			NotificationScreenActivity.getRequestHelper(activity);
			// One key shows that item's title and speaker after the reminder text; several show
			// only the count, so three keys give the reminder text, 3 and the contents string. An
			// empty result leaves the line unset.
			ServerRequest.splitCsv(type, response);
			if (response.size() > 0) {
				if (response.size() == 1) {
					DataVO childVO = LocalDataStore.getInstance().getDataByCid(
							response.get(0));
					headerDetails.setText(activity.getResources().getString(R.string.remindermessage)
							+ " " + childVO.getTitle() + " "
							+ activity.getResources().getString(R.string.author) + ":"
							+ childVO.getSpeaker());

				} else {
					headerDetails.setText(activity.getResources().getString(R.string.remindermessage)
							+ " " + response.size() + " "
							+ activity.getResources().getString(R.string.contents));

				}
			}

		}

			break;
		case 15:
			headerDetails.setText(type);
			break;

		case 265:
			// The description is a LocalDataStore key; item type "v" picks the video message, any
			// other type the PDF message.
			DataVO datavo1 = LocalDataStore.getInstance().getDataByCid(type);
			if (datavo1.getType().equalsIgnoreCase("v")) {
				headerDetails.setText(datavo1.getTitle() + " "
						+ activity.getResources().getString(R.string.video_download_error_no_space));
			} else {
				headerDetails.setText(datavo1.getTitle() + " "
						+ activity.getResources().getString(R.string.pdf_download_error_no_space));
			}
			break;

		case 18:
		case 282:
			headerDetails.setText(type);
			break;

		case 284: {
			// the description is laid out as "<first part>`<latest version>`<message>"
			String firstPart = type.substring(0, type.indexOf("`"));
			// Worked example: for "a`2.1`Update now" firstPart is "a", the version runs from index
			// 2 to the backtick at 5 giving "2.1", and the message starts at 1 + 3 + 2 = 6, giving
			// "Update now". With fewer than two backticks indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			String latestVRsion = type.substring(firstPart.length() + 1,
					type.indexOf("`", firstPart.length() + 1));
			String description = type.substring(firstPart.length() + latestVRsion.length() + 2,
					type.length());
			headerDetails.setText(description);
		}
			break;

		case 285: {
			DataVO datavo3 = LocalDataStore.getInstance().getDataByCid(type);
			headerDetails.setText(datavo3.getTitle() + " "
					+ activity.getResources().getString(R.string.video_not_playing_notification));
		}
			break;

		case 500:
			headerDetails.setText(type);
			break;
		case 501:
			headerDetails.setText(type);
			break;

		case 9006:
			DataVO datavo = LocalDataStore.getInstance().getDataByCid(type);
			// Only type "v" gets a message here; other types keep the layout's default text.
			if (datavo.getType().equalsIgnoreCase("v")) {
				headerDetails.setText(datavo.getTitle() + " "
						+ activity.getResources().getString(R.string.sdcardabsent));
			}
			break;

		case 9008:
			DataVO datavo2 = LocalDataStore.getInstance().getDataByCid(type);
			if (datavo2.getType().equalsIgnoreCase("v")) {
				headerDetails.setText(datavo2.getTitle()
						+ " "
						+ activity.getResources()
							.getString(R.string.video_download_error_no_cache));
			} else {
				headerDetails.setText(datavo2.getTitle() + " "
						+ activity.getResources().getString(R.string.pdf_download_error_no_cache));
			}

			break;

		default:
			break;
		}
		// NotificationTouchListener records this position before handing the event to
		// gestureDetector.
		vi.setOnTouchListener(new NotificationTouchListener(this, position));
		// The listener captures this row's item and position; since a GONE button takes no clicks,
		// only the selected row's listener can fire.
		bt.setOnClickListener(new NotificationDeleteListener(this, dataVO, position));
		return vi;
	}
	
	
	/**
	 * Returning true on the down event makes the touch listener report it handled, so the row
	 * keeps receiving the rest of the gesture and taps and long presses can be detected.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {

		return true;

	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// Selects the pressed row and redraws, so getView shows its delete button and any earlier
		// selection loses it.
		NotificationScreenActivity.setSelectedIndex(activity, pressedPosition);
		((BaseAdapter) NotificationScreenActivity.getListView(activity).getAdapter()).notifyDataSetChanged();

	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// The row is marked read in memory and in LocalDataStore before any message, so its tint
		// clears even when the id below opens nothing.
		NotificationsVO parentVO = activity.notifications.get(pressedPosition);
		parentVO.setRead(true);
		LocalDataStore.getInstance().updateNotification(parentVO.getUniqueId(), parentVO);
		activity.notifications.get(pressedPosition).setRead(true);
		((BaseAdapter) NotificationScreenActivity.getListView(activity).getAdapter()).notifyDataSetChanged();
		activity.setResult(10);
		String type = parentVO.getDesc();
		// The id picks the message and the numeric code passed to AppUtils; for 265, 9006 and 9008
		// the notification id itself is passed along too.
		int notificationId = Integer.parseInt(parentVO.getId());
		switch (notificationId) {
		case 11: {
		
			AppUtils.showAlert(activity, parentVO.getTitle(), type,
					11, 0, false, parentVO.getImage_url());
		}

			break;
		case 14: {
			ArrayList<String> response = new ArrayList<String>();

			NotificationScreenActivity.getRequestHelper(activity);
			ServerRequest.splitCsv(type, response);
			if (response.size() > 0) {
				if (response.size() == 1) {
					DataVO childVO = LocalDataStore.getInstance().getDataByCid(
							response.get(0));
					// A key LocalDataStore cannot resolve shows no message.
					if (childVO != null) {
						AppUtils.showNotification(
								activity, parentVO.getTitle(),
								childVO.getCid(),
								14, 0, false);
					}
				}

				else {

					AppUtils.showNotification(
							activity,
							parentVO.getTitle(),
							activity.getResources().getString(R.string.remindermessage) + " "
									+ response.size() + " "
									+ activity.getResources().getString(R.string.contents),
							14, 0, false);
				}
			}

		}

			break;
		case 15: {
			AppUtils.showNotification(activity, parentVO.getTitle(),
					parentVO.getDesc(), 15, 0, false);
			
		}
			break;

		case 265:
			DataVO datavo1 = LocalDataStore.getInstance().getDataByCid(type);
			if (datavo1.getType().equalsIgnoreCase("v")) {

				AppUtils.showNotification(activity, parentVO.getTitle(),
						datavo1.getCid(), 12,
						notificationId, false);
			} else {
				AppUtils.showNotification(
						activity,
						parentVO.getTitle(),
						datavo1.getCid(),
						13,
						notificationId, false);
			}
			break;

		case 18:
		case 282:
			AppUtils.showNotification(activity, parentVO.getTitle(),
					type, 11, 0, false);
			break;

		case 284: {
			String firstPart = type.substring(0, type.indexOf("`"));
			String latestVRsion = type.substring(firstPart.length() + 1,
					type.indexOf("`", firstPart.length() + 1));
			// If the described version is greater than this build's version_name the update
			// message is shown; otherwise the notification is flagged updated and saved, the
			// success string is shown, and a request goes to Upgrade.aspx with request code 276.
			if (AppUtils.isVersionGreater(latestVRsion, activity
					.getResources().getString(R.string.version_name))) {
				AppUtils.showNotification(activity, parentVO.getTitle(),
						parentVO.getDesc(),
						284, 0, false);

			} else {
				parentVO.setUpdated(true);
				LocalDataStore.getInstance().saveNotification(parentVO, true);
				AppUtils.showNotification(
						activity,
						parentVO.getTitle(),
						activity.getResources().getString(R.string.upgrade_sucess),
						11, 0, false);

				NotificationScreenActivity.getRequestHelper(activity);
				// Combines the user id and the described version under the keys "uid" and "ver" to
				// form the request payload.
				String uid = ServerRequest.buildKeyed(NotificationScreenActivity.getUid(activity), latestVRsion,
						"uid", "ver").toString();
				NotificationScreenActivity.getRequestHelper(activity).sendServerRequest(activity, uid,
						"Upgrade.aspx", false,
						276);

			}
		}
			break;
		case 285: {
			DataVO datavo3 = LocalDataStore.getInstance().getDataByCid(type);
			String msg = datavo3.getTitle()
					+ " "
					+ activity.getResources().getString(R.string.video_not_playing_notification);
			AppUtils.showNotification(activity, parentVO.getTitle(), msg,
					285, 0, false);
		}
			break;

		case 500:
			AppUtils.showNotification(activity, parentVO.getTitle(),
					type, 11, 0, false);
			break;
		case 501:
			AppUtils.showNotification(activity, parentVO.getTitle(),
					type, 11, 0, false);
			break;

		case 9006:
			DataVO datavo = LocalDataStore.getInstance().getDataByCid(type);
			if (datavo.getType().equalsIgnoreCase("v")) {

				AppUtils.showNotification(activity, parentVO.getTitle(),
						datavo.getCid(), 12,
						notificationId, false);
			}

			break;
		case 9008:
			DataVO datavo2 = LocalDataStore.getInstance().getDataByCid(type);
			if (datavo2.getType().equalsIgnoreCase("v")) {
				AppUtils.showNotification(activity, parentVO.getTitle(),
						datavo2.getCid(), 12,
						notificationId, false);

			} else {
				AppUtils.showNotification(activity, parentVO.getTitle(),
						datavo2.getCid(), 13,
						notificationId, false);

			}
			break;
		default:
			break;
		}
		return false;

	}
}
