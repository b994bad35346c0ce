/*
 * Covers answering an event opened from the inbox. Going sends val Y, stores the choice, disables
 * the other answers and offers a calendar entry, handed out as an edit intent for an all-day
 * event; like and bookmark then update the stored item. Not going sends N once, and the other
 * answers and the add button stay disabled when the event is opened again.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.ixtera.axis.activities.EventScreenActivity;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** An event from the inbox. */
public class EventTest extends ViewerCase {
	/**
	 * Filters by this device's uid, so that requests from other registered users in the same log
	 * are ignored.
	 */
	List<Map<String, Object>> rsvps() {
		String uid = server().uidOfDevice(host.imei);
		return sent("EventAccessed").stream().filter(r -> uid.equals(r.get("uid"))).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void goingIsSentAndStoredAndTheEventGoesToTheCalendarAppAndTakesLikeAndBookmark() throws Exception {
		inbox();
		tapInbox("509");
		top(EventScreenActivity.class);
		click(R.id.yes);
		assertEquals("Y", rsvps().get(0).get("val"));
		assertEquals(1, LocalDataStore.getInstance().getEventSelected("509"));
		assertFalse(view(R.id.no).isEnabled());
		assertFalse(view(R.id.maybe).isEnabled());
		clickInDialog(R.id.yes); // save to calendar: handed to the calendar app
		Intent cal = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_EDIT, cal.getAction());
		assertEquals("vnd.android.cursor.item/event", cal.getType());
		assertEquals("Investor meet", cal.getStringExtra("title"));
		assertEquals("Town Hall, Pune", cal.getStringExtra("eventLocation"));
		long begin = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse("15-06-2031").getTime(); // an all-day entry
		assertTrue(cal.getBooleanExtra("allDay", false));
		assertEquals(begin, cal.getLongExtra("beginTime", 0));
		// The end is the begin plus 3600000 ms, one hour after the start of the event day.
		assertEquals(begin + 3600000, cal.getLongExtra("endTime", 0));
		assertTrue(stored("509").isCalendarSet());
		click(R.id.imagelikes);
		assertEquals("509", sent("Likes").get(sent("Likes").size() - 1).get("cid"));
		assertEquals(2, stored("509").getLikes());
		click(R.id.bookmark);
		assertTrue(stored("509").isBookMarked());
	}

	@Test
	public void notGoingDisablesTheOtherChoicesAndStaysChosenWhenTheEventIsOpenedAgain() throws Exception {
		inbox();
		tapInbox("509");
		click(R.id.no);
		assertEquals("N", rsvps().get(0).get("val"));
		host.top().onBackPressed();
		host.settle();
		tapInbox("509");
		top(EventScreenActivity.class);
		assertFalse(view(R.id.yes).isEnabled());
		assertFalse(view(R.id.maybe).isEnabled());
		assertFalse(view(R.id.add).isEnabled());
		// Opening the event again must not send a second answer.
		assertEquals(1, rsvps().size());
	}
}
