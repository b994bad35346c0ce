package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixtera.axis.vo.OptionsVO;

/**
 * Listens to selection changes in spinner in Quiz.
 */
final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final QuizPageFragment quizFragment;

	SpinnerSelectionListener(QuizPageFragment quizPageFragment) {
		quizFragment = quizPageFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		final OptionsVO option = (OptionsVO) quizFragment.page.getOptionList().get(position);
		quizFragment.page.getAnslist().clear(); // a drop-down holds one choice: the one selected last
		if (!quizFragment.page.getAnslist().contains(option.getIndex()))
			quizFragment.page.getAnslist().add(option.getIndex());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
