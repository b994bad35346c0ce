/*
 * Click handler that only closes its dialog; the camera activity it stores is not used when the
 * click happens.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;

public final class DismissDefaultCameraListener implements View.OnClickListener {

    final VideoRecordActivityDefaultCamera camera;

    private final ActionDialog dialog;

    public DismissDefaultCameraListener(VideoRecordActivityDefaultCamera camera, ActionDialog dialog) {
        this.camera = camera;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
