/*
 * Dialog button handler on the survey screen: it opens QuizPagesActivity through
 * SurveyActivity.openScreenFor and then dismisses the dialog it was built with.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.QuizPagesActivity;
import com.ixtera.axis.activities.SurveyActivity;

public final class SurveyQuizOpenListener
  implements View.OnClickListener
{
  final SurveyActivity activity;
  private final ActionDialog dialog;

  public SurveyQuizOpenListener(SurveyActivity activity, ActionDialog paramActionDialog)
  {
    this.activity = activity;
    this.dialog = paramActionDialog;
  }

  public final void onClick(View paramView)
  {
    SurveyActivity.openScreenFor(this.activity, QuizPagesActivity.class);
    this.dialog.dismiss();
  }
}
