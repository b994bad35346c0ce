package com.ixtera.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.RecommendActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A device with an SD card, a media store and a player; the side menu, taps by text, other programs' results. */
public abstract class TransferCase extends AppCase {
	@Before
	public void sdCard() {
		// the device: an SD card, a media store, and a player that knows the files it is given
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaFiles.paths.clear();
		Robolectric.setupContentProvider(MediaFiles.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) (i % 251);
		return b;
	}

	/** Types into a field of the dialog on top. */
	void dialogText(int id, String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) ((EditText) d.findViewById(id)).setText(text);
		}
		host.settle();
	}

	/** The device's media store: the content uris the camera and the picker hand back, and the files they stand for. */
	public static final class MediaFiles extends ContentProvider {
		static final Map<String, String> paths = new HashMap<>();

		static Uri add(byte[] content, String name) throws Exception {
			File f = new File(Environment.getExternalStorageDirectory(), name);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), content);
			Uri uri = Uri.parse("content://media/external/file/" + (paths.size() + 1));
			paths.put(uri.toString(), f.getAbsolutePath());
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			c.addRow(new Object[] {paths.get(uri.toString())});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the shown view (on the top screen or its dialogs) whose text is this, or this and a count. */
	void clickText(String text) {
		List<View> roots = new ArrayList<>();
		roots.add(host.top().getWindow().getDecorView());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
		}
		for (View r : roots) {
			View v = findAll(r, text);
			if (v != null) {
				click(v);
				return;
			}
		}
		throw new AssertionError("no " + text + " on " + screen());
	}

	/** Whether the top screen shows this text, in any row of its lists. */
	boolean listed(String text) {
		return findAll(host.top().getWindow().getDecorView(), text) != null;
	}

	/** Taps the shown view in this part of the screen whose text is this. */
	void clickIn(View part, String text) {
		View v = findAll(part, text);
		if (v == null) throw new AssertionError("no " + text + " on " + screen());
		click(v);
	}

	/** The view (or the row holding it) with this text, in any row of the lists: as if the user scrolled to each. */
	static View findAll(View root, String text) {
		int w = root.getWidth(), h = root.getHeight();
		layout(root, 480, 4000);
		View v = find(root, text);
		// a tap on a text in a row reaches the row
		while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		if (w > 0 && h > 0) layout(root, w, h);
		return v;
	}

	static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
	}

	static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (t.equals(text) || t.startsWith(text + "(")) return v; // a list header shows its count
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Opens the home grid's side menu and taps the row with this title. */
	protected void menu(int title) {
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

	/** Another program's result for an intent the top activity handed it, delivered as Android does. */
	void result(Intent request, int resultCode, Intent data) {
		shadowOf(host.top()).receiveResult(request, resultCode, data);
		host.settle();
	}

	/** On the share screen: picks one user, sends with a note, and waits for the upload's UGC request. */
	Map<String, Object> shareWith(String user) {
		RecommendActivity share = top(RecommendActivity.class);
		int before = sent("UGC").size();
		clickText(share.getString(R.string.users));
		clickText(user);
		click(R.id.send);
		clickText(share.getString(R.string.send));
		assertTrue(host.settleUntil(() -> sent("UGC").size() > before));
		assertTrue(host.settleUntil(() -> screen().contains(share.getString(R.string.file_sent_succesfully))));
		return sent("UGC").get(before);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> data(Map<String, Object> request) {
		return (Map<String, Object>) request.get("data");
	}

	/** The stand-in joined the 100 KiB chunks into the file, byte for byte. */
	static void assertJoined(byte[] file, Map<String, Object> ugc) throws Exception {
		byte[] joined = server().upload((String) data(ugc).get("upload_id"));
		assertArrayEquals(file, joined);
	}
}
