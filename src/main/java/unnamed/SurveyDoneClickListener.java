/*
 * Closes the survey pages screen from a dialog button: result code 200 is set before
 * finishWithoutSaving so that it is delivered with the finish, and then the dialog is dismissed.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.SurveyPagesActivity;

public final class SurveyDoneClickListener
  implements View.OnClickListener
{
  final SurveyPagesActivity activity;
  private final ActionDialog dialog;

  public SurveyDoneClickListener(SurveyPagesActivity activity, ActionDialog paramActionDialog)
  {
    this.activity = activity;
    this.dialog = paramActionDialog;
  }

  public final void onClick(View paramView)
  {
    this.activity.setResult(200);
    SurveyPagesActivity.finishWithoutSaving(this.activity);
    this.dialog.dismiss();
  }
}
