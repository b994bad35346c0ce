/*
 * Keeps the survey pager's surroundings in step with the page the ViewPager selects: the index is
 * stored on the activity, drives the progress bar, decides whether the submit button shows, and
 * the pager's scroll is reset.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtera.axis.activities.SurveyPagesActivity;

public final class PageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final SurveyPagesActivity activity;

  public PageChangeListener(SurveyPagesActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // For a quiz list of 5 items, index 4 shows the submit button and indices 0 to 3 hide it.
    SurveyPagesActivity.setCurrentSlide(this.activity, paramInt);
    SurveyPagesActivity.getProgressBar(this.activity).setProgress(paramInt);
    // the submit button is only shown on the last page
    if (paramInt == -1 + SurveyPagesActivity.getSlideData(this.activity).get_quizList().size())
      SurveyPagesActivity.getSubmitButton(this.activity).setVisibility(View.VISIBLE);
    else
      SurveyPagesActivity.getSubmitButton(this.activity).setVisibility(View.GONE);
    SurveyPagesActivity.getViewPager(this.activity).scrollTo(0, 0);
  }

  @Override
  public final void onPageScrolled(int paramInt, float paramFloat, int offsetPixels)
  {
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }
}
