/*
 * When a radio button becomes checked, replaces the page's answer list with this option's index
 * alone. The uncheck event from the previously chosen button is ignored, so the order of the two
 * events does not matter.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ixtera.axis.vo.OptionsVO;

/**
 * Listens to the multiple choice radio button selection changes in Quiz. 
 */
final class RadioOptionListener implements CompoundButton.OnCheckedChangeListener {
	final QuizPageFragment quizFragment;
	private final OptionsVO option;

	RadioOptionListener(QuizPageFragment quizPageFragment, OptionsVO vo) {
		quizFragment = quizPageFragment;
		option = vo;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			quizFragment.page.getAnslist().clear();
			quizFragment.page.getAnslist().add(option.getIndex());
		}
	}

}
