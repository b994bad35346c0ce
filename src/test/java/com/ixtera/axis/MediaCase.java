package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.AppState;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** A registered user on the inbox, and the content list's rows. */
abstract class MediaCase extends AppCase {
	String uid;

	/** Registers on a device with or without an SD card, waits for the first content, opens the inbox from the home grid. */
	ListActivity inbox(boolean sdCard) {
		device(sdCard);
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		uid = server().uidOfDevice(host.imei);
		// the first content has arrived and its automatic download has ended (with its popup)
		assertTrue("no content arrived", host.settleUntil(() -> backgroundIdle() && LocalDataStore.getInstance().recordExists("503", "data", "_cid")
				&& AppState.getInstance().downloads.getTasks().isEmpty() && AppState.getInstance().downloads.getPendingTasks().isEmpty()));
		click(R.id.inboxbtn);
		closeDialogs();
		return top(ListActivity.class);
	}

	/** A device with or without an SD card, and 2 GB free on the card and inside. */
	static void device(boolean sdCard) {
		ShadowEnvironment.setExternalStorageState(sdCard ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		for (File dir : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
			org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
		}
	}

	/** The background refresh (the app's Timer threads) is waiting for its next round. */
	static boolean backgroundIdle() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] st = e.getValue();
			if (e.getKey().getName().startsWith("Timer-") && st.length > 0 && !st[0].getMethodName().matches("wait.*|sleep.*|park")) return false;
		}
		return true;
	}

	/** Taps the row of an item in the list on top. */
	void tapRow(String cid) {
		closeDialogs();
		ListView list = view(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DataVO) list.getAdapter().getItem(i)).getCid().equals(cid)) {
				click(list.getAdapter().getView(i, null, list));
				return;
			}
		}
		fail("no row " + cid + " in " + screen());
	}

	/** A tap on a view that has no click listener of its own (radio buttons, options). */
	void tap(View v) {
		v.performClick();
		host.settle();
	}

	/** The requests of this user a page got. */
	List<Map<String, Object>> mine(String page) {
		return sent(page).stream().filter(r -> uid.equals(String.valueOf(r.get("uid")))).collect(Collectors.toList());
	}

	static File stored(String dir, String name) {
		return new File(StorageConstants.externalStorageDir + "/AXIS_MF/" + dir + "/" + name);
	}

	static void assertFirstByte(int expected, File f) throws java.io.IOException {
		try (java.io.FileInputStream in = new java.io.FileInputStream(f)) {
			assertEquals("first byte of " + f, expected, in.read());
		}
	}

	/** The visible radio button or text field on top whose text or hint is the given one. */
	<T extends android.widget.TextView> T field(String textOrHint) {
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(host.top().getWindow().getDecorView()));
		while (!views.isEmpty()) {
			View v = views.poll();
			if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
			if (v instanceof android.widget.TextView && v.isShown()) {
				android.widget.TextView t = (android.widget.TextView) v;
				if (textOrHint.equals(t.getText().toString()) || t.getHint() != null && textOrHint.equals(t.getHint().toString())) {
					@SuppressWarnings("unchecked") T found = (T) t;
					return found;
				}
			}
		}
		throw new AssertionError("no " + textOrHint + " in " + screen());
	}

	/** The pre-open feedback: Next, "Seeing it myself", Finish. */
	void feedbackForMyself() {
		top(com.ixtera.axis.activities.DynamicSurveyActivity.class);
		click(R.id.submit);
		tap(field("Seeing it myself"));
		click(R.id.submit);
	}
}
