/*
 * Drives two inbox items through the paged survey screen and checks what the app sends when the
 * last page is submitted. Each test opens the inbox, taps an item, starts it and swipes the
 * ViewPager, reading the current page through page() and freeText(). Submitted answers are read
 * back from the server's SurveyAccessed requests for this device or, when offline, from the local
 * pending-access queue.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.SurveyPagesActivity;
import com.ixtera.axis.vo.AcessVO;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import unnamed.LocalDataStore;

/** Survey pages and enquiry forms, from the inbox. */
public class SurveyPagesTest extends ViewerCase {
	/**
	 * Only requests whose uid matches this device's registered uid are kept, so other users'
	 * submissions don't count; index 0 is the first submission from this device.
	 */
	List<Map<String, Object>> answers() {
		String uid = server().uidOfDevice(host.imei);
		return sent("SurveyAccessed").stream().filter(r -> uid.equals(r.get("uid"))).collect(Collectors.toList());
	}

	/** The free-text box of the page shown. */
	EditText freeText() {
		return find(page(view(R.id.imagesgallery)), EditText.class);
	}

	@Test
	public void surveyPagesSwipeAndTheLastPageSubmitsOptionsAndFreeText() {
		inbox();
		tapInbox("507");
		click(R.id.start);
		top(SurveyPagesActivity.class);
		ViewPager pager = view(R.id.imagesgallery);
		// The submit button stays hidden until the last page; here the pager is on page 1 of 2.
		assertEquals(View.GONE, view(R.id.submit).getVisibility());
		tap(page(pager), "somewhat");
		swipe(pager, false);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("What should we add?", text(page(pager).findViewById(R.id.question)));
		assertEquals("2/2", text(view(R.id.progresss)));
		assertEquals(View.VISIBLE, view(R.id.submit).getVisibility());
		freeText().setText("More funds");
		click(R.id.submit);
		assertEquals("2,-1", answers().get(0).get("opts"));
		assertEquals("More funds", answers().get(0).get("sub"));
		assertTrue(screen(), screen().contains(host.top().getString(R.string.answer_submiited_survey)));
		clickInDialog(R.id.ok);
		top(ListActivity.class);
	}

	@Test
	public void formPagesSwipeUpAndOfflineAnswersAreQueuedAndSavedOffline() {
		inbox();
		tapInbox("508");
		click(R.id.start);
		ViewPager pager = view(R.id.imagesgallery);
		find(page(pager), Spinner.class).setSelection(1);
		// Settles the looper so the spinner's new selection is handled before the swipe.
		host.settle();
		swipe(pager, false); // sideways does not page a form
		assertEquals(0, pager.getCurrentItem());
		swipe(pager, true);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Your question", text(page(pager).findViewById(R.id.question)));
		freeText().setText("Call me");
		// With no active network info the app sees no connection, so the submit below is queued:
		// no SurveyAccessed request reaches the server and an entry lands in the pending-access
		// map instead.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.submit);
		assertTrue(screen(), screen().contains(host.top().getString(R.string.answer_submiited_offline_survey)));
		assertEquals(0, answers().size());
		// findFirst().get() throws, failing the test, if nothing was queued for
		// SurveyAccessed.aspx.
		AcessVO queued = LocalDataStore.getInstance().getPendingAccess().getMap().values().stream()
				.filter(a -> a.getAspx().equals("SurveyAccessed.aspx")).findFirst().get();
		assertTrue(queued.getData(), queued.getData().contains("\"opts\":\"2,-1\"") && queued.getData().contains("\"sub\":\"Call me\""));
	}
}
