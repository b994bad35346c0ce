/*
 * OK button for the themed dialog activity. It closes the activity, then broadcasts
 * "finish_splash" for type 20 or "switch_login_activity" for type 26.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.DialogThemeActivity;

public final class DialogOkClickListener implements View.OnClickListener {
  
  final DialogThemeActivity activity;
  
  /**
   * @param activity
   */
  public DialogOkClickListener( DialogThemeActivity activity ) {
    this.activity = activity;
  }
  
  public void onClick( View v ) {
    this.activity.finish();
    // Reading the type after finish() works because finish() only schedules the close.
    if ( DialogThemeActivity.getType( this.activity ) == 20 ) {
      AppUtils.sendLocalBroadcast( "finish_splash", this.activity, null );
    }
    else if ( DialogThemeActivity.getType( this.activity ) == 26 ) {
      AppUtils.sendLocalBroadcast( "switch_login_activity", this.activity, null );
    }
    
  }
  
}
