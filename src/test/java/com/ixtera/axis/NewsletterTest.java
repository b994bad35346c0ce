package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import com.ixtera.axis.activities.NewsLetterActivity;
import java.util.Map;
import org.junit.Test;

/** Issue 15: a newsletter from the inbox. */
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
		assertTrue(host.settleUntil(() -> image.getDrawable() != null));
		click(R.id.imagelikes);
		assertEquals("513", sent("Likes").get(sent("Likes").size() - 1).get("cid"));
		assertTrue(stored("513").isFav());
		click(R.id.bookmark);
		assertTrue(stored("513").isBookMarked());
		String uid = server().uidOfDevice(host.imei);
		host.top().onBackPressed();
		host.settle();
		Map<String, Object> hit = sent("NewsletterAccessed").stream().filter(r -> uid.equals(r.get("uid"))).findFirst().orElse(null);
		assertNotNull(hit);
		assertEquals("513", hit.get("cid"));
		assertTrue(String.valueOf(hit.get("watched")).matches("\\d+\\.\\d+"));
	}
}
