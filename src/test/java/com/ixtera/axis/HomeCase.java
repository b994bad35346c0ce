package com.ixtera.axis;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.SearchActivity;
import com.ixtera.axis.vo.DataVO;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A registered user on the home grid, with the stand-in's content and meta delivered. */
abstract class HomeCase extends AppCase {
	GridActivity grid;

	GridActivity home() {
		grid = registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		assertTrue("no categories", host.settleUntil(() -> GridActivity.getGridView(grid).getAdapter() != null
				&& GridActivity.getGridView(grid).getAdapter().getCount() > 0));
		host.settle();
		closeDialogs();
		return grid;
	}

	/** The requests this device's user sent to a page. */
	List<Map<String, Object>> mine(String page) {
		String uid = server().uidOfDevice(host.imei);
		return sent(page).stream().filter(r -> uid.equals(String.valueOf(r.get("uid")))).collect(Collectors.toList());
	}

	Map<String, Object> last(String page) {
		List<Map<String, Object>> mine = mine(page);
		return mine.get(mine.size() - 1);
	}

	ListActivity inbox() {
		click(R.id.inboxbtn);
		return top(ListActivity.class);
	}

	/** Back from a screen to the one below it. */
	void back() {
		host.top().onBackPressed();
		host.settle();
	}

	/** The row of a list (or grid) that shows the text. */
	static View row(AdapterView<?> list, String text) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (texts(v).contains(text)) return v;
		}
		throw new AssertionError("no row " + text);
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		Host.texts(v, sb);
		return sb.toString();
	}

	/** The cids a content list shows, top to bottom. */
	static List<String> cids(ListActivity l) {
		Adapter a = ListActivity.getContentList(l).getAdapter();
		List<String> cids = new ArrayList<>();
		for (int i = 0; a != null && i < a.getCount(); i++) cids.add(((DataVO) a.getItem(i)).getCid());
		return cids;
	}

	/** The search result that shows the text. */
	static View result(SearchActivity s, String text) {
		ExpandableListAdapter a = s.listView.getExpandableListAdapter();
		for (int i = 0; i < a.getGroupCount(); i++) {
			for (int j = 0; j < a.getChildrenCount(i); j++) {
				View v = a.getChildView(i, j, false, null, s.listView);
				if (texts(v).contains(text)) return v;
			}
		}
		throw new AssertionError("no result " + text);
	}

	static boolean hasResult(SearchActivity s, String text) {
		try {
			return result(s, text) != null;
		} catch (AssertionError e) {
			return false;
		}
	}
}
