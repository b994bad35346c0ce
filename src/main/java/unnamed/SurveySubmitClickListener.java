/*
 * Starts survey submission, disabling the submit button first so that repeated taps can't start a
 * second SurveySubmitTask while the button is disabled.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.SurveyPagesActivity;

public final class SurveySubmitClickListener
  implements View.OnClickListener
{
  final SurveyPagesActivity activity;

  public SurveySubmitClickListener(SurveyPagesActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    SurveyPagesActivity.getSubmitButton(this.activity).setEnabled(false);
    new SurveySubmitTask(this.activity, (byte)0).execute(new String[] { "" });
  }
}
