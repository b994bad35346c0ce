/*
 * Checks sync-all two ways: from the My account menu, which re-fetches the whole library, and on
 * the standalone sync screen, which searches by category name and filters by media type. Both
 * tests register a fresh user and call refreshed() first, so the start-up refresh cannot change
 * the list mid-test. Each request is found by counting GetLibrary requests before the action and
 * reading the one at that index afterwards.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.MyAccountActivity;
import com.ixtera.axis.activities.SyncAllContentsActivity;
import java.util.Map;
import org.junit.Test;
import unnamed.AppState;

/** Sync all contents, from My account and on its own screen. */
public class SyncAllTest extends TransferCase {
	@Test
	public void syncAllFromMyAccount() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		refreshed();
		menu(R.string.my_account);
		top(MyAccountActivity.class);
		int before = sent("GetLibrary").size();
		clickText(host.app.getString(R.string.syncall_contents));
		top(ListActivity.class);
		// the library-only video 512 is listed with the rest of the user's library
		assertTrue(host.settleUntil(() -> AppState.getInstance().content.getMap().stream().anyMatch(d -> d.getCid().equals("512"))));
		// Requests are kept in the order they were sent, so the entry at index before is the first
		// GetLibrary sent after the tap.
		Map<String, Object> request = sent("GetLibrary").get(before);
		assertEquals("syncAllContents", request.get("type"));
		assertEquals(AppState.getInstance().userId, ((Map<?, ?>) request.get("data")).get("data"));
		assertTrue(listed("Archive: tax saving funds"));
	}

	@Test
	public void syncAllContentsScreenSearchesAndFilters() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		refreshed();
		// Started directly, with request code -1, rather than through a menu.
		host.start(new Intent(host.app, SyncAllContentsActivity.class), -1);
		host.settle();
		SyncAllContentsActivity sync = top(SyncAllContentsActivity.class);
		int before = sent("GetLibrary").size();
		type(R.id.searchtitle, "Fund");
		assertTrue(host.settleUntil(() -> listed("Fund factsheet")));
		Map<String, Object> request = sent("GetLibrary").get(before);
		assertEquals("category", request.get("type"));
		assertEquals("Fund", request.get("cname"));
		assertTrue(listed("Fund basics"));
		assertFalse(listed("Investor meet"));
		click(R.id.filter);
		clickIn(SyncAllContentsActivity.getMenuPanel(sync), host.app.getString(R.string.video));
		assertTrue(screen().contains(host.app.getString(R.string.you_have_filtered) + " " + host.app.getString(R.string.video)));
		assertTrue(listed("Fund basics"));
		assertFalse(listed("Fund factsheet"));
	}

	/** Waits for the background refresh that follows the start to end (its last step deletes the perished 511): it changes the list shown. */
	void refreshed() {
		String uid = AppState.getInstance().userId;
		// A DeleteContent request from this user marks the refresh's end; the extra settle lets
		// the list redraw after it.
		assertTrue(host.settleUntil(() -> sent("DeleteContent").stream().anyMatch(r -> uid.equals(r.get("uid")))));
		host.settle();
	}
}
