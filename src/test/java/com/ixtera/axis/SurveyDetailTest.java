/*
 * Checks the survey and quiz detail screens opened from the inbox with ViewerCase helpers. The
 * survey test likes item 507, starts it, swipes one page, then saves and exits. It expects the
 * button to read resume and the pager to reopen on page 1. The quiz test follows item 506 through
 * its attempts: each submission lowers the count, the last start is confirmed in a dialog, and
 * with none left start is disabled.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.SeekBar;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.QuizPagesActivity;
import com.ixtera.axis.activities.SurveyActivity;
import com.ixtera.axis.activities.SurveyPagesActivity;
import org.junit.Test;

/** The detail screen of surveys and quizzes. */
public class SurveyDetailTest extends ViewerCase {
	@Test
	public void surveyStartsThenResumesOnThePageItWasLeftAndTakesALike() {
		inbox();
		tapInbox("507");
		top(SurveyActivity.class);
		assertEquals(host.top().getString(R.string.start), text(view(R.id.start)));
		click(R.id.imagelikes);
		// The latest Likes request must name this survey's cid.
		assertEquals("507", sent("Likes").get(sent("Likes").size() - 1).get("cid"));
		// One like makes the count end in ": 1".
		assertTrue(text(view(R.id.likes)), text(view(R.id.likes)).endsWith(": 1"));
		click(R.id.start);
		// One swipe moves the pager from page 0 to page 1, the page expected after resuming.
		swipe(view(R.id.imagesgallery), false);
		click(R.id.saveandexit);
		top(SurveyActivity.class);
		assertEquals(host.top().getString(R.string.resume), text(view(R.id.start)));
		click(R.id.start);
		top(SurveyPagesActivity.class);
		assertEquals(1, ((ViewPager) view(R.id.imagesgallery)).getCurrentItem());
	}

	/** From the quiz's detail screen: seek to the last page and submit, then close the reply. */
	void submitAnAttempt() {
		top(QuizPagesActivity.class);
		seek(view(R.id.progressBar1), ((SeekBar) view(R.id.progressBar1)).getMax());
		click(R.id.submit);
		clickInDialog(R.id.ok);
		top(ListActivity.class);
		// Ends on the quiz's detail screen again, so callers can read the attempts left.
		tapInbox("506");
	}

	@Test
	public void scoredQuizShowsTheAttemptsLeftConfirmsTheLastAndCannotStartWithNoneLeft() {
		inbox();
		tapInbox("506");
		assertEquals("2 " + host.top().getString(R.string.attempt_remaining), text(view(R.id.attempts)));
		click(R.id.start);
		submitAnAttempt();
		assertEquals("1 " + host.top().getString(R.string.attempt_remaining), text(view(R.id.attempts)));
		click(R.id.start);
		top(SurveyActivity.class); // the last attempt is confirmed first
		assertTrue(screen(), screen().contains(host.top().getString(R.string.last_attempt)));
		// Confirming the last attempt continues to the quiz pages that submitAnAttempt expects.
		clickInDialog(R.id.ok);
		submitAnAttempt();
		assertEquals("0 " + host.top().getString(R.string.attempt_remaining), text(view(R.id.attempts)));
		// With no attempts left, start is disabled.
		assertFalse(view(R.id.start).isEnabled());
	}
}
