/*
 * Save handler for the default-camera details dialog. It checks the title and then the description
 * for blank text, and once both pass it opens the recommend screen with them and closes the
 * dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;

public final class SaveDetailsDefaultCameraListener implements View.OnClickListener {

    final VideoRecordActivityDefaultCamera camera;

    private final EditText titleField;

    private final EditText descriptionField;

    private final ActionDialog dialog;

    public SaveDetailsDefaultCameraListener(
            VideoRecordActivityDefaultCamera camera, EditText titleField,
            EditText descriptionField, ActionDialog dialog) {
        this.camera = camera;
        this.titleField = titleField;
        this.descriptionField = descriptionField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // Checking stops at the first blank field: a message dialog tied to that field names the
        // problem, and this dialog stays open so the user can fix it.
        if (VideoRecordActivityDefaultCamera.isBlank(titleField.getText().toString())) {
            VideoRecordActivityDefaultCamera.showMessageDialog(camera,
                    titleField, camera.getResources().getString(R.string.title_cannot_b_empty));
        } else if (VideoRecordActivityDefaultCamera.isBlank(descriptionField.getText().toString())) {
            VideoRecordActivityDefaultCamera.showMessageDialog(camera, descriptionField,
                    camera.getResources().getString(R.string.description_cannot_b_empty));
        } else {
            // The text is read from the fields again here, so the values passed on are their
            // content at the moment of the click.
            VideoRecordActivityDefaultCamera.openRecommendActivity(camera, titleField.getText()
                    .toString(), descriptionField.getText().toString());
            dialog.dismiss();
        }
    }

}
