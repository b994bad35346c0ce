/*
 * Checks how a synced PDF leaves the app. With a PDF reader installed, the feedback form's answers
 * are posted and a VIEW intent for the stored file goes out. With only a market app, a no-reader
 * prompt leads to a market search. download503 is the shared start, and viewIntent finds the
 * newest VIEW intent the app handed out.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Button;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** Opening a downloaded PDF in the device's PDF reader. */
public class PdfTest extends MediaCase {
	@Test
	public void aColleaguesFeedbackThenThePdfGoesToTheReader() throws Exception {
		// An installed app that matches ACTION_VIEW for application/pdf lets the app's intent
		// resolve to a reader.
		host.install("com.example.pdfreader", IntentFilter.create(Intent.ACTION_VIEW, "application/pdf"));
		download503();
		click(R.id.sync);
		click(R.id.submit);
		tap(field("Showing it to another employee"));
		Button submit = view(R.id.submit);
		click(submit);
		tap(field("No"));
		// After No, submit stays disabled until a name is typed.
		assertFalse(submit.isEnabled());
		field(host.app.getString(R.string.name)).setText("Ravi");
		assertTrue(submit.isEnabled());
		click(submit);
		// The feedback data must hold exactly these two keys.
		assertEquals(Map.of("is_app_installed", "0", "name", "Ravi"), mine("ContentFeedbackResponse").get(0).get("data"));

		Map<String, Object> accessed = mine("PDFAccessed").get(0);
		assertEquals("503", accessed.get("cid"));
		assertEquals("0", accessed.get("watched"));
		Intent view = viewIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File pdf = stored("PDF", "503.pdf");
		assertEquals(Uri.fromFile(pdf), view.getData());
		// '%' is the first byte of a PDF header, so the reader gets the plain stored bytes.
		assertFirstByte('%', pdf); // handed over unmasked
	}

	@Test
	public void withNoReaderYesOpensTheMarketsSearch() {
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addDataScheme("market");
		// Only the market scheme can be handled, so no PDF reader resolves.
		host.install("com.android.vending", market);
		download503();
		click(R.id.sync);
		feedbackForMyself();
		// PDFAccessed is still reported once even though no reader opens.
		assertEquals(1, mine("PDFAccessed").size());
		assertTrue(screen(), screen().contains(host.app.getString(R.string.no_pdfreader_found)));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent search = viewIntent();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pdf+reader", search.getDataString());
	}

	/** The last intent the app handed to another program to view something. */
	Intent viewIntent() {
		// Walks backwards so the newest VIEW intent wins, and throws with the whole list instead
		// of returning null.
		for (int i = host.external.size() - 1; i >= 0; i--) if (Intent.ACTION_VIEW.equals(host.external.get(i).getAction())) return host.external.get(i);
		throw new AssertionError("nothing viewed: " + host.external);
	}

	void download503() {
		inbox(true);
		tapRow("503");
		click(R.id.sync);
		click(dialog().findViewById(R.id.yes)); // Sync
		// Fails if the stored download percentage for the item never reaches 100.
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("503") == 100));
	}
}
