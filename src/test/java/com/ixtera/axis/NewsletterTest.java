/*
 * Opens newsletter 513, first from the inbox and then from its category list. The inbox test
 * reopens the app so the next fetch brings the newsletter, answers the pre-open feedback, and
 * checks the text and the loaded image. It then checks that a like sends a Likes request and marks
 * the item favourite, that a bookmark is stored, and that leaving the screen reports the reading
 * time. The category test retries the Funds tile a few times until its list holds the newsletter.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.NewsLetterActivity;
import java.util.Map;
import org.junit.Test;

/** A newsletter from the inbox, and one from its category list. */
public class NewsletterTest extends ViewerCase {
	@Test
	public void newsletterShowsTextAndImageTakesLikeAndBookmarkAndReportsReadingOnLeaving() throws Exception {
		inbox();
		reopenApp(); // the next fetch brings the priority newsletter
		click(R.id.inboxbtn);
		tapInbox("513");
		feedbackSelf();
		top(NewsLetterActivity.class);
		assertEquals("The cut-off time moves to 2 pm.", text(view(R.id.description)));
		ImageView image = view(R.id.image);
		// The image loads asynchronously, so the test waits for a drawable.
		assertTrue(host.settleUntil(() -> image.getDrawable() != null));
		click(R.id.imagelikes);
		assertEquals("513", sent("Likes").get(sent("Likes").size() - 1).get("cid"));
		assertTrue(stored("513").isFav());
		click(R.id.bookmark);
		assertTrue(stored("513").isBookMarked());
		String uid = server().uidOfDevice(host.imei);
		host.top().onBackPressed();
		host.settle();
		// Only this user's report is considered, found through the uid the server holds for this
		// device.
		Map<String, Object> hit = sent("NewsletterAccessed").stream().filter(r -> uid.equals(r.get("uid"))).findFirst().orElse(null);
		assertNotNull(hit);
		assertEquals("513", hit.get("cid"));
		// The watched time is sent as a decimal number such as 3.25.
		assertTrue(String.valueOf(hit.get("watched")).matches("\\d+\\.\\d+"));
	}

	@Test
	public void newsletterOpenedFromItsCategoryListShowsItsText() {
		GridActivity g = registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		// The grid is tapped only once its adapter holds at least one tile.
		assertTrue(host.settleUntil(() -> GridActivity.getGridView(g).getAdapter() != null && GridActivity.getGridView(g).getAdapter().getCount() > 0));
		host.settle();
		// a list that shows only the device's own items is left and its tile tapped again, as a user would
		for (int tries = 0; tries < 3 && !(host.top() instanceof NewsLetterActivity); tries++) {
			closeDialogs();
			click(HomeCase.row(GridActivity.getGridView(g), "Funds"));
			ListActivity l = top(ListActivity.class);
			if (host.settleUntil(() -> HomeCase.cids(l).contains("513"))) {
				click(HomeCase.row(ListActivity.getContentList(l), "Urgent: cut-off time change"));
				feedbackSelf();
			} else {
				// The list lacks the newsletter, so the test leaves it and taps the tile again on
				// the next try.
				host.top().onBackPressed();
				host.settle();
			}
		}
		top(NewsLetterActivity.class);
		assertTrue(screen(), host.settleUntil(() -> "The cut-off time moves to 2 pm.".equals(text(view(R.id.description)))));
	}
}
