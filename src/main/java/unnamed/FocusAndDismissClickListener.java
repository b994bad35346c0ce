/*
 * On a tap, moves focus to the given text field and then dismisses the given dialog, so the user
 * can type straight after it closes.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.AudioRecordActivity;

public final class FocusAndDismissClickListener implements View.OnClickListener {
  
  final AudioRecordActivity activity;
  private final EditText    textField;
  private final ActionDialog       dialog;
  
  /**
   * @param activity
   * @param textField
   * @param dialog
   */
  public FocusAndDismissClickListener( AudioRecordActivity activity, EditText textField, ActionDialog dialog ) {
    this.activity = activity;
    this.textField = textField;
    this.dialog = dialog;
  }
  
  public void onClick( View v ) {
    this.textField.requestFocus();
    this.dialog.dismiss();
  }
  
  
}
