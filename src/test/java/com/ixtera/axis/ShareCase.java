package com.ixtera.axis;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppState;

/** Helpers of the share, recommend, subscription and system-dialog tests */
public abstract class ShareCase extends AppCase {
	/** From the home grid (or the inbox): the inbox, then a tap on the item's row once it is there. */
	protected void open(String cid) {
		host.settleUntil(() -> AppState.getInstance().content != null
				&& AppState.getInstance().content.getMap().stream().anyMatch(d -> ((DataVO) d).getCid().equals(cid)));
		closeDialogs();
		if (!(host.top() instanceof ListActivity)) click(R.id.inboxbtn);
		closeDialogs();
		ListView lv = ListActivity.getContentList(top(ListActivity.class));
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof DataVO && ((DataVO) ad.getItem(i)).getCid().equals(cid)) {
				click(ad.getView(i, null, lv));
				return;
			}
		}
		throw new AssertionError("no row " + cid + " in " + screen());
	}

	/** The home grid's side menu rows, opened from its handle. */
	protected ListView menu() {
		closeDialogs();
		click(R.id.handle);
		return GridActivity.getMenuList(top(GridActivity.class));
	}

	/** Taps a side-menu row, scrolled to if need be. */
	protected void menuRow(String title) {
		ListView l = menu();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (title.equals(l.getAdapter().getItem(i))) {
				click(l.getAdapter().getView(i, null, l));
				return;
			}
		}
		throw new AssertionError("no menu row " + title);
	}

	/** The app closed (its process gone) and started again on the same device: the next fetch brings what waits. */
	protected void reopen() throws Exception {
		relaunch();
		closeDialogs();
	}

	/** As {@link #reopen}, leaving the dialogs the start brings up. */
	protected void relaunch() throws Exception {
		newProcess();
		host.launch(SplashScreenActivity.class);
	}

	/** Taps the shown view with this text, in a showing dialog, else on the top screen. */
	protected void clickText(String text) {
		View v = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (v == null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
		}
		if (v == null) v = find(host.top().getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no \"" + text + "\" in " + screen());
		v.performClick(); // a radio button or check box has no click listener of its own
		host.settle();
	}

	/** Whether a system dialog (DialogThemeActivity) comes up with this message; waits for it. */
	protected boolean shown(String message) {
		return host.settleUntil(() -> host.stack.stream().anyMatch(c -> c.get() instanceof DialogThemeActivity
				&& message.equals(c.get().getIntent().getStringExtra("description"))));
	}

	/** Waits for such a system dialog on top, closing the app's other popups as they come, as a user would. */
	protected DialogThemeActivity onTop(java.util.function.Predicate<DialogThemeActivity> which) {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; host.settle(100, 500)) {
			if (!(host.top() instanceof DialogThemeActivity)) continue;
			if (which.test((DialogThemeActivity) host.top())) return (DialogThemeActivity) host.top();
			View no = view(R.id.no);
			click(no.isShown() ? no : view(R.id.ok));
		}
		throw new AssertionError("not the dialog expected: " + screen());
	}

	/** The text of a string resource. */
	protected static String string(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}
}
