/*
 * Checks that each filter in a content list's menu narrows the inbox to the expected cids, that
 * tapping the filter banner brings back the whole list, and that the title search finds and
 * clears. The filter helper taps the filter button, picks the labelled row in the menu, settles
 * and reads the shown cids. The test first waits for the video 501 to finish downloading, so that
 * the synchronized filter has a match, and opens "Fund quiz" so that it counts as seen.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import com.ixtera.axis.activities.ListActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.LocalDataStore;

/** The filters and the title search of a content list. */
public class FilterTest extends HomeCase {
	/**
	 * The host is settled before the cids are read, so the list's adapter already holds the
	 * filtered rows.
	 */
	List<String> filter(ListActivity l, int label) {
		click(R.id.filter);
		click(row((ListView) ListActivity.getMenuLayout(l).findViewById(R.id.menulist), l.getString(label)));
		host.settle();
		return cids(l);
	}

	@Test
	public void filtersNarrowTheListTheBannerResetsThemAndTheTitleSearchFinds() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has an SD card
		home();
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 100)); // mode "d"
		host.settle();
		closeDialogs();
		ListActivity l = inbox();
		List<String> all = cids(l);
		// Opening this item marks it read, which is why the seen filter below gives only 506.
		click(row(ListActivity.getContentList(l), "Fund quiz"));
		// Finishing the opened screen and settling puts the list back on top before it is
		// filtered.
		host.top().finish();
		host.settle();
		// The list is copied from all so its order is kept, since assertEquals compares lists in
		// order.
		List<String> unseen = new ArrayList<>(all);
		unseen.remove("506");

		assertEquals(List.of("501"), filter(l, R.string.video));
		assertTrue(text(view(R.id.filtertext)).contains(l.getString(R.string.video)));
		assertEquals(List.of("503"), filter(l, R.string.pdf));
		assertEquals(List.of("509"), filter(l, R.string.event));
		assertEquals(List.of("501"), filter(l, R.string.synchronizedd));
		assertEquals(List.of("506"), filter(l, R.string.seen));
		assertEquals(unseen, filter(l, R.string.unseen));
		assertEquals(List.of(), filter(l, R.string.bookmarked));
		// The stats view stays shown even when the bookmarked filter leaves the list empty.
		assertTrue(view(R.id.contentStats).isShown());

		click(R.id.filtertext);
		assertEquals(all, cids(l));
		assertFalse(view(R.id.filtertext).isShown());

		type(R.id.searchtitle, "fund");
		// The lowercase query "fund" also finds the item titled "Fund quiz".
		assertEquals(List.of("506", "503", "501"), cids(l));
		click(R.id.clearbtn);
		assertEquals(all, cids(l));
	}
}
