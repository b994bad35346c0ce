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
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** Issue 14: a registered user on the inbox, and the content list's rows. */
abstract class MediaCase extends AppCase {
	String uid;

	/** Registers on a device with or without an SD card, waits for the first content, opens the inbox from the home grid. */
	ListActivity inbox(boolean sdCard) {
		ShadowEnvironment.setExternalStorageState(sdCard ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		uid = server().uidOfDevice(host.imei);
		assertTrue("no content arrived", host.settleUntil(() -> backgroundIdle() && LocalDataStore.getInstance().recordExists("503", "data", "_cid")));
		click(R.id.inboxbtn);
		closeDialogs();
		return top(ListActivity.class);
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
}
