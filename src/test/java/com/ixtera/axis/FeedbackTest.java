/*
 * Checks the client feedback form shown before a downloaded item opens: submit stays disabled
 * until the client choice, the new-client choice and every text field are filled, and
 * whitespace-only text counts as empty. One submission sends a single ContentFeedbackResponse of
 * type CLNT with the field values, and the player then opens.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import com.ixtera.axis.activities.DynamicSurveyActivity;
import com.ixtera.axis.activities.VideoPlayerDialog;
import java.util.Map;
import org.junit.Test;
import unnamed.LocalDataStore;

/** The feedback asked before a downloaded item opens. */
public class FeedbackTest extends MediaCase {
	@Test
	public void submitWaitsForEveryClientFieldThenSendsTheFeedbackAndTheItemOpens() {
		inbox(true);
		// The automatic download has to finish first, so that sync shows the form instead of
		// starting a download.
		assertTrue(host.settleUntil(() -> LocalDataStore.getInstance().getPercentageDownload("501") == 100));
		tapRow("501");
		click(R.id.sync);
		top(DynamicSurveyActivity.class);
		Button submit = view(R.id.submit);
		click(submit);
		assertFalse(submit.isEnabled());
		tap(field("Showing it to client/distributor"));
		click(submit);
		assertFalse(submit.isEnabled());
		tap(field("New"));
		// Each field is found by its label text, and submit must stay off until the last one is
		// set.
		String[][] fields = {{"Enter ARN", "12345"}, {"Enter Distributor/Branch Name", "Andheri"}, {"Enter Area / City", "Mumbai"},
				{"Person(s) met", "Mr Shah"}, {"Designation", "Manager"}};
		for (String[] f : fields) {
			assertFalse(f[0], submit.isEnabled());
			field(f[0]).setText(f[1]);
		}
		assertTrue(submit.isEnabled());
		// The designation field is now found by its entered text; setting a blank value shows
		// whitespace counts as empty.
		field("Manager").setText(" ");
		assertFalse(submit.isEnabled());
		field("Designation").setText("Manager");
		click(submit);

		assertEquals(1, mine("ContentFeedbackResponse").size());
		Map<String, Object> sent = mine("ContentFeedbackResponse").get(0);
		assertEquals("501", sent.get("cid"));
		assertEquals("CLNT", sent.get("type"));
		// The ARN is sent with an ARN- prefix and the new-client choice as 1.
		assertEquals(Map.of("is_client_new", "1", "arn_no", "ARN-12345", "branch", "Andheri", "city", "Mumbai", "persons_met", "Mr Shah",
				"designation", "Manager"), sent.get("data"));
		top(VideoPlayerDialog.class);
	}
}
