/*
 * Drives the help screens of a freshly registered user: the how-to slides, moved by swipes and by
 * a seek bar, and the query form. showsSlide checks the pager's current item, its "n/6" counter
 * and the picture id in that slide's fragment arguments, then waits until the fragment's view sits
 * at the pager's scroll offset. swipe sends a down event, ten moves and an up event, 20 ms apart
 * in event time, and then settles so the pager can come to rest. The query test checks the
 * empty-query message, the type list, reset, and what reaches the server under "IxteraHelp", or
 * under "DeferredHits" after the network comes back.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import com.ixtera.axis.activities.HelpActivity;
import com.ixtera.axis.activities.HelpSlidesActivity;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import unnamed.AppState;

/** Help, its how-to slides and a query. */
public class HelpTest extends AppCase {
	/** The slide the pager shows: its page is the one in view, and it holds that slide's picture. */
	void showsSlide(int page) {
		ViewPager pager = view(R.id.imagesgallery);
		assertEquals(page, pager.getCurrentItem());
		// The page is counted from zero and the counter from one, so page 4 shows "5/6".
		assertEquals((page + 1) + "/6", text(view(R.id.progresss)));
		Fragment slide = (Fragment) pager.getAdapter().instantiateItem(pager, page);
		// The expected picture is taken from the array by the page index, so page 1 must hold t1.
		assertEquals(new int[] {R.drawable.t0, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5}[page], slide.getArguments().getInt("resid"));
		// The view's left edge only equals the pager's scroll X once the pager has stopped on that
		// page.
		assertTrue(host.settleUntil(() -> slide.getView() != null && slide.getView().getParent() == pager && slide.getView().getLeft() == pager.getScrollX()));
	}

	/** A finger's swipe across the view. */
	void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All events share one y, half the view's height, so the gesture is purely horizontal.
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// The ten moves go in equal steps. For a 100 px view swiped from 80 to 10, x goes 73, 66,
		// ... 10, and the moves are stamped t+20 to t+200.
		for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
		host.settle();
	}

	@Test
	public void howToSlidesShowTheirPagesAndMoveBySwipeAndSeekBar() {
		fetchAfter(() -> registered("Hal Help", "hal" + System.nanoTime() + "@example.com"));
		menu(R.string.help);
		click(R.id.howtouse);
		top(HelpSlidesActivity.class);
		showsSlide(0);
		View pager = view(R.id.imagesgallery);
		// A right-to-left swipe moves on one slide.
		swipe(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.1f);
		showsSlide(1);
		((SeekBar) view(R.id.progressBar1)).setProgress(4);
		host.settle();
		showsSlide(4);
		// A left-to-right swipe goes back one slide, from 4 to 3.
		swipe(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.8f);
		showsSlide(3);
		click(R.id.back);
		top(HelpActivity.class);
	}

	@Test
	public void aQueryNeedsTextGoesToTheServerWithItsTypeAndWaitsWhenOffline() {
		fetchAfter(() -> registered("Hal Help", "hal" + System.nanoTime() + "@example.com"));
		menu(R.string.help);
		top(HelpActivity.class);
		// Sending with no query text gives the empty-query message.
		click(R.id.sendbtn);
		assertTrue(message().contains(host.top().getString(R.string.query_cannot_b_empty)));
		click(R.id.autocompletetext); // the query types drop down
		ListView types = view(R.id.helptypelist);
		// The rows are laid out after the dropdown opens, so the test waits for at least three of
		// them before tapping the one at index 2.
		assertTrue(host.settleUntil(() -> types.getChildCount() > 2));
		click(types.getChildAt(2));
		assertEquals(host.top().getResources().getStringArray(R.array.helptypes)[2], text(view(R.id.autocompletetext)));
		type(R.id.query, "scratch");
		click(R.id.resetbtn);
		assertEquals("", text(view(R.id.query)));
		type(R.id.query, "How do I download a video?");
		click(R.id.sendbtn);
		assertTrue(message().contains(host.top().getString(R.string.thank_msg_for_querysubmission)));
		List<Map<String, Object>> queries = sent("IxteraHelp");
		// The type chosen at index 2 reaches the server as querytype=3, and the request also
		// carries the user's id.
		assertEquals("{uid=" + AppState.getInstance().userId + ", query=How do I download a video?, querytype=3}", queries.get(queries.size() - 1).toString());

		// A negative type leaves no active network.
		host.network(-1);
		type(R.id.query, "Sent while offline");
		click(R.id.sendbtn);
		assertTrue(message().contains(host.top().getString(R.string.querysubmission_msg_offline)));
		// While offline nothing new goes to IxteraHelp.
		assertEquals(queries.size(), sent("IxteraHelp").size());
		// The count before reconnecting is the index at which the queued query must show up.
		int deferred = sent("DeferredHits").size();
		fetchAfter(() -> host.network(ConnectivityManager.TYPE_MOBILE)); // back online: the queue goes out
		assertTrue(host.settleUntil(() -> sent("DeferredHits").size() > deferred));
		assertTrue(sent("DeferredHits").get(deferred).toString().contains("Sent while offline"));
	}
}
