/*
 * Builds the side menu of the grid screen as a list of localized titles and draws each row with a
 * matching icon. The constructor adds twelve fixed entries in order. It adds a subscribe entry
 * when AppState metadata exists and the application marks subscription as visible. getView maps
 * each title back to a drawable by comparing it, ignoring case, with the same string resources. It
 * loads the icon through a new BitmapQueue and attaches a MenuClickListener that carries the
 * title, so click handling also works from the displayed text.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.custom.ImageThumbLayout;

import java.util.ArrayList;

/**
 * Adapter for the menu of the grid screen.
 * 
 */
public final class GridMenuAdapter extends BaseAdapter {

	/**
	 * Holds the resource strings themselves. Rows are identified by this text, not by their
	 * position.
	 */
	ArrayList<String> items = new ArrayList<String>();
	LayoutInflater inflater;
	final GridActivity activity;

	public GridMenuAdapter(final GridActivity mActivity) {
		activity = mActivity;
		LayoutInflater minflater = LayoutInflater.from(activity);
		inflater = minflater;
		items.add(activity.getResources().getString(
				R.string.notifications));
		items.add(activity.getResources().getString(
				R.string.managedata));
		items.add(activity.getResources()
				.getString(R.string.settings));
		items.add(activity.getResources().getString(
				R.string.my_account));
		items.add(activity.getResources()
				.getString(R.string.aboutus));
		items.add(activity.getResources()
				.getString(R.string.help));
		items.add(activity.getResources().getString(
				R.string.download_manager));
		items.add(activity.getResources().getString(R.string.upload_manager));
		items.add(activity.getResources().getString(R.string.audio_recorder));
		items.add(activity.getResources().getString(R.string.video_recorder));
		items.add(activity.getResources().getString(R.string.scan_qr_code));
		items.add(activity.getResources().getString(R.string.tellfriend));

		// Metadata may still be null here, and the subscribe entry is added only when it exists.
		// Once it exists, getApplicationVO must not return null.
		if (AppState.getInstance().meta != null) {
			if (AppState.getInstance().meta.getApplicationVO()
					.isSubscriptionVisible()) {
				items.add(activity.getResources().getString(
						R.string.subscribe));
			}
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position is used as the id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final String text = (String) getItem(i);
		// A new row is inflated on every call; the recycled view argument is not used.
		View v = inflater.inflate(R.layout.inflatedselector, null);
		final TextView headerDesc = (TextView) v
				.findViewById(R.id.headerdesc);
		ImageThumbLayout imgIcon = (ImageThumbLayout) v
				.findViewById(R.id.imageicon);
		// The icon is a square of mediumSize pixels, and the text size is largeSize pixels.
		imgIcon.getLayoutParams().width = AppState.getInstance().mediumSize;
		imgIcon.getLayoutParams().height = AppState.getInstance().mediumSize;
		headerDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().largeSize);
		// A new queue is created for each row and loads only that row's icon.
		BitmapQueue bitmapQueue = new BitmapQueue(activity);

		// Every title added in the constructor matches a branch below or the notifications check,
		// so 0 remains only if a title matches none of them.
		int resID = 0;
		headerDesc.setTypeface(GridActivity.getTypeface(activity));
		// Matching is by text, so if two resources had equal text, ignoring case, both would get
		// the icon of the earlier branch.
		if ((text.equalsIgnoreCase(
				activity.getResources()
						.getString(R.string.managedata)))) {
			resID = R.drawable.menu_managedata;
		} else if ((text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.settings)))) {
			resID = R.drawable.menu_settings;
		} else if ((text
				.equalsIgnoreCase(activity
						.getResources().getString(
								R.string.aboutus)))) {
			resID = R.drawable.menu_aboutus;
		} else if ((text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.help)))) {
			resID = R.drawable.menu_help;
		} else if ((text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.subscribe)))) {
			resID = R.drawable.locked;
		} else if ((text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.my_account)))) {
			resID = R.drawable.menu_account;
		} else if (text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.tellfriend))) {
			resID = R.drawable.tell_a_friend;
		} else if (text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.audio_recorder))) {
			resID = R.drawable.record_audio;
		} else if (text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.video_recorder))) {
			resID = R.drawable.record_video;
		} else if (text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.scan_qr_code))) {
			resID = R.drawable.scan_qr;
		} else if (text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.download_manager))
				|| text.equalsIgnoreCase(
						activity.getResources().getString(
								R.string.upload_manager))) {
			// The download manager and upload manager entries share one icon.
			resID = R.drawable.download_manager;
		}

		// The notifications title is checked separately so that its unread count can be added.
		// With 3 unread it shows the title followed by "(3)", and with 0 unread it shows the plain
		// title.
		if ((text.equalsIgnoreCase(
				activity.getResources().getString(
						R.string.notifications)))) {
			resID = R.drawable.menu_notification;
			if (GridActivity.getUnreadNotificationCount(activity) > 0)
				headerDesc.setText(text
						+ "(" + GridActivity.getUnreadNotificationCount(activity) + ")");
			else
				headerDesc.setText(text);
		} else
			headerDesc.setText(text);

		// The icon is requested as a square of mediumSize pixels on each side, the same size set
		// on its layout above.
		bitmapQueue.enqueue(imgIcon, resID, AppState.getInstance().mediumSize,
				AppState.getInstance().mediumSize, false);
		// The listener receives the displayed title, not the row position.
		v.setOnClickListener(new MenuClickListener(this, text));
		return v;
	}

}
