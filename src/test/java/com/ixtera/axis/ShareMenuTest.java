/*
 * Checks the share dialog of four viewer screens, opened from the inbox through ShareCase's open
 * and clickText. Each dialog must carry the item's title and the share, recommend and close
 * buttons, with email offered only for the newsletter. Each button is then followed to where it
 * leads: recommend opens RecommendActivity with the cid, close only dismisses, and share opens
 * FacebookAnotherExample with the item name. The newsletter arrives only after reopen, and its
 * feedback form must be answered first.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.ixtera.axis.activities.EventScreenActivity;
import com.ixtera.axis.activities.FacebookAnotherExample;
import com.ixtera.axis.activities.NewsLetterActivity;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.activities.SurveyActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import org.junit.Test;

/** The share menu of the video, survey, event and newsletter screens, and where its buttons lead. */
public class ShareMenuTest extends ShareCase {
	/** Opens the share menu of the screen on top and checks its title and buttons. */
	void menu(String title, boolean email) {
		click(R.id.share);
		assertNotNull(dialog());
		// find matches only shown views whose trimmed text equals the title.
		assertNotNull(find(dialog().getWindow().getDecorView(), title));
		for (int b : new int[] {R.string.share, R.string.recommend, R.string.close}) {
			assertNotNull(find(dialog().getWindow().getDecorView(), string(b)));
		}
		// The email button's presence must equal the flag.
		assertEquals(email, find(dialog().getWindow().getDecorView(), string(R.string.email)) != null);
	}

	void back() {
		host.top().onBackPressed();
		host.settle();
	}

	@Test
	public void eachViewerOffersShareRecommendAndCloseAndEmailForNewsletters() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		open("501");
		Activity video = top(VideoScreenActivity.class);
		menu("Fund basics", false);
		clickText(string(R.string.recommend));
		assertEquals("501", top(RecommendActivity.class).getIntent().getStringExtra("cid"));
		// Choosing recommend also dismisses the dialog.
		assertNull(dialog());
		back();
		// Back from RecommendActivity returns to the same video instance, not a new one.
		assertEquals(video, host.top());
		// Leaving the video lets the next open go through the inbox button again.
		back();

		open("507");
		menu("Client survey", false);
		clickText(string(R.string.close));
		assertNull(dialog());
		top(SurveyActivity.class);
		back();

		open("509");
		menu("Investor meet", false);
		clickText(string(R.string.share));
		Intent fb = top(FacebookAnotherExample.class).getIntent();
		assertTrue(fb.getStringExtra("name").contains("Investor meet"));
		back();
		// Back from the share screen shows the event screen again.
		top(EventScreenActivity.class);

		reopen(); // the next fetch brings the priority newsletter
		open("513");
		click(R.id.submit); // the feedback asked before a newsletter opens
		clickText("Seeing it myself");
		click(R.id.submit);
		top(NewsLetterActivity.class);
		menu("Urgent: cut-off time change", true);
		clickText(string(R.string.recommend));
		assertEquals("513", top(RecommendActivity.class).getIntent().getStringExtra("cid"));
	}
}
