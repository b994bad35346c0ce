/*
 * Watches the first field of the survey screen. After each edit it passes the whole text to setArn
 * and then calls refreshSubmitState. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.DynamicSurveyActivity;

/**
 * Text watcher for the first field on the survey screen.
 */
public final class SurveyFirstTextWatcher implements TextWatcher {

    final DynamicSurveyActivity activity;

    public SurveyFirstTextWatcher(final DynamicSurveyActivity mActivity) {
        activity = mActivity;
    }

    public final void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
    }

    public final void beforeTextChanged(final CharSequence s, final int start,
                    final int count, final int after) {
    }

    /**
     * This runs after every edit, including deletions, so clearing the field stores an empty
     * string before the refresh.
     */
    public final void afterTextChanged(final Editable s) {
        DynamicSurveyActivity.setArn(activity, s.toString());
        DynamicSurveyActivity.refreshSubmitState(activity);
    }
}
