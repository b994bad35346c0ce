package com.ixtera.axis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import com.ixtera.axis.vo.DataVO;
import unnamed.LocalDataStore;

/** What the content viewers' tests share: reaching an item from the inbox, and a finger on the pagers. */
public abstract class ViewerCase extends AppCase {
	/** A fresh user on a fresh device, in the inbox of the home grid. */
	protected void inbox() {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		// the first fetch ends by deleting the perished note 511; its popups are closed as a user would
		String uid = server().uidOfDevice(host.imei);
		host.settleUntil(() -> sent("DeleteContent").stream().anyMatch(r -> uid.equals(r.get("uid"))));
		host.settle();
		closeDialogs();
		click(R.id.inboxbtn);
	}

	/** Taps the inbox row of the item once it is listed. */
	protected void tapInbox(String cid) {
		closeDialogs();
		ListView list = view(R.id.listView);
		assertTrue("no row " + cid, host.settleUntil(() -> row(list, cid) >= 0));
		click(list.getAdapter().getView(row(list, cid), null, list));
	}

	static int row(ListView list, String cid) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) if (((DataVO) a.getItem(i)).getCid().equals(cid)) return i;
		return -1;
	}

	/** The feedback asked before some content opens, answered "Seeing it myself". */
	protected void feedbackSelf() {
		click(R.id.submit);
		tap("Seeing it myself");
		click(R.id.submit);
	}

	/** Taps the view showing this text on the top screen (the first one found). */
	protected void tap(String text) {
		tap(host.top().getWindow().getDecorView(), text);
	}

	protected void tap(View in, String text) {
		View v = find(in, text);
		assertNotNull("no " + text + " in " + screen(), v);
		v.performClick();
		host.settle();
	}

	protected static View find(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(text(v)) && v.isShown()) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Taps a button of the dialog on top. */
	protected void clickInDialog(int id) {
		assertNotNull("no dialog on " + screen(), dialog());
		click(dialog().findViewById(id));
	}

	/** A finger drags across the pager to the next page: right to left, or bottom to top when vertical. */
	protected void swipe(ViewPager pager, boolean vertical) {
		float w = pager.getWidth(), h = pager.getHeight();
		float x0 = vertical ? w / 2 : w * 0.9f, y0 = vertical ? h * 0.9f : h / 2, x1 = vertical ? x0 : w * 0.1f, y1 = vertical ? h * 0.1f : y0;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
		host.settle();
	}

	/** The page the pager shows. */
	protected static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
		}
		throw new AssertionError("no page shown at " + pager.getScrollX());
	}

	/** A finger taps the seek bar at the mark of this step. */
	protected void seek(SeekBar bar, int step) {
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * step / (float) bar.getMax();
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		host.settle();
	}

	/** The first view of this class shown inside v. */
	protected static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v) && v.isShown()) return cls.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), cls);
			if (f != null) return f;
		}
		return null;
	}

	protected static DataVO stored(String cid) {
		return LocalDataStore.getInstance().getDataByCid(cid);
	}

	/** The app's process ends; the user opens it again from the launcher (its data stays on the device). */
	protected void reopenApp() throws Exception {
		String imei = host.imei;
		host.close();
		freshDevice();
		host = new Host(imei);
		host.launch(SplashScreenActivity.class);
		closeDialogs();
	}
}
