/*
 * Tests the notifications screen, reached from the home grid's menu after a round trip through the
 * inbox. Tapping a broadcast message opens a dialog and marks it read, and tapping a reminder
 * leads on to its survey. A long press reveals a delete button that removes the entry from both
 * the local store and the list. The second test sets the channel's licence end to yesterday and
 * cycles the network so the background refresh stores notice 18, then opens it from the list. The
 * touch helper advances the clock between down and up, so one method gives both a tap and a long
 * press.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.NotificationScreenActivity;
import com.ixtera.axis.activities.SurveyActivity;
import com.ixtera.axis.vo.NotificationsVO;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.LocalDataStore;

/** The notifications screen, and a licence notice met by the background refresh. */
public class NotificationsTest extends HomeCase {
	/** A finger on the row, held for the given time, then lifted. */
	void touch(View row, long holdMs) {
		// Holding for 0 ms gives a tap, while the 1000 ms used below outlasts the platform's
		// long-press timeout.
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ShadowSystemClock.advanceBy(Duration.ofMillis(holdMs));
		// Idling the main looper runs the callbacks that fall due during the hold, such as a
		// long-press check, before the finger lifts.
		shadowOf(Looper.getMainLooper()).idle();
		// The up event keeps the original down time, so it belongs to the same gesture.
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		host.settle();
	}

	/**
	 * Reads the notifications as they are stored now, into a fresh list.
	 */
	static ArrayList<NotificationsVO> stored() {
		return LocalDataStore.getInstance().loadNotifications(new ArrayList<NotificationsVO>());
	}

	@Test
	public void notificationsListOpenByTypeAndDeleteWithALongPress() {
		GridActivity g = home();
		inbox();
		back();
		click(R.id.handle);
		click(row(GridActivity.getMenuList(g), g.getString(R.string.notifications)));
		NotificationScreenActivity n = top(NotificationScreenActivity.class);
		ListView list = n.findViewById(R.id.listView);
		// The list shows every stored notification, no more and no fewer.
		assertEquals(stored().size(), list.getAdapter().getCount());

		touch(row(list, "Welcome to the channel"), 0); // broadcast message (11)
		top(DialogThemeActivity.class);
		assertTrue(screen().contains("Welcome to the channel"));
		click(R.id.ok);
		assertTrue(stored().stream().filter(vo -> vo.getId().equals("11")).allMatch(NotificationsVO::isRead));

		touch(row(list, "Fund quiz"), 0); // reminder (14) of content 506
		top(DialogThemeActivity.class);
		click(R.id.yes);
		top(SurveyActivity.class);
		// Finishing the survey returns to the dialog's opener, and the back step below returns to
		// the notifications list.
		host.top().finish();
		host.settle();
		back(); // the list that opened it
		top(NotificationScreenActivity.class);

		int count = stored().size();
		// A count is taken first so the delete can be checked as exactly one fewer.
		touch(row(list, "Welcome to the channel"), 1000);
		View delete = row(list, "Welcome to the channel").findViewById(R.id.delete);
		assertTrue(delete.getVisibility() == View.VISIBLE);
		click(delete);
		assertEquals(count - 1, stored().size());
		assertEquals(count - 1, list.getAdapter().getCount());
		assertFalse(stored().stream().anyMatch(vo -> vo.getId().equals("11")));
	}

	@Test
	public void aLicenceEndMetByTheBackgroundRefreshShowsItsTextOnItsRowAndOnATap() {
		GridActivity g = home();
		String text = g.getString(R.string.content_delivery_licence_expired);
		// A licence end of yesterday makes the next authorisation report the licence as expired.
		server().setChannel("axismf", "licence_end", LocalDate.now().minusDays(1).toString());
		try {
			// Going offline and back online triggers the service's next run.
			host.network(false);
			host.network(true); // the service's next run asks GetAuthorization in the background
			assertTrue(host.settleUntil(() -> stored().stream().anyMatch(vo -> vo.getId().equals("18"))));
		} finally {
			// Restored in finally so the expired date cannot outlast this test even when the wait
			// fails.
			server().setChannel("axismf", "licence_end", "");
		}
		closeDialogs();
		inbox();
		back();
		click(R.id.handle);
		click(row(GridActivity.getMenuList(g), g.getString(R.string.notifications)));
		touch(row(top(NotificationScreenActivity.class).findViewById(R.id.listView), text), 0);
		top(DialogThemeActivity.class);
		assertTrue(screen().contains(text));
		click(R.id.ok);
	}
}
