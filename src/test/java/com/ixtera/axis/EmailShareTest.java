/*
 * Checks the mail hand-off from an item's share menu: mailed opens the menu, picks email and
 * returns the last intent the host recorded as sent outside the app, after checking it is a
 * plain-text send. A synced PDF goes out with subject, description text and a file attachment
 * whose first bytes read as a PDF header. A newsletter, reached after its feedback form, goes out
 * with text only.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** A synced PDF and a newsletter handed to the mail app from their share menus. */
public class EmailShareTest extends ShareCase {
	Intent mailed() {
		click(R.id.share);
		clickText(string(R.string.email));
		// The last external intent is the one this share produced, because earlier hand-offs stay
		// in the list.
		Intent send = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("plain/text", send.getType());
		return send;
	}

	@Test
	public void pdfGoesAsReadableAttachmentAndNewsletterAsText() throws Exception {
		registered("Asha Rao", "asha" + System.nanoTime() + "@example.com");
		open("503");
		click(R.id.sync);
		clickText(string(R.string.sync));
		File pdf = new File(unnamed.StorageConstants.externalStorageDir + "/AXIS_MF/PDF/503.pdf");
		// Waits for both a non-empty file and a 100 percent record, since either can lag behind
		// the other.
		assertTrue(host.settleUntil(() -> pdf.length() > 0 && unnamed.LocalDataStore.getInstance().getPercentageDownload("503") == 100));
		closeDialogs();
		Intent send = mailed();
		assertEquals("Fund factsheet", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Description:\nOne-page factsheet\nSent From: " + string(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(pdf), file);
		assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1")); // unmasked for the mail app

		reopen(); // the next fetch brings the priority newsletter
		open("513");
		click(R.id.submit); // the feedback asked before a newsletter opens
		clickText("Seeing it myself");
		click(R.id.submit);
		send = mailed();
		assertEquals("Urgent: cut-off time change", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Description:\nThe cut-off time moves to 2 pm.\nSent From: " + string(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
		// A newsletter carries no file, so no stream extra is set.
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
