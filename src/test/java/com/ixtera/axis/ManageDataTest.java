/*
 * Registers a user, waits until video 501 has downloaded, and opens Manage data from the home
 * grid. Deleting from the full list removes the row, the video file and the content record, and
 * sends a DeleteContent request carrying the cid and the user's uid. With the videos-only check
 * box ticked, deleting removes only the file and the download record: the content record stays and
 * no request is sent.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtera.axis.activities.ManageDataActivity;
import java.io.File;
import org.junit.Test;
import unnamed.AppState;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** Manage data: the stored contents, or the downloaded videos only, and deleting one. */
public class ManageDataTest extends TransferCase {
	@Test
	public void contentDeletedFromTheList() throws Exception {
		File video = manageData();
		// The request count before the delete is also the index where the new request will land.
		int before = sent("DeleteContent").size();
		deleteRow("Fund basics");
		assertFalse(listed("Fund basics"));
		assertFalse(video.exists());
		assertFalse(LocalDataStore.getInstance().recordExists("501", "data", "_cid"));
		// The request is sent asynchronously, so the test waits for the count to grow.
		assertTrue(host.settleUntil(() -> sent("DeleteContent").size() > before));
		assertEquals("501", sent("DeleteContent").get(before).get("cid"));
		assertEquals(AppState.getInstance().userId, sent("DeleteContent").get(before).get("uid"));
	}

	@Test
	public void videoDeletedFromTheVideosOnly() throws Exception {
		File video = manageData();
		view(R.id.fromVideosCheck).performClick(); // a check box has no click listener of its own
		// Settling lets the list refresh to the videos-only view before the rows are checked.
		host.settle();
		assertTrue(listed("Fund basics"));
		assertFalse(listed("Investor meet"));
		int before = sent("DeleteContent").size();
		deleteRow("Fund basics");
		assertFalse(listed("Fund basics"));
		assertFalse(video.exists());
		assertFalse(LocalDataStore.getInstance().recordExists("501", "video_downloading_table", "_videocid"));
		assertTrue(LocalDataStore.getInstance().recordExists("501", "data", "_cid"));
		// Settling first lets any background send happen, so the equal count shows that none was
		// made.
		host.settle();
		assertEquals(before, sent("DeleteContent").size());
	}

	/** The home grid's Manage data, once the mode "d" video 501 has downloaded at the start. */
	File manageData() {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		File video = new File(StorageConstants.externalStorageDir + "/AXIS_MF/Videos/501.mp4");
		// Manage data would not list the video until its file has finished downloading.
		assertTrue(host.settleUntil(video::exists));
		menu(R.string.managedata);
		top(ManageDataActivity.class);
		return video;
	}

	/**
	 * Taps the row, then the delete option, checks that the confirmation text is on screen, and
	 * confirms with the same delete label.
	 */
	void deleteRow(String title) {
		clickText(title);
		clickText(host.app.getString(R.string.delete));
		assertTrue(screen().contains(host.app.getString(R.string.delete_confirmation)));
		clickText(host.app.getString(R.string.delete));
	}
}
