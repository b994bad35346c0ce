/*
 * Opens the global search from the home grid and follows four outcomes. Opening it lists local
 * content. Typing "tax" sends a GetLibrary request of type "global" and shows the server's match,
 * which opens VideoScreenActivity with a position into the shared content and a search flag. A
 * query with no match shows the no-content text. With no active network, the offline text appears
 * and no request is sent.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.ixtera.axis.activities.SearchActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import com.ixtera.axis.vo.DataVO;
import java.util.Map;
import org.junit.Test;
import unnamed.AppState;

/** The global search. */
public class SearchTest extends HomeCase {
	@Test
	public void typingFindsServerItemsThatOpenTheirViewerAndOfflineSaysSo() {
		home();
		click(R.id.searchnow);
		SearchActivity s = top(SearchActivity.class);
		assertTrue(host.settleUntil(() -> hasResult(s, "Fund basics"))); // the local content, by category

		type(R.id.searchtext, "tax");
		assertTrue(host.settleUntil(() -> hasResult(s, "Archive: tax saving funds")));
		Map<String, Object> asked = last("GetLibrary");
		assertEquals("global", asked.get("type"));
		assertEquals("tax", asked.get("cname"));
		click(result(s, "Archive"));
		Intent opened = top(VideoScreenActivity.class).getIntent();
		// The viewer's position extra indexes AppState's content, and the item at that index must
		// be cid 512, the one tapped.
		assertEquals("512", ((DataVO) AppState.getInstance().content.getMap().get(opened.getIntExtra("position", -1))).getCid());
		assertTrue(opened.getBooleanExtra("search", false));
		// Finishing the viewer returns to the same search screen for the next queries.
		host.top().finish();
		host.settle();

		type(R.id.searchtext, "nothing like this");
		assertTrue(host.settleUntil(() -> s.getString(R.string.nocontentfound).equals(text(view(R.id.contentStats)))));
		// With no active network info the app sees no connection.
		shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The count is taken before typing, so the equality below proves that the offline query
		// sent no GetLibrary request.
		int asks = mine("GetLibrary").size();
		type(R.id.searchtext, "Next month");
		assertTrue(host.settleUntil(() -> s.getString(R.string.nocontent_found_noconnectivity).equals(text(view(R.id.contentStats)))));
		assertEquals(asks, mine("GetLibrary").size());
	}
}
