/*
 * Re-filters the recommend activity's users with the full search text after each edit; the other
 * two text callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.RecommendActivity;

public final class RecommendSearchTextWatcher
    implements TextWatcher
{

    public RecommendSearchTextWatcher(RecommendActivity recommendactivity)
    {
        activity = recommendactivity;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // afterTextChanged runs with the finished text of each change, so the filter always
        // receives the whole current query rather than a fragment.
        RecommendActivity.filterUsers(activity, editable.toString());
    }

    final RecommendActivity activity;
}
