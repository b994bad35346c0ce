/*
 * Closes the ActionDialog it was built with when the attached view is clicked, making no other
 * change to the recommend screen.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.RecommendActivity;

public final class RecommendDismissClickListener
    implements android.view.View.OnClickListener
{

    public RecommendDismissClickListener(RecommendActivity recommendactivity, ActionDialog actiondialog)
    {
        activity = recommendactivity;
        dialog = actiondialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final RecommendActivity activity;
    private final ActionDialog dialog;
}
