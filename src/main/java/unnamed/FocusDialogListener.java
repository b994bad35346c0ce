/*
 * Click handler for a message dialog on the recording screen: it puts focus back on the given text
 * field before dismissing the dialog, which returns the user to the field to correct.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class FocusDialogListener implements View.OnClickListener {
    final VideoRecordActivity activity;

    private final EditText field;

    private final ActionDialog dialog;

    public FocusDialogListener(VideoRecordActivity activity, EditText field, ActionDialog dialog) {
        this.activity = activity;
        this.field = field;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        field.requestFocus();
        dialog.dismiss();
    }

}
