/*
 * Records the checked option of a survey question whose option 0 reveals a free-text field, which
 * must hold text before the user can submit.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixtera.axis.activities.DynamicSurveyActivity;
import com.ixtera.axis.vo.OptionsVO;

public final class SurveyOtherOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
  
  final DynamicSurveyActivity activity;
  private final OptionsVO           optionVO;
  private final EditText    sub;
  
  /**
   * @param activity
   * @param optionVO
   * @param sub
   */
  public SurveyOtherOptionCheckListener( DynamicSurveyActivity activity, OptionsVO optionVO, EditText sub ) {
    this.activity = activity;
    this.optionVO = optionVO;
    this.sub = sub;
  }
  
  public void onCheckedChanged( CompoundButton b, boolean isChecked ) {
    if ( isChecked ) {/* Add the value to the collection */
      this.activity.quizPages.getAnslist().clear();
      int val = this.optionVO.getIndex();
      if ( val == 0 ) {
        this.sub.setVisibility( View.VISIBLE );
        // The submit button follows text that is already stored, so checking option 0 again after
        // typing keeps the button enabled.
        if ( this.activity.quizPages.getSubAns().length() > 0 ) {
          DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( true );
        }
        else {
          DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( false );
        }
      }
      else {
        // Option 1 hides the field and enables submit. Any other index leaves both the field and
        // the button as they were.
        if ( val == 1 ) {
          this.sub.setVisibility( View.GONE );
          DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( true );
        }
      }
      
      // The answer is added after the branches, so the list holds exactly this option when
      // onCheckedChanged returns.
      this.activity.quizPages.getAnslist().add( val );
      
    }
  }
  
  
}
