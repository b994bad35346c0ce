package unnamed;

import android.view.MotionEvent;
import android.view.View;

/*
 * onTouch() method of the this class is called on any movement over the ListView item.
 */
final class NotificationTouchListener implements View.OnTouchListener {
	final NotificationAdapter adapter;
	private final int position;

	NotificationTouchListener(NotificationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Records which row is touched before the shared detector runs, so its callbacks act on
		// this row.
		adapter.pressedPosition = position;
		return adapter.gestureDetector.onTouchEvent(event);

	}
}
