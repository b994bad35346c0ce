/*
 * Opens presentation 504 from the inbox and goes through its table of contents to the second
 * slide. It moves on by swipe and back by the seek bar, then saves on exit. Finally it checks the
 * values stored for the item and this user's PresentationAccessed request.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import com.ixtera.axis.activities.PresentationSlidesActivity;
import com.ixtera.axis.activities.PresentationTOCActivity;
import java.util.Map;
import org.junit.Test;

/** A presentation from the inbox. */
public class PresentationTest extends ViewerCase {
	@Test
	public void tableOfContentsOpensASlideThatSwipesAndSeeksAndLeavingStoresAndReportsTheSlidesWatched() {
		inbox();
		tapInbox("504");
		click(R.id.start);
		feedbackSelf();
		top(PresentationTOCActivity.class);
		ListView toc = view(R.id.channellist);
		// The adapter builds row 1 (the second entry) directly, so its title can be read without
		// scrolling.
		View row = toc.getAdapter().getView(1, null, toc);
		assertEquals("2.   Risk", text(row.findViewById(R.id.title)));
		click(row);
		top(PresentationSlidesActivity.class);
		ViewPager pager = view(R.id.imagesgallery);
		assertEquals("Risk", text(page(pager).findViewById(R.id.title)));
		// Submit stays hidden until the last slide.
		assertEquals(View.GONE, view(R.id.submit).getVisibility());
		swipe(pager, false);
		assertEquals("Costs", text(page(pager).findViewById(R.id.title)));
		assertEquals("3/3", text(view(R.id.progresss)));
		assertEquals(View.VISIBLE, view(R.id.submit).getVisibility());
		// Seeking the bar to 0 returns to the first slide, shown as "1/3".
		seek(view(R.id.progressBar1), 0);
		assertEquals("Goals", text(page(pager).findViewById(R.id.title)));
		assertEquals("1/3", text(view(R.id.progresss)));
		click(R.id.saveandexit);
		assertEquals(0, stored("504").getLastViewdImageSlide());
		// The stored counts are the app's own: index 0 for the last slide after seeking back, and
		// 2 slides watched. The request below reports "3".
		assertEquals(2, stored("504").getSlidesWatched());
		String uid = server().uidOfDevice(host.imei);
		// Filtering by this device's uid picks this test's request out of every
		// PresentationAccessed the server logged.
		Map<String, Object> hit = sent("PresentationAccessed").stream().filter(r -> uid.equals(r.get("uid"))).findFirst().orElse(null);
		assertNotNull(hit);
		assertEquals("504", hit.get("cid"));
		assertEquals("3", hit.get("watched"));
		// duration must be digits, a dot and digits, such as "12.5".
		assertTrue(String.valueOf(hit), String.valueOf(hit.get("duration")).matches("\\d+\\.\\d+"));
	}
}
