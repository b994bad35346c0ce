/*
 * Drives one audio item end to end: its inbox row is synced, the test waits for the download to
 * reach 100 percent, then registers a one-second duration for the stored file with Robolectric's
 * media player shadow so that playback can run to its end. Play on the video screen must start and
 * bind the media service, send a VideoAccessed record and post a foreground notification whose tap
 * intent carries the item's cid. When the clip ends, an AudioWatched record is sent and the
 * foreground state is dropped.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import com.ixtera.axis.activities.VideoScreenActivity;
import com.ixtera.axis.services.MediaPlayerService;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.LocalDataStore;

/** Playing a downloaded audio item through the app's media service. */
public class AudioPlayTest extends MediaCase {
	@Test
	public void theServicePlaysTheClipWithItsNotificationAndReportsTheTimeListened() {
		inbox(true);
		tapRow("502");
		click(R.id.sync);
		click(dialog().findViewById(R.id.yes)); // Sync
		// The download runs off the main thread, so the stored percentage is polled until it
		// reaches 100 before the file is looked up.
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("502") == 100));
		File audio = stored("Audios", "502.mp3");
		// the device's decoder: the clip lasts one second
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

		VideoScreenActivity screen = top(VideoScreenActivity.class);
		view(R.id.playaudio).performClick();
		assertTrue(host.settleUntil(() -> VideoScreenActivity.getMediaService(screen) != null && VideoScreenActivity.getMediaService(screen).isPlaying()));
		// The running service comes from the host's service map; comparing it with the screen's
		// reference shows that the screen bound to the same instance it started.
		MediaPlayerService service = (MediaPlayerService) host.services.get(MediaPlayerService.class.getName()).get();
		assertEquals(service, VideoScreenActivity.getMediaService(screen)); // started and bound
		assertEquals("502", mine("VideoAccessed").get(0).get("cid"));
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertNotNull(n);
		assertEquals("Morning market call", shadowOf(n).getContentTitle().toString());
		assertEquals("502", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("activitytolaunch"));
		assertTrue(host.settleUntil(() -> mine("AudioWatched").size() == 1)); // played to its end
		// The expected "0.01" follows from the 1000 ms duration registered above, so changing that
		// duration changes this figure.
		assertEquals("0.01", mine("AudioWatched").get(0).get("watched"));
		assertTrue(shadowOf(service).isForegroundStopped());
	}
}
