/*
 * Exercises the sync flow on the video screen. The first test starts with no external storage, so
 * the automatic download has failed and sync reports no SD card. It then mounts a card with no
 * free blocks and takes the network offline, checking each refusal. Finally it syncs the low
 * quality, which must end with a last progress broadcast of 100 and a byte-for-byte copy of the
 * server's file. The second test leaves the screen before the app reacts to the finished download,
 * so the finish shows as a dialog on the next screen.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import unnamed.LocalDataStore;

/** Downloading (sync) a video, audio or PDF item. */
public class DownloadTest extends MediaCase {
	@Test
	public void theChosenVideoQualityDownloadsFromTheStandInWithProgressAfterTheStorageAndOfflineMessages() throws Exception {
		inbox(false); // no SD card: the item's automatic download failed
		tapRow("501");
		top(VideoScreenActivity.class);
		// -1 is what the store reports for this failed automatic download.
		assertEquals(-1, LocalDataStore.getInstance().getPercentageDownload("501"));
		assertTrue(message(sync("High High")).endsWith("No SD card found."));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a full card
		// 1000 blocks, none free or available, so any download that needs space is refused.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		assertTrue(message(sync("High High")).contains("space"));

		// The current network info is saved first so it can be restored after the offline check;
		// without that, the later sync would be refused too.
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
		assertEquals(host.app.getString(R.string.no_connectivity), message(sync("Low Low")));
		shadowOf(cm).setActiveNetworkInfo(online);

		List<Integer> progress = new ArrayList<>();
		// Records each progress value broadcast locally during the download; only the last one is
		// checked.
		LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				progress.add(i.getBundleExtra("bundle").getInt("action_progress_update"));
			}
		}, new IntentFilter("action_progress_update"));
		sync("Low Low"); // the low quality fits the full card (its size rounds to 0 MB)
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 100));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		// The stored file must match the server's media file byte for byte.
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/media/501.mp4")), Files.readAllBytes(stored("Videos", "501.mp4").toPath()));
		assertTrue(screen(), top(VideoScreenActivity.class).findViewById(R.id.progressLayout).getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void aDownloadEndingOffItsScreenShowsTheFinishedNotification() throws Exception {
		inbox(true); // popup alerts are on, as on a fresh install
		tapRow("502");
		click(R.id.sync);
		((android.app.Dialog) dialog()).findViewById(R.id.yes).performClick(); // Sync, and back before the app hears the end
		// Polls on the test thread for up to 300 times 100 ms, about 30 seconds, without settling
		// the main looper, so the app has not yet handled the finish when back is pressed.
		for (int n = 0; n < 300 && LocalDataStore.getInstance().getPercentageDownload("502") != 100; n++) Thread.sleep(100);
		host.top().onBackPressed();
		host.settle();
		// After back, the finished-download message must be the top screen.
		assertEquals(screen(), DialogThemeActivity.class, host.top().getClass());
		assertTrue(screen(), screen().contains(host.app.getString(R.string.video_download_complete)));
		assertTrue(screen(), text(view(R.id.description)).contains("Morning market call"));
	}

	/** Sync on the video screen, the quality chosen in its dialog, Sync there; returns the top screen then. */
	android.app.Activity sync(String quality) {
		click(R.id.sync);
		Dialog d = dialog();
		ListView options = d.findViewById(R.id.listView);
		int[] changes = {0}; // drawing the list again changes none of its data
		// Counts data-change notifications from the quality adapter while the list is laid out
		// again; any count above zero means that layout rebuilt its data.
		options.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		options.requestLayout();
		host.settle();
		assertEquals(0, changes[0]);
		for (int i = 0; i < options.getChildCount(); i++) {
			// Taps every row whose text matches the label, and none if the label is absent.
			if (((TextView) options.getChildAt(i)).getText().toString().equals(quality)) tap(options.getChildAt(i));
		}
		click(d.findViewById(R.id.type));
		// The caller receives whatever is on top after the confirm, which may be a message screen
		// or the video screen.
		return host.top();
	}

	/** The message of the system dialog on top, closed with OK. */
	String message(android.app.Activity top) {
		// Fails with the screen text if the top is not the message screen.
		assertTrue(screen(), top instanceof DialogThemeActivity);
		String text = text(view(R.id.description));
		// The text is read before OK closes the message.
		click(R.id.ok);
		return text;
	}
}
