/*
 * Covers two quiz paths. A scored quiz is answered page by page and submitted once. A
 * presentation's practice quiz is checked question by question and never submitted. submits()
 * reads this device's QuizAccessed requests, and check() taps submit, reads the verdict and closes
 * it.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.QuizPagesActivity;
import com.ixtera.axis.activities.SurveyActivity;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;

/** Quizzes. */
public class QuizTest extends ViewerCase {
	List<Map<String, Object>> submits() {
		String uid = server().uidOfDevice(host.imei);
		// Only requests carrying this device's uid count, so other tests' quiz requests are
		// ignored.
		return sent("QuizAccessed").stream().filter(r -> uid.equals(r.get("uid"))).collect(Collectors.toList());
	}

	@Test
	public void scoredQuizPagesAreAnsweredAndTheLastSubmitsShowsTheServersReplyAndUsesAnAttempt() {
		inbox();
		tapInbox("506");
		click(R.id.start);
		top(QuizPagesActivity.class);
		ViewPager pager = view(R.id.imagesgallery);
		for (int p = 0; p < 3; p++) {
			// Submit shows only on the third page (p == 2).
			assertEquals(p == 2 ? View.VISIBLE : View.GONE, view(R.id.submit).getVisibility());
			View page = page(pager);
			String q = text(page.findViewById(R.id.question));
			// Answers are chosen by the question's opening words, not by page position.
			if (q.startsWith("An equity fund")) tap(page, "shares");
			else if (q.startsWith("Which are debt")) {
				tap(page, "bonds");
				tap(page, "bills");
			} else find(page, Spinner.class).setSelection(0);
			if (p < 2) swipe(pager, false);
			// No swipe follows the last page, so the pager stays at 2.
			assertEquals(p < 2 ? p + 1 : 2, pager.getCurrentItem());
		}
		click(R.id.submit);
		// The expected answer string is compared whole, so any change to option order or
		// separators in the request breaks it.
		assertEquals("1,1`3,1", submits().get(0).get("opts"));
		assertTrue(screen(), screen().contains("Your score is 3/3"));
		clickInDialog(R.id.ok);
		top(ListActivity.class);
		// One scored submit leaves "1" attempt, held as text.
		assertEquals("1", stored("506").getAttemptsLeft());
	}

	/** Check: the local verdict on the question shown. */
	void check(int says) {
		click(R.id.submit);
		assertTrue(screen(), screen().contains(host.top().getString(says)));
		clickInDialog(R.id.ok);
	}

	@Test
	public void practiceQuizOfAPresentationStartsFromItsLastSlideAndIsCheckedLocallyQuestionByQuestion() {
		inbox();
		tapInbox("505");
		click(R.id.start);
		feedbackSelf();
		ViewPager slides = view(R.id.imagesgallery);
		// One swipe reaches the last slide, where submit leads to the quiz offer.
		swipe(slides, false);
		click(R.id.submit);
		clickInDialog(R.id.yes); // take the quiz now
		top(SurveyActivity.class);
		assertEquals("SIP check", text(view(R.id.title)));
		assertEquals("", text(view(R.id.attempts))); // attempts "0": unlimited, none counted
		click(R.id.start);
		top(QuizPagesActivity.class);
		ViewPager pager = view(R.id.imagesgallery);
		for (int p = 0; p < 3; p++) {
			View page = page(pager);
			String q = text(page.findViewById(R.id.question));
			// The first page is checked once with nothing picked.
			if (p == 0) check(R.string.not_selected_any_answer);
			boolean mrq = q.startsWith("What makes");
			// Each page first gets a failing choice and then a passing one. On single-answer pages
			// the question's opening words pick the option.
			for (String o : mrq ? new String[] {"timing the market", "averaging"} : new String[] {q.startsWith("A SIP") ? "once" : "false"}) tap(page, o);
			check(R.string.score_fail);
			for (String o : mrq ? new String[] {"timing the market", "discipline"} : new String[] {q.startsWith("A SIP") ? "every month" : "true"}) tap(page, o);
			check(R.string.score_pass);
			if (p < 2) swipe(pager, false);
		}
		// Local checks never reach the server, so no QuizAccessed is sent.
		assertEquals(0, submits().size());
	}
}
