/*
 * Checks the inbox, my space and bookmark lists reached from the home screen. The first test opens
 * every item kind in turn and checks which screen opens. It also checks that the intent's position
 * maps back to the right cid in the app's shared content map, that uid and search flag are passed,
 * and that exactly one ListAccessed record is sent per item. A perished item then shows a message
 * and a locked one asks for a subscription, and neither is recorded as accessed. The second test
 * fills my space from a search result and bookmarks from two items.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.EventScreenActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.SearchActivity;
import com.ixtera.axis.activities.SubscriptionScreenActivity;
import com.ixtera.axis.activities.SurveyActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import java.util.List;
import org.junit.Test;
import unnamed.AppState;

/** The content lists (inbox, my space, bookmarks). */
public class ContentListTest extends HomeCase {
	/**
	 * Reads a row's background as a plain colour, or 0 when no background is set; the cast fails
	 * if the background is any other kind of drawable.
	 */
	static int background(View row) {
		return row.getBackground() == null ? 0 : ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void inboxMarksUnreadOpensEachTypesViewerAndStopsLockedAndPerishedItems() {
		home();
		ListActivity l = inbox();
		ListView list = ListActivity.getContentList(l);
		// Before anything is opened the row carries this colour; after the loop below it reads 0.
		assertEquals(0x4495f5fa, background(row(list, "Fund basics")));

		// Each entry holds title, cid and the screen class expected to open; three items share the
		// viewer screen and four share the survey screen.
		Object[][] items = {{"Fund basics", "501", VideoScreenActivity.class}, {"Fund factsheet", "503", VideoScreenActivity.class},
				{"Morning market call", "502", VideoScreenActivity.class}, {"Investor meet", "509", EventScreenActivity.class},
				{"Client survey", "507", SurveyActivity.class}, {"Fund quiz", "506", SurveyActivity.class},
				{"Investing in five slides", "504", SurveyActivity.class}, {"Enquiry form", "508", SurveyActivity.class}};
		for (Object[] item : items) {
			click(row(list, (String) item[0]));
			// The unchecked cast is needed because the array holds plain Object values.
			Intent opened = top((Class<? extends android.app.Activity>) item[2]).getIntent();
			// The intent carries only a position, and looking it up in the shared content map must
			// give back the tapped cid, so the list and the map have to stay in the same order.
			assertEquals(item[1], ((com.ixtera.axis.vo.DataVO) AppState.getInstance().content.getMap().get(opened.getIntExtra("position", -1))).getCid());
			assertEquals(server().uidOfDevice(host.imei), opened.getStringExtra("uid"));
			assertFalse(opened.getBooleanExtra("search", true));
			// Counted per cid, so a duplicate report of the same opening fails here.
			assertEquals(1, mine("ListAccessed").stream().filter(r -> item[1].equals(r.get("cid"))).count());
			// The viewer is finished, the queue settled and any leftover dialog closed before the
			// next row, so that each click lands on the list.
			host.top().finish();
			host.settle();
			closeDialogs();
		}
		assertEquals(0, background(row(list, "Fund basics")));

		click(row(list, "Last week's flash note"));
		assertTrue(screen().contains(l.getString(R.string.content_perished)));
		click(R.id.ok);
		top(ListActivity.class);

		click(row(list, "Premium newsletter"));
		top(DialogThemeActivity.class);
		assertTrue(screen().contains(l.getString(R.string.subscribe_permission)));
		click(R.id.yes);
		top(SubscriptionScreenActivity.class);
		// Neither the perished item nor the locked one may send ListAccessed.
		assertEquals(0, mine("ListAccessed").stream().filter(r -> "510".equals(r.get("cid")) || "511".equals(r.get("cid"))).count());
	}

	@Test
	public void mySpaceHoldsWhatTheUserKeptFromSearchAndBookmarksWhatHeBookmarked() {
		home();
		click(R.id.searchnow);
		SearchActivity s = top(SearchActivity.class);
		type(R.id.searchtext, "tax");
		// Search results arrive asynchronously, so the test waits for the Archive entry.
		assertTrue(host.settleUntil(() -> hasResult(s, "Archive")));
		click(result(s, "Archive"));
		top(VideoScreenActivity.class);
		click(R.id.bookmark);
		host.top().finish();
		host.settle();
		back();
		closeDialogs();
		top(GridActivity.class);
		click(R.id.myspace);
		ListActivity mySpace = top(ListActivity.class);
		assertEquals(mySpace.getString(R.string.my_space), text(view(R.id.categoryname)));
		// Only 512, kept from search, is in my space; items opened from the inbox are not.
		assertEquals(List.of("512"), cids(mySpace));
		back();

		ListActivity l = inbox();
		click(row(ListActivity.getContentList(l), "Fund basics"));
		click(R.id.bookmark);
		host.top().finish();
		host.settle();
		back();
		click(R.id.bookmark);
		ListActivity bookmarks = top(ListActivity.class);
		// The list holds both bookmarks in the order they were made.
		assertEquals(List.of("512", "501"), cids(bookmarks));
		assertTrue(view(R.id.filtertext).isShown());
	}
}
