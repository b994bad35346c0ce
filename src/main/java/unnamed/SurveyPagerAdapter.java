/*
 * Feeds survey pages to the ViewPager, one page per quiz in the activity's slide data, each a new
 * QuizPageFragment that is given the data position and its own page index through its arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtera.axis.activities.SurveyPagesActivity;

public final class SurveyPagerAdapter extends FragmentStatePagerAdapter
{
  final SurveyPagesActivity activity;

  public SurveyPagerAdapter(SurveyPagesActivity activity, FragmentManager fm)
  {
    super(fm);
    this.activity = activity;
  }

  @Override
  public final Fragment getItem(int paramInt)
  {
    QuizPageFragment fragment = new QuizPageFragment();
    Bundle localBundle = new Bundle();
    // Every page gets the same "dataposition" and only "position" differs: page 2 of item 7 gets 7
    // and 2.
    localBundle.putInt("dataposition", SurveyPagesActivity.getPosition(this.activity));
    localBundle.putInt("position", paramInt);
    fragment.setArguments(localBundle);
    return fragment;
  }

  @Override
  public final int getCount()
  {
    return SurveyPagesActivity.getSlideData(this.activity).get_quizList().size();
  }
}
