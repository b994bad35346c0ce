/*
 * Covers the item detail screen: liking and bookmarking a video, and how a locked item leads to
 * the subscription offer. The like test adds a like from a second user over HTTP, so the count
 * shown must come from the server rather than from the local tally. The lock test delivers the
 * lock message through a push broadcast instead of a refresh.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.SubscriptionScreenActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import com.ixtera.axis.vo.DataVO;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** The detail screen of video, audio and PDF items. */
public class VideoScreenTest extends MediaCase {
	@Test
	public void likeSendsLikesAndShowsTheServersCountAndBookmarkGoesToTheBookmarks() throws Exception {
		inbox(true);
		long likes = LocalDataStore.getInstance().getDataByCid("503").getLikes();
		tapRow("503");
		top(VideoScreenActivity.class);
		likedOnAnotherPhone("503");
		click(R.id.imagelikes);
		assertTrue(host.settleUntil(() -> mine("Likes").size() == 1));
		assertEquals("503", mine("Likes").get(0).get("cid"));
		click(R.id.bookmark);
		assertTrue(LocalDataStore.getInstance().getDataByCid("503").isBookMarked());
		click(R.id.back);
		tapRow("503");
		// likes + 2 counts the other phone's like and this tap; the screen reopened by tapRow
		// shows the server's figure.
		assertEquals(likes + 2, server().likes("503"));
		assertTrue(screen(), screen().contains("Likes : " + (likes + 2)));
		click(R.id.back);

		click(R.id.filter);
		ListView menu = top(ListActivity.class).findViewById(R.id.menulist);
		// Every menu row whose item is "bookmarked" is clicked; afterwards the list holds only
		// 503.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("bookmarked".equals(menu.getAdapter().getItem(i))) click(menu.getAdapter().getView(i, null, menu));
		}
		ListView list = view(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("503", ((DataVO) list.getAdapter().getItem(0)).getCid());
	}

	@Test
	public void aLockedItemOffersTheSubscription() {
		inbox(true);
		server().sendMessage(uid, Map.of("instruct", "lock", "note", "{\"cid\":[\"502\"]}"));
		// The broadcast is limited to the app's own package, so only the app's own receivers
		// handle it.
		host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName()));
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getDataByCid("502").getIsLock() == 1));
		closeDialogs();
		tapRow("502");
		top(VideoScreenActivity.class);
		assertTrue(view(R.id.unlock).isShown());
		// On a locked item the like button opens a dialog instead of sending Likes.
		click(R.id.imagelikes);
		top(DialogThemeActivity.class);
		assertTrue(mine("Likes").isEmpty());
		click(R.id.yes);
		top(SubscriptionScreenActivity.class);
	}

	/** Another user likes the item meanwhile, from another phone. */
	static void likedOnAnotherPhone(String cid) throws Exception {
		String other = server().addUser("Ravi Rao", "ravi" + System.nanoTime() + "@example.com", "secret12", "axismf");
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://cloud.example/api/interface/Likes.aspx").openConnection();
		c.setDoOutput(true);
		String body = "{\"uid\":\"" + other + "\",\"cid\":\"" + cid + "\"}";
		// The body is a form field named did that carries URL-encoded JSON; reading the response
		// waits until the server has counted the like.
		c.getOutputStream().write(("did=" + java.net.URLEncoder.encode(body, "ISO-8859-1")).getBytes("ISO-8859-1"));
		c.getInputStream().readAllBytes();
	}
}
