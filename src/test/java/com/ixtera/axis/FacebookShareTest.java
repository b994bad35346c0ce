/*
 * Checks posting an item to Facebook from its share menu. Item 507 is marked unsharable, so share
 * shows a refusal and leaves the survey screen on top. Item 501 opens the posting screen, where
 * post sends a me/feed request whose parameters are read back from the session. The access token
 * from the sign-in is kept in shared preferences, and OK on the success message also ends the
 * posting screen.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.FacebookAnotherExample;
import com.ixtera.axis.activities.SurveyActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import org.junit.Test;
import unnamed.FacebookSession;

/** Posting an item to Facebook from its share menu, signing in through the stand-in. */
public class FacebookShareTest extends ShareCase {
	@Test
	public void unsharableItemIsRefusedAndSharableOneIsPostedAfterSignIn() {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		open("507"); // sharable "n"
		click(R.id.share);
		clickText(string(R.string.share));
		assertTrue(shown(string(R.string.unsharable_message)));
		closeDialogs();
		top(SurveyActivity.class);
		host.top().onBackPressed();
		host.settle();

		open("501");
		click(R.id.share);
		clickText(string(R.string.share));
		FacebookAnotherExample fb = top(FacebookAnotherExample.class);
		type(R.id.topost, "Worth a look");
		click(R.id.post);
		assertTrue(shown(string(R.string.facebook_updatesuceess)));
		// The session keeps the last graph path and parameters, so the request can be checked
		// after it has been made.
		FacebookSession session = FacebookAnotherExample.getFacebook(fb);
		assertEquals("me/feed", session.lastGraphPath);
		Bundle post = session.lastParams;
		assertEquals("Worth a look", post.getString("message"));
		assertEquals("www.app.example", post.getString("link"));
		// The name joins the speaker, the item title and a fixed suffix from the resources.
		assertEquals("Jane Doe : Fund basics | " + string(R.string.content_on), post.getString("name"));
		assertEquals("What a mutual fund is", post.getString("description"));
		assertEquals("http://media.example/images/speakers/JaneDoe.png", post.getString("picture"));
		// the session the sign-in gave is kept for the next post
		SharedPreferences prefs = fb.getSharedPreferences("facebook-credentials", 0);
		assertNotNull(prefs.getString("access_token", null));
		// Together with the check above, this shows the stored token is present and equals the
		// live session's token.
		assertEquals(session.getAccessToken(), prefs.getString("access_token", null));
		// OK on the result closes the Facebook screen too
		onTop(d -> string(R.string.facebook_updatesuceess).equals(d.getIntent().getStringExtra("description")));
		click(R.id.ok);
		top(VideoScreenActivity.class);
		// isDestroyed shows that the posting screen ended, rather than only moving behind the
		// viewer.
		assertTrue(fb.isDestroyed());
	}
}
