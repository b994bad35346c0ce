/*
 * Plays the downloaded video 501 and checks that the file is unmasked while the player has it and
 * masked again afterwards, and that the access and the time watched are reported to the server.
 * The first-byte checks read the file on the card at each stage.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;
import com.ixtera.axis.activities.VideoPlayerDialog;
import com.ixtera.axis.activities.VideoScreenActivity;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import unnamed.LocalDataStore;

/** Playing a downloaded video. */
public class VideoPlayTest extends MediaCase {
	@Test
	public void theVideoPlaysUnmaskedAndIsReportedWithTheTimeWatchedThenMaskedAgain() throws Exception {
		inbox(true);
		// Playback needs the finished download, so the test waits for 100%.
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 100));
		File video = stored("Videos", "501.mp4");
		assertFirstByte(0, video);
		tapRow("501");
		click(R.id.sync);
		feedbackForMyself();

		VideoPlayerDialog player = top(VideoPlayerDialog.class);
		assertEquals("501", mine("VideoAccessed").get(0).get("cid"));
		VideoView view = player.findViewById(R.id.VideoView);
		assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
		assertFirstByte(0, video); // the player reads the plain file
		// 65000 ms is 65 seconds, reported below as "1.05", minutes then seconds.
		view.seekTo(65000); // the user drags the controller to 1:05
		player.onBackPressed();
		host.settle();
		top(VideoScreenActivity.class);
		assertEquals("1.05", mine("VideoWatched").get(0).get("watched"));
		assertFirstByte(0x37, video); // masked again on the card
	}
}
