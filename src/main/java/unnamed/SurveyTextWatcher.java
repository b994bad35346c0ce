package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.DynamicSurveyActivity;

public final class SurveyTextWatcher implements TextWatcher {
  
  final DynamicSurveyActivity activity;
  
  /**
   * @param activity
   */
  public SurveyTextWatcher( DynamicSurveyActivity activity ) {
    this.activity = activity;
  }
  
  public void onTextChanged( CharSequence s, int start, int before, int count ) {
    
  }
  
  public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
  }
  
  /**
   * Stores the entered text and refreshes the state of the submit button.
   */
  public void afterTextChanged( Editable s ) {
    // Runs after every edit, even down to empty, so the stored designation matches the field
    // before the submit state is recomputed.
    DynamicSurveyActivity.setDesignation( this.activity, s.toString() );
    DynamicSurveyActivity.refreshSubmitState( this.activity );
    
  }
  
  
}//end class
