/*
 * Keeps a multiple-response page's answer list in step with one checkbox: checking adds the option
 * index once, unchecking removes it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ixtera.axis.vo.OptionsVO;

/**
 * Listens to the selection made by user during Multiple Response Question in Quiz. 
 */
final class CheckBoxOptionListener implements CompoundButton.OnCheckedChangeListener {
	final QuizPageFragment quizFragment;
	private final OptionsVO option;

	CheckBoxOptionListener(QuizPageFragment quizPageFragment, OptionsVO vo) {
		quizFragment = quizPageFragment;
		option = vo;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// The contains check keeps a repeated check event from adding a duplicate.
			if (!quizFragment.page.getAnslist().contains(option.getIndex()))
				quizFragment.page.getAnslist().add(option.getIndex());
		} else {
			// Removing at the position found by indexOf means the stored value is never taken as a
			// list position.
			if (quizFragment.page.getAnslist().contains(option.getIndex()))
				quizFragment.page.getAnslist().remove(
						quizFragment.page.getAnslist().indexOf(
								option.getIndex()));
		}
	}
}
