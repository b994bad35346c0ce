/*
 * Exercises the recorders end to end. Audio is recorded, played and uploaded once the title and
 * description rules pass. Audio can also be picked from another program, and video comes from the
 * camera app once a camera feature is declared. Video recorded inside the app is handed to the
 * share screen. The microphone and camera are played by writing bytes into the output path the
 * recorder shadow reports, or by returning a media uri as an activity result.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import com.ixtera.axis.activities.AudioRecordActivity;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.activities.VideoRecordActivity;
import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;

/** The audio and video recorders and their uploads. */
public class RecorderTest extends TransferCase {
	@Test
	public void audioRecordedPlayedAndUploadedInChunks() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		menu(R.string.audio_recorder);
		AudioRecordActivity rec = top(AudioRecordActivity.class);
		click(R.id.record);
		// The first record tap starts recording, and play stays disabled until it stops.
		assertFalse(view(R.id.play).isEnabled());
		// the microphone fills the file the recorder writes
		byte[] sound = bytes(250000);
		// The 250000 bytes are written before the second tap stops the recorder, so the stopped
		// file holds them.
		Files.write(new File(shadowOf(AudioRecordActivity.getRecorder(rec)).getOutputPath()).toPath(), sound);
		click(R.id.record);
		assertTrue(view(R.id.play).isEnabled());
		click(R.id.play);
		assertTrue(AudioRecordActivity.getPlayer(rec).isPlaying());
		// A second play tap pauses.
		click(R.id.play);
		assertFalse(AudioRecordActivity.getPlayer(rec).isPlaying());
		click(R.id.upload);
		// The title rule is checked before the description rule.
		assertTrue(screen().contains(rec.getString(R.string.title_cannot_b_empty)));
		clickText("OK");
		type(R.id.titlescreen, "Morning call");
		click(R.id.upload);
		assertTrue(screen().contains(rec.getString(R.string.description_cannot_b_empty)));
		clickText("OK");
		type(R.id.channelname, "Notes on funds");
		click(R.id.upload);
		Map<String, Object> ugc = shareWith("Priya Shah");
		assertEquals("audio", data(ugc).get("content_type"));
		assertEquals("mp3", data(ugc).get("file_extn"));
		// The expected user list is the id of the recipient picked through shareWith.
		assertEquals(Arrays.asList("2001"), data(ugc).get("user_list"));
		// The uploaded parts must join back into the exact recorded bytes.
		assertJoined(sound, ugc);
	}

	@Test
	public void audioPickedFromAnotherProgramPlays() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		menu(R.string.audio_recorder);
		AudioRecordActivity rec = top(AudioRecordActivity.class);
		click(R.id.filter);
		Intent pick = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());
		result(pick, Activity.RESULT_OK, new Intent().setData(MediaFiles.add(bytes(5000), "Music/talk.mp3")));
		assertTrue(AudioRecordActivity.getPlayer(rec).isPlaying());
		// While playing, the play button reads pause.
		assertEquals(rec.getString(R.string.pause), text(view(R.id.play)));
		click(R.id.play);
		click(R.id.record); // a new recording goes to a new file, not into the picked one
		assertTrue(shadowOf(AudioRecordActivity.getRecorder(rec)).getOutputPath().contains("/AXIS_MF/Audio_Recordings/"));
	}

	@Test
	public void videoFromTheCameraApp() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		menu(R.string.video_recorder);
		// Without the camera feature the menu only shows the no-camera message.
		assertTrue(screen().contains(host.app.getString(R.string.no_camera)));
		closeDialogs();
		shadowOf(host.app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
		menu(R.string.video_recorder);
		top(VideoRecordActivityDefaultCamera.class);
		click(R.id.record);
		Intent capture = host.external.get(host.external.size() - 1);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// the camera app records a clip, the media store lists it, and the app gets its uri back
		byte[] clip = bytes(150000);
		result(capture, Activity.RESULT_OK, new Intent().setData(MediaFiles.add(clip, "DCIM/VID_0001.mp4")));
		assertTrue(view(R.id.upload).isEnabled());
		click(R.id.upload);
		// Sharing with a title but no description is refused.
		dialogText(R.id.edittext, "Branch visit");
		clickText(host.app.getString(R.string.share));
		assertTrue(screen().contains(host.app.getString(R.string.description_cannot_b_empty)));
		clickText("OK");
		dialogText(R.id.enterdesc, "Walk through the new branch");
		clickText(host.app.getString(R.string.share));
		Map<String, Object> ugc = shareWith("Arun Rao");
		assertEquals("video", data(ugc).get("content_type"));
		assertEquals("mp4", data(ugc).get("file_extn"));
		assertJoined(clip, ugc);
	}

	@Test
	public void videoRecordedInTheApp() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		// This recorder is opened directly by intent rather than from the menu.
		host.start(new Intent(host.app, VideoRecordActivity.class), -1);
		host.settle();
		VideoRecordActivity rec = top(VideoRecordActivity.class);
		click(R.id.record);
		byte[] clip = bytes(120000);
		// The same trick as for audio: the clip is written into the media recorder's output path
		// before the stop tap.
		Files.write(new File(shadowOf(VideoRecordActivity.getMediaRecorder(rec)).getOutputPath()).toPath(), clip);
		click(R.id.record);
		assertTrue(view(R.id.play).isEnabled());
		click(R.id.play);
		// the player has the file ready
		shadowOf(VideoRecordActivity.getVideoView(rec)).getOnPreparedListener().onPrepared(null);
		assertTrue(VideoRecordActivity.getVideoView(rec).isPlaying());
		shadowOf(VideoRecordActivity.getVideoView(rec)).getOnCompletionListener().onCompletion(null);
		assertTrue(view(R.id.upload).isEnabled());
		click(R.id.upload);
		dialogText(R.id.edittext, "Desk tour");
		dialogText(R.id.enterdesc, "Our new desk");
		clickText(host.app.getString(R.string.share));
		RecommendActivity share = top(RecommendActivity.class);
		// The share screen gets the recording's path as filepath, and a contentdetails JSON with
		// content_type video.
		assertEquals(VideoRecordActivity.getFilePath(rec), share.getIntent().getStringExtra("filepath"));
		assertTrue(share.getIntent().getStringExtra("contentdetails").contains("\"content_type\":\"video\""));
	}
}
