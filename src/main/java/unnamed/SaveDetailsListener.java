/*
 * Save handler for the recording screen's details dialog. The title is validated before the
 * description, and only when neither is blank is the content submitted and the dialog dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.VideoRecordActivity;

public final class SaveDetailsListener implements View.OnClickListener {

    final VideoRecordActivity activity;

    private final EditText titleField;

    private final EditText descriptionField;

    private final ActionDialog dialog;

    public SaveDetailsListener(VideoRecordActivity activity,
            EditText titleField, EditText descriptionField,
            ActionDialog dialog) {
        this.activity = activity;

        this.titleField = titleField;
        this.descriptionField = descriptionField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // On a blank field an edit dialog is shown with that field and an error string, and this
        // dialog stays open until a later click succeeds.
        if (VideoRecordActivity.isBlank(titleField.getText().toString())) {
            VideoRecordActivity.showEditDialog(activity, titleField,
                    activity.getResources().getString(R.string.title_cannot_b_empty));
        } else if (VideoRecordActivity.isBlank(descriptionField.getText().toString())) {
            VideoRecordActivity.showEditDialog(activity, descriptionField,
                    activity.getResources().getString(R.string.description_cannot_b_empty));
        } else {
            // The dialog is closed only after submitContent returns.
            VideoRecordActivity.submitContent(activity,
                    titleField.getText().toString(), descriptionField
                    .getText().toString());
            dialog.dismiss();
        }
    }

}
