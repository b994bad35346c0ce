/*
 * Checks the two ways to the subscription screen. With subscription_visible at "0", the side menu
 * has no subscribe row, and opening locked item 510 asks for permission. Yes leads to the screen,
 * where pay online opens a browser at the payment address. After the value is set to "1" and the
 * app reopened, the menu row appears, and cash pickup leads to MakePaymentScreenActivity. The
 * @After restores the server value for later tests.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.MakePaymentScreenActivity;
import com.ixtera.axis.activities.SubscriptionScreenActivity;
import org.junit.After;
import org.junit.Test;
import unnamed.AppState;

/** The subscription screen, from the side menu when the meta shows its row, and from locked content. */
public class SubscriptionTest extends ShareCase {
	@After
	public void hideRow() {
		server().setApp("subscription_visible", "0"); // as in the data file
	}

	/** The rows the home grid's side menu holds. */
	java.util.List<Object> menuRows() {
		// Takes the first GridActivity anywhere in the host's stack, since the grid need not be on
		// top. The get fails when no grid is present.
		ListView l = GridActivity.getMenuList((GridActivity) host.stack.stream().map(c -> c.get()).filter(a -> a instanceof GridActivity).findFirst().get());
		java.util.List<Object> rows = new java.util.ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) rows.add(l.getAdapter().getItem(i));
		return rows;
	}

	@Test
	public void menuRowWhenShownAndLockedContentLeadToPayOnlineOrCashPickup() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		// Waits until the meta holds categories before reading the menu rows.
		host.settleUntil(() -> AppState.getInstance().meta.getCategoryarray().size() > 0);
		assertFalse(menuRows().contains(string(R.string.subscribe))); // the data's subscription_visible is "0"

		open("510"); // locked
		// shown waits for the system dialog with this message.
		assertTrue(shown(string(R.string.subscribe_permission)));
		click(R.id.yes);
		top(SubscriptionScreenActivity.class);
		click(R.id.payonlineLayout);
		click(R.id.makePaymentBtn);
		Intent browser = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.onlinepayment.example"), browser.getData());
		click(R.id.back);
		top(ListActivity.class);

		server().setApp("subscription_visible", "1");
		reopen();
		// The row comes from the meta fetched after reopening, so the test waits for it rather
		// than asserting at once.
		assertTrue(host.settleUntil(() -> menuRows().contains(string(R.string.subscribe))));
		menuRow(string(R.string.subscribe));
		top(SubscriptionScreenActivity.class);
		click(R.id.payonlineLayout);
		// Choosing cash pickup after pay online switches the option, so make payment opens the
		// in-app screen instead of the browser.
		click(R.id.cashpickupkLayout);
		click(R.id.makePaymentBtn);
		top(MakePaymentScreenActivity.class);
	}
}
