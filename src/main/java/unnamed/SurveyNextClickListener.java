/*
 * Moves the dynamic survey through its steps on each Next tap. At step 1 it branches on the first
 * stored answer.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.DynamicSurveyActivity;

import java.util.ArrayList;

public final class SurveyNextClickListener implements View.OnClickListener {
  
  final DynamicSurveyActivity activity;
  
  /**
   * @param activity
   */
  public SurveyNextClickListener( DynamicSurveyActivity activity ) {
    this.activity = activity;
  }
  
  public void onClick( View v ) {
    switch ( DynamicSurveyActivity.getStep( this.activity ) ) {
      // Step 0 reveals the questions and leaves Next disabled until an option check listener
      // enables it.
      case 0:
        DynamicSurveyActivity.getQuestionsLayout( this.activity ).setVisibility( View.VISIBLE );
        this.activity.centerText.setVisibility( View.GONE );
        DynamicSurveyActivity.setStep( this.activity, 1 );
        DynamicSurveyActivity.getSubmitButton(this.activity).setText( R.string.next );
        DynamicSurveyActivity.getSubmitButton(this.activity).setEnabled( false );
        break;
      case 1:
        // Answer 0 submits at once, answer 1 goes to the app-installed question, and answer 2 goes
        // to client details. For example, answer 2 sets step 4, so the next tap submits. No
        // answer, or any other value, changes nothing.
        ArrayList<Integer> anslist = this.activity.quizPages.getAnslist();
        if ( anslist.size() > 0 ) {
          int val = anslist.get( 0 );
          if ( val == 0 ) {
            DynamicSurveyActivity.setStep( this.activity, 2 );
            this.activity.submitFeedback();
          }
          else if ( val == 1 ) {
            DynamicSurveyActivity.setStep( this.activity, 3 );
            DynamicSurveyActivity.showAppInstalledQuestion( this.activity );
            break;
          }
          else if ( val == 2 ) {
            DynamicSurveyActivity.setStep( this.activity, 4 );
            this.activity.showClientDetails();
            break;
          }
        }
        break;
      // Steps 2 to 4 all submit the feedback.
      case 2:
      case 3:
      case 4:
        this.activity.submitFeedback();
        break;
    }//end switch
  }//end method onclick()
}
