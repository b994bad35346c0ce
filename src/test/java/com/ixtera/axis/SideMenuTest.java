/*
 * Taps every row of the home grid's side menu and checks where it leads. Rows whose target is a
 * class must start that activity, and the two manager rows also differ by a bundle type. Rows
 * whose target is a string must leave the grid on top and send an external intent with that
 * action. The inbox visit and the camera and scanner setup come first, and after each row the menu
 * layout must be hidden again.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import com.ixtera.axis.activities.AboutUsActivity;
import com.ixtera.axis.activities.AudioRecordActivity;
import com.ixtera.axis.activities.DownloadManager;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.HelpActivity;
import com.ixtera.axis.activities.ManageDataActivity;
import com.ixtera.axis.activities.MyAccountActivity;
import com.ixtera.axis.activities.NotificationScreenActivity;
import com.ixtera.axis.activities.SettingsActivity;
import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;
import org.junit.Test;

/** The side menu of the home grid. */
public class SideMenuTest extends HomeCase {
	@Test
	public void everyMenuRowOpensItsScreen() {
		GridActivity g = home();
		inbox();
		back(); // the grid counts the notifications when it shows again
		PackageManager pm = g.getPackageManager();
		// A camera feature and a resolvable scan intent are set up so the QR row sends the scan
		// intent checked below.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo scanner = new ResolveInfo(); // the barcode scanner app is installed
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(pm).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);

		Object[][] rows = {{R.string.notifications, NotificationScreenActivity.class}, {R.string.managedata, ManageDataActivity.class},
				{R.string.settings, SettingsActivity.class}, {R.string.my_account, MyAccountActivity.class}, {R.string.aboutus, AboutUsActivity.class},
				{R.string.help, HelpActivity.class}, {R.string.download_manager, DownloadManager.class}, {R.string.upload_manager, DownloadManager.class},
				{R.string.audio_recorder, AudioRecordActivity.class}, {R.string.video_recorder, VideoRecordActivityDefaultCamera.class},
				{R.string.scan_qr_code, "com.google.zxing.client.android.SCAN"}, {R.string.tellfriend, Intent.ACTION_CHOOSER}};
		ListView menu = GridActivity.getMenuList(g);
		// The table must cover every menu row; rows are found by title, not by position.
		assertEquals(rows.length, menu.getAdapter().getCount());
		for (Object[] r : rows) {
			// The menu is opened before each row because a tap closes it, as checked at the end of
			// the loop.
			click(R.id.handle);
			assertEquals(View.VISIBLE, GridActivity.getMenuLayout(g).getVisibility());
			click(row(menu, g.getString((Integer) r[0])));
			if (r[1] instanceof String) {
				assertEquals(g, host.top());
				// host.external records intents sent outside the app, and the last one belongs to
				// this row.
				assertEquals(r[1], host.external.get(host.external.size() - 1).getAction());
			} else {
				top((Class<? extends android.app.Activity>) r[1]);
				if (r[1] == DownloadManager.class) {
					// Both manager rows open DownloadManager; the bundle's type tells them apart.
					String type = (Integer) r[0] == R.string.download_manager ? "download" : "upload";
					assertEquals(type, host.top().getIntent().getBundleExtra("bundle").getString("type"));
				}
				// Finishes every activity above the grid, however many the row opened, so the next
				// row starts from the grid.
				while (host.top() != g) {
					host.top().finish();
					host.settle();
				}
			}
			assertEquals(View.GONE, GridActivity.getMenuLayout(g).getVisibility());
		}
		// Tell a friend hands the share text to the system chooser
		Intent share = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text must name the app.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Just downloaded " + g.getString(R.string.app_name)));
	}
}
