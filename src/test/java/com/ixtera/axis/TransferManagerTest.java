package com.ixtera.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.ixtera.axis.activities.AudioRecordActivity;
import com.ixtera.axis.activities.DownloadManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** Issue 17: the download manager and the upload manager: list, pause, resume, cancel or delete. */
public class TransferManagerTest extends TransferCase {
	@After
	public void network() {
		server().flow();
	}

	@Test
	public void downloadPausedAndResumed() throws Exception {
		File video = downloadHalfDone();
		clickText(host.app.getString(R.string.pause));
		server().flow();
		assertTrue(host.settleUntil(() -> !LocalDataStore.getInstance().isVideoDownloaded("501")));
		assertEquals(50, LocalDataStore.getInstance().getPercentageDownload("501"));
		clickText("Fund basics");
		clickText(host.app.getString(R.string.resume));
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 100));
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/media/501.mp4")), stored = Files.readAllBytes(video.toPath());
		assertEquals(served.length, stored.length);
		// the app keeps the file masked in its first byte
		assertArrayEquals(Arrays.copyOfRange(served, 1, served.length), Arrays.copyOfRange(stored, 1, stored.length));
	}

	@Test
	public void downloadDeleted() throws Exception {
		File video = downloadHalfDone();
		clickText(host.app.getString(R.string.cancel_download).trim());
		assertFalse(screen().contains("Fund basics"));
		server().flow();
		assertTrue(host.settleUntil(() -> !video.exists()));
		assertFalse(LocalDataStore.getInstance().recordExists("501", "video_downloading_table", "_videocid"));
	}

	/** The mode "d" video 501 downloads at the start over a stalling network; the download manager shows it half done. */
	File downloadHalfDone() {
		server().stall();
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 50));
		menu(R.string.download_manager);
		top(DownloadManager.class);
		assertTrue(screen().contains("Fund basics\n   50%"));
		clickText("Fund basics");
		assertTrue(screen().contains(host.app.getString(R.string.pause)));
		return new File(StorageConstants.externalStorageDir + "/AXIS_MF/Videos/501.mp4");
	}
}
