/*
 * Click handler for a message dialog on the default-camera screen: it moves input focus to the
 * given text field, then closes the dialog, so the user returns to the field that needs editing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;

public final class FocusDefaultCameraListener implements View.OnClickListener {
    final VideoRecordActivityDefaultCamera camera;

    private final EditText field;

    private final ActionDialog dialog;

    public FocusDefaultCameraListener(
            VideoRecordActivityDefaultCamera camera, EditText field, ActionDialog dialog) {
        this.camera = camera;
        this.field = field;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        field.requestFocus();
        dialog.dismiss();
    }

}
