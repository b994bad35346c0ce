/*
 * Copies the full text of a subjective answer field into the page's subjective answer after every
 * edit; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for detecting Subjective Answer entered by user in Quiz.
 */
final class SubAnswerWatcher implements TextWatcher {
	final QuizPageFragment quizFragment;

	SubAnswerWatcher(QuizPageFragment quizPageFragment) {
		quizFragment = quizPageFragment;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		quizFragment.page.setSubAns(s.toString());
	}
}
