/*
 * Covers the home grid of a registered user. It checks the category tiles, the list mode with its
 * people and their roles, and the inbox and notification badges. It checks that a category tile
 * opens that category's library with a matching GetLibrary request, that a newsletter first opens
 * a survey, and that the category's title search asks the library again. A second test checks that
 * action tiles load either a server web page or a page unzipped to the SD card, and the message
 * shown when that page was deleted. hasRow turns a missing row into false so the grid can be
 * polled until a tile appears.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.DynamicSurveyActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;
import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** The home grid. */
public class HomeGridTest extends HomeCase {
	@Test
	public void gridShowsMetaWithBadgesTogglesAndACategoryTileOpensItsLibrary() {
		GridActivity g = home();
		assertEquals("Categories", text(view(R.id.selectgrid)));
		// row throws an AssertionError when no row has the text, so this loop asserts that each
		// tile is there.
		for (String tile : new String[] {"Funds", "Markets", "Training", "About us"}) row(GridActivity.getGridView(g), tile);
		click(R.id.selectlist);
		assertEquals(View.GONE, GridActivity.getGridView(g).getVisibility());
		// In list mode the row for "Ravi Kumar" also shows the role "Analyst".
		assertTrue(texts(row(GridActivity.getListView(g), "Ravi Kumar")).contains("Analyst"));
		click(R.id.selectgrid);
		assertEquals(View.VISIBLE, GridActivity.getGridView(g).getVisibility());

		// back on the grid the badges count the unread content and the notifications
		inbox();
		back();
		// The expected badge is the count of items in the local store that are not read.
		long unread = LocalDataStore.getInstance().getContent().getMap().stream().filter(d -> !((DataVO) d).isRead()).count();
		assertTrue(unread > 0);
		assertEquals(String.valueOf(unread), text(view(R.id.inboxnumber)));
		assertTrue(view(R.id.notificationnumber).isShown());

		// the library answers once the list screen is up, as over a real network
		CountDownLatch network = new CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time by default. This task blocks for up to 30 s
		// on the latch, so an AsyncTask the app starts later waits behind it until countDown.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... o) {
				try {
					return network.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}.execute();
		click(row(GridActivity.getGridView(g), "Funds"));
		ListActivity l = top(ListActivity.class);
		// The latch is released only after the list screen is on top.
		network.countDown();
		assertTrue(host.settleUntil(() -> cids(l).contains("512")));
		assertEquals("Funds", text(view(R.id.categoryname)));
		// last keeps only the requests whose uid belongs to this device's user.
		Map<String, Object> asked = last("GetLibrary");
		assertEquals("category", asked.get("type"));
		assertEquals("Funds", asked.get("meta"));
		// Every item the app holds after the answer belongs to the Funds category.
		for (Object d : AppState.getInstance().content.getMap()) assertEquals("Funds", ((DataVO) d).getCategory());
		click(row(ListActivity.getContentList(l), "Urgent: cut-off time change")); // a newsletter asks for feedback first
		// The survey opens with the newsletter's cid, 513, in its intent.
		assertEquals("513", top(DynamicSurveyActivity.class).getIntent().getStringExtra("cid"));
		// Finishing the survey and settling brings the list back on top before typing.
		host.top().finish();
		host.settle();

		// the title search of a category asks its library again
		type(R.id.searchtitle, "archive");
		// The search must narrow the list to exactly 512, not just include it.
		assertTrue(host.settleUntil(() -> cids(l).equals(java.util.List.of("512"))));
		// The search text goes to the server in the cname field.
		assertEquals("archive", last("GetLibrary").get("cname"));
	}

	@Test
	public void actionTilesShowTheirWebPageOrTheirUnzippedLocalPage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has an SD card
		GridActivity g = home();
		// the local page arrives as a zip with the meta (its tile shows once it is there), the video of mode "d" too
		assertTrue(host.settleUntil(() -> hasRow(g, "Brochure") && LocalDataStore.getInstance().getPercentageDownload("501") == 100));
		host.settle();
		closeDialogs();
		WebView web = view(R.id.webview);
		click(row(GridActivity.getGridView(g), "About us"));
		assertTrue(web.isShown());
		// The About us tile loads its page from the server URL into the grid's own web view.
		assertEquals("http://server.example/media/about.html", shadowOf(web).getLastLoadedUrl());
		back();
		assertFalse(web.isShown());
		// Back hides the web view and leaves the same grid instance on top.
		assertTrue(top(GridActivity.class) == g);

		click(row(GridActivity.getGridView(g), "Brochure"));
		File index = new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS/cat2/index.html");
		assertTrue(host.settleUntil(() -> ("file:///" + index.getAbsolutePath()).equals(shadowOf(web).getLastLoadedUrl())));
		assertTrue(index.exists());
		// After unpacking, the zip file is no longer on the card.
		assertFalse(new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS/cat2.zip").exists());
		back();

		// a local page the user deleted says so
		AppUtils.deleteRecursively(index.getParentFile());
		click(row(GridActivity.getGridView(g), "Brochure"));
		// The message comes in a dialog-themed activity on top of the grid.
		assertTrue(host.settleUntil(() -> host.top() instanceof DialogThemeActivity));
		assertTrue(screen().contains(g.getString(R.string.content_deleted_by_user)));
	}

	/**
	 * This lets settleUntil poll for a tile that only shows once its zip has arrived.
	 */
	static boolean hasRow(GridActivity g, String text) {
		try {
			row(GridActivity.getGridView(g), text);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}
}
