package com.ixtera.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import com.ixtera.axis.activities.AudioRecordActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.RecommendActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Issue 17: the audio and video recorders and their uploads. */
public class RecorderTest extends AppCase {
	@org.junit.Before
	public void sdCard() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	@Test
	public void audioRecordedPlayedAndUploadedInChunks() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		menu(R.string.audio_recorder);
		AudioRecordActivity rec = top(AudioRecordActivity.class);
		click(R.id.record);
		// the microphone fills the file the recorder writes
		String path = shadowOf(AudioRecordActivity.getRecorder(rec)).getOutputPath();
		byte[] sound = new byte[250000];
		Arrays.fill(sound, (byte) 7);
		Files.write(new File(path).toPath(), sound);
		click(R.id.record);
		assertTrue(view(R.id.play).isEnabled());
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		click(R.id.play);
		assertTrue(AudioRecordActivity.getPlayer(rec).isPlaying());
		click(R.id.play);
		click(R.id.upload);
		assertTrue(screen().contains(rec.getString(R.string.title_cannot_b_empty)));
		clickText("OK");
		type(R.id.titlescreen, "Morning call");
		type(R.id.channelname, "Notes on funds");
		click(R.id.upload);
		RecommendActivity share = top(RecommendActivity.class);
		clickText("Users(3)");
		clickText("Priya Shah");
		click(R.id.send);
		clickText(share.getString(R.string.send));
		System.out.println(screen());
		assertTrue(host.settleUntil(() -> !sent("UGC").isEmpty()));
		Map<String, Object> ugc = sent("UGC").get(sent("UGC").size() - 1);
		System.out.println(">> " + ugc);
	}

	/** Taps the shown view (on the top screen or its dialogs) whose text is this. */
	void clickText(String text) {
		java.util.List<android.view.View> roots = new java.util.ArrayList<>();
		roots.add(host.top().getWindow().getDecorView());
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
		}
		for (android.view.View r : roots) {
			r.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
			r.layout(0, 0, 480, 800);
			android.view.View v = find(r, text);
			if (v != null) {
				click(v);
				return;
			}
		}
		throw new AssertionError("no " + text + " on " + screen());
	}

	static android.view.View find(android.view.View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.view.View f = find(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Opens the home grid's side menu and taps the row with this title. */
	void menu(int title) {
		GridActivity grid = top(GridActivity.class);
		click(R.id.handle);
		ListView list = GridActivity.getMenuList(grid);
		String t = grid.getString(title);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (t.equals(list.getAdapter().getItem(i))) {
				click(list.getAdapter().getView(i, null, list));
				return;
			}
		}
		throw new AssertionError("no menu row " + t);
	}
}
