package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import com.ixtera.axis.activities.GridActivity;
import java.util.Map;
import org.junit.Test;

/** Scan QR code from the side menu: the scanner app's result is pushed to the user's own content. */
public class QrScanTest extends ShareCase {
	/** The scanner app reads a code and hands its text back to the screen that asked, as Android delivers it. */
	void scanned(Intent request, String text) {
		Intent data = new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		shadowOf(host.top()).receiveResult(request, Activity.RESULT_OK, data);
		host.settle();
	}

	@Test
	public void scannedLinkIsPushedToMyselfAndTheAnswerShown() {
		GridActivity grid = registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		String uid = server().uidOfDevice(host.imei);
		int handed = host.external.size();
		menuRow(string(R.string.scan_qr_code)); // no scanner app yet: zxing offers to install one
		assertEquals(handed, host.external.size());
		assertNotNull(dialog());
		clickDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);

		ResolveInfo scanner = new ResolveInfo(); // the barcode scanner app is installed
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(grid.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		menuRow(string(R.string.scan_qr_code));
		Intent scan = host.external.get(host.external.size() - 1);
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("com.google.zxing.client.android", scan.getPackage());

		String link = "http://www.learning-app.example/qr/" + System.nanoTime();
		scanned(scan, link);
		Map<String, Object> push = sent("Community").get(sent("Community").size() - 1);
		assertEquals("pushMyself", push.get("type"));
		assertEquals("axismf", push.get("channel"));
		@SuppressWarnings("unchecked")
		Map<String, Object> data = (Map<String, Object>) push.get("data");
		assertEquals(uid, data.get("uid"));
		assertEquals(link, data.get("url_link"));
		assertTrue(shown(string(R.string.qr_code_sent)));
		closeDialogs();

		menuRow(string(R.string.scan_qr_code)); // the same code again
		scanned(host.external.get(host.external.size() - 1), link);
		assertTrue(shown(string(R.string.content_title_already_exists)));
	}
}
