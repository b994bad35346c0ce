/*
 * Watches the free-text answer field. It stores the text and enables submit only when the trimmed
 * text is non-empty and an option has been recorded.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.DynamicSurveyActivity;

public final class SurveySubAnswerWatcher implements TextWatcher {
  
  final DynamicSurveyActivity activity;
  
  /**
   * @param activity
   */
  public SurveySubAnswerWatcher( DynamicSurveyActivity activity ) {
    this.activity = activity;
  }
  
  public void onTextChanged( CharSequence s, int start, int before, int count ) {
  }
  
  public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
    
  }
  
  public void afterTextChanged( Editable s ) {
    if ( s.toString().trim().length() > 0 &&
         this.activity.quizPages.getAnslist().size() > 0 ) {
      DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( true );
    }
    else {
      DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( false );
    }
    // The text is stored untrimmed. For example, typing "  " disables submit but still saves two
    // spaces.
    this.activity.quizPages.setSubAns( s.toString() );
  }
  
  
}//end class
