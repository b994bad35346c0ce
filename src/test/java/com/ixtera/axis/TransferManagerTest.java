/*
 * Tests pausing, resuming, cancelling and deleting transfers in the download and upload managers.
 * The helpers first stall the server so that a transfer stops partway and shows as under way: the
 * mode "d" video 501 halts at 50%, and a 250000-byte audio file shared with a user is stuck on its
 * first chunk. Each test then taps the row and the action, lets traffic flow and waits on the
 * local store. The @After hook restores the flow so that a stall never carries over into the next
 * test.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.ixtera.axis.activities.DownloadManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import unnamed.LocalDataStore;
import unnamed.StorageConstants;

/** The download manager and the upload manager: list, pause, resume, cancel or delete. */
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
		// Bytes are compared from index 1 on, because the stored copy differs only in its first
		// byte; the lengths must still match.
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/media/501.mp4")), stored = Files.readAllBytes(video.toPath());
		assertEquals(served.length, stored.length);
		// the app keeps the file masked in its first byte
		assertArrayEquals(Arrays.copyOfRange(served, 1, served.length), Arrays.copyOfRange(stored, 1, stored.length));
	}

	@Test
	public void downloadDeleted() throws Exception {
		File video = downloadHalfDone();
		// find() trims the view's text before comparing, so the label must be trimmed as well to
		// match.
		clickText(host.app.getString(R.string.cancel_download).trim());
		assertFalse(screen().contains("Fund basics"));
		server().flow();
		assertTrue(host.settleUntil(() -> !video.exists()));
		assertFalse(LocalDataStore.getInstance().recordExists("501", "video_downloading_table", "_videocid"));
	}

	@Test
	public void uploadPausedAndResumed() throws Exception {
		byte[] talk = uploadPaused();
		int before = sent("UGC").size();
		clickText("talk.mp3");
		clickText(host.app.getString(R.string.resume));
		assertTrue(host.settleUntil(() -> sent("UGC").size() > before));
		Map<String, Object> ugc = sent("UGC").get(before);
		assertJoined(talk, ugc);
		// the resumed upload went on from the chunk where it stopped
		List<Object> offsets = new ArrayList<>();
		for (Map<String, Object> part : sent("MultipartUpload")) {
			// Only parts of this upload count, matched by the upload_id in the UGC request.
			if (part.get("uploadId").equals(data(ugc).get("upload_id"))) offsets.add(part.get("uploadedByte"));
		}
		// 250000 bytes split into 102400-byte chunks starting at 0, 102400 and 204800, with 45200
		// bytes in the last; offset 0 appears once, so the chunk sent before the pause was not
		// sent again.
		assertEquals(Arrays.asList("0", "102400", "204800"), offsets);
		assertTrue(LocalDataStore.getInstance().getUploadedFiles().isEmpty());
		// the finished upload leaves the manager's list
		closeDialogs();
		top(DownloadManager.class);
		assertFalse(listed("talk.mp3"));
	}

	@Test
	public void uploadCancelled() throws Exception {
		uploadPaused();
		clickText("talk.mp3");
		clickText(host.app.getString(R.string.cancel_download));
		assertTrue(screen().contains(host.app.getString(R.string.no_uploads)));
		assertTrue(LocalDataStore.getInstance().getUploadedFiles().isEmpty());
	}

	/** An upload paused in the upload manager while its first chunk was under way stops after that chunk. */
	byte[] uploadPaused() throws Exception {
		byte[] talk = uploadStalled();
		// 250000 bytes show as 0.25MB; nothing is counted as sent while the first chunk is
		// stalled.
		assertTrue(screen().contains("talk.mp3\n   0.0MB/0.25MB"));
		clickText("talk.mp3");
		clickText(host.app.getString(R.string.pause));
		server().flow();
		// After flow lets the chunk in flight finish, this waits for the pause to take effect.
		assertTrue(host.settleUntil(() -> !LocalDataStore.getInstance().getUploadedFiles().get(0).isUploading()));
		// One 102400-byte chunk of 250000 is 40.96%, kept as 40 and shown as 0.10MB.
		assertEquals(40, LocalDataStore.getInstance().getUploadedFiles().get(0).getPercentage());
		assertTrue(screen().contains("talk.mp3\n   0.10MB/0.25MB"));
		return talk;
	}

	/** A picked file is shared from the audio recorder over a stalling network; the upload manager shows it under way. */
	byte[] uploadStalled() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		server().stall();
		menu(R.string.audio_recorder);
		click(R.id.filter);
		byte[] talk = bytes(250000);
		// The last intent handed out is the picker's request; it is answered with a content uri
		// that MediaFiles maps to the file just written, as if the user had picked it.
		result(host.external.get(host.external.size() - 1), Activity.RESULT_OK, new Intent().setData(MediaFiles.add(talk, "Music/talk.mp3")));
		click(R.id.play);
		type(R.id.titlescreen, "Branch talk");
		type(R.id.channelname, "Notes");
		click(R.id.upload);
		clickText(host.app.getString(R.string.users));
		clickText("Priya Shah");
		click(R.id.send);
		clickText(host.app.getString(R.string.send));
		// Two back presses bring the home grid back on top, which menu() requires.
		closeDialogs();
		host.top().onBackPressed();
		host.settle();
		host.top().onBackPressed();
		host.settle();
		menu(R.string.upload_manager);
		top(DownloadManager.class);
		return talk;
	}

	/** The mode "d" video 501 downloads at the start over a stalling network; the download manager shows it half done. */
	File downloadHalfDone() {
		// The stall is set before registering, so the start-up download cannot finish first.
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
