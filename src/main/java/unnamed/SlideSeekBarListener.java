/*
 * Lets a seek bar drive the survey pager: each progress change updates the position label and
 * moves the ViewPager to that page.
 */
package unnamed;

import android.widget.SeekBar;

import com.ixtera.axis.activities.SurveyPagesActivity;

public final class SlideSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final SurveyPagesActivity activity;

  public SlideSeekBarListener(SurveyPagesActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // The label is one-based: progress 0 with 8 quizzes reads "1/8".
    SurveyPagesActivity.getProgressLabel(this.activity).setText(String.valueOf(paramInt + 1) + "/" + SurveyPagesActivity.getSlideData(this.activity).get_quizList().size());
    SurveyPagesActivity.getViewPager(this.activity).setCurrentItem(paramInt);
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }
}
