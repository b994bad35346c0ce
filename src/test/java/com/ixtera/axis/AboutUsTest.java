/*
 * Registers a fresh user, opens About Us from the home grid's side menu and checks its four texts.
 * It then taps or clicks each link and checks the intent the host last handed outside the app.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.ixtera.axis.activities.AboutUsActivity;
import org.junit.Test;

/** About us. */
public class AboutUsTest extends AppCase {
	/** A tap on the view's first line of text, as a finger gives it. */
	void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// x sits just past the left padding and y at mid-height, so the touch lands within the
		// view's text.
		float x = v.getPaddingLeft() + 2, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event follows the down by 80 ms, well under the long-press timeout, so the view
		// sees a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}

	Intent handedOver() {
		// The newest intent is last in the list, so each check reads what the link just tapped
		// sent.
		return host.external.get(host.external.size() - 1);
	}

	@Test
	public void aboutUsShowsItsTextsAndOpensItsLinksInTheBrowser() {
		fetchAfter(() -> registered("Abe About", "abe" + System.nanoTime() + "@example.com"));
		menu(R.string.aboutus);
		top(AboutUsActivity.class);
		String app = host.top().getString(R.string.app_name);
		assertEquals("axismf", text(view(R.id.channelname)));
		assertEquals(app + "  Version : " + host.top().getString(R.string.version_name), text(view(R.id.version)));
		assertEquals(app + " " + host.top().getString(R.string.facebookfollow), text(view(R.id.facebookfollow)));
		assertEquals(host.top().getString(R.string.twitterfollow) + app, text(view(R.id.twitterfollow)));
		tap(view(R.id.website));
		assertEquals("http://www.examplefund.example", handedOver().getDataString());
		tap(view(R.id.contactus));
		assertEquals("mailto:support@examplevendor.example", handedOver().getDataString());
		click(R.id.twitterfollow);
		assertEquals("https://twitter.com/examplefund", handedOver().getDataString());
		click(R.id.facebookfollow);
		assertEquals("https://www.facebook.com/examplefund", handedOver().getDataString());
		assertEquals(Intent.ACTION_VIEW, handedOver().getAction());
		top(AboutUsActivity.class);
	}
}
