/*
 * Records a single-choice survey answer. When an option becomes checked, the answer list of the
 * current page is cleared and set to that option's index, and then the submit state is refreshed.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ixtera.axis.activities.DynamicSurveyActivity;
import com.ixtera.axis.vo.OptionsVO;

/**
 * Listener that handles checking an option in the survey screen.
 */
public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final OptionsVO option;
	final DynamicSurveyActivity activity;

	public OptionCheckListener(DynamicSurveyActivity activity, OptionsVO option) {
		this.activity = activity;
		this.option = option;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		// Unchecking is ignored. Because a check clears the list first, the list holds exactly one
		// index after this method runs.
		if (!isChecked)
			return;

		activity.quizPages.getAnslist().clear();
		activity.quizPages.getAnslist().add(option.getIndex());
		DynamicSurveyActivity.refreshSubmitState(activity);
	}
	
}
