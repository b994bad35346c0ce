/*
 * Records the survey option the user checks as the only answer and updates the submit button.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.DynamicSurveyActivity;
import com.ixtera.axis.vo.OptionsVO;

public final class SurveyOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
  
  final DynamicSurveyActivity activity;
  private final OptionsVO           option;
  
  /**
   * @param activity
   * @param optionVO
   */
  public SurveyOptionCheckListener( DynamicSurveyActivity activity, OptionsVO optionVO ) {
    this.activity = activity;
    this.option = optionVO;
  }
  
  public void onCheckedChanged( CompoundButton b, boolean isChecked ) {
    // Unchecks are ignored; the event for the newly checked option records the answer.
    if ( isChecked ) {
      /* Add the value to the collection */
      this.activity.quizPages.getAnslist().clear();
      // Clearing the list first keeps it at one entry, which SurveyNextClickListener reads at
      // index 0.
      int val = this.option.getIndex();
      this.activity.quizPages.getAnslist().add( val );
      // Option 0 shows Finish because the Next handler submits straight away for answer 0. Any
      // other index shows Next.
      if ( val == 0 ) {
        DynamicSurveyActivity.getSubmitButton(this.activity).setText( R.string.finish );
        
      }
      else {
        DynamicSurveyActivity.getSubmitButton(this.activity).setText( R.string.next );
      }
      DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( true );
    }
  }
  
  
}
