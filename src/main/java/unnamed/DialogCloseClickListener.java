/*
 * Closes the themed dialog activity on a tap. It first broadcasts "refresh_view" for type 10 or
 * "finish_grid_activity" for type 286; other types just finish.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.DialogThemeActivity;

public final class DialogCloseClickListener implements View.OnClickListener {
  
  final DialogThemeActivity activity;

  /**
   * @param activity
   */
  public DialogCloseClickListener( DialogThemeActivity activity ) {
    this.activity = activity;
  }

  public void onClick( View v ) {
    if ( DialogThemeActivity.getType( this.activity ) != 286 ) {
      if(DialogThemeActivity.getType( this.activity )==10){
        AppUtils.sendLocalBroadcast( "refresh_view", this.activity, null );
      }
      this.activity.finish();
    }
    else {
      // Unlike the action button, which keeps type 286 open, the close button finishes it too,
      // after the broadcast.
      AppUtils.sendLocalBroadcast( "finish_grid_activity", this.activity, null );
      this.activity.finish();
    }
  }
  
  
}
