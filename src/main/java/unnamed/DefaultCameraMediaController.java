/*
 * Media controller for the default-camera recording screen that wraps a second controller. A hide
 * request on this one calls show() on the wrapped controller instead, so that controller stays on
 * screen.
 */
package unnamed;

import android.content.Context;
import android.widget.MediaController;

import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;

public final class DefaultCameraMediaController extends MediaController {

    final VideoRecordActivityDefaultCamera camera;


    private final android.widget.MediaController controller;

    public DefaultCameraMediaController(VideoRecordActivityDefaultCamera camera, Context context,
            MediaController contoller) {
        super(context);
        this.camera = camera;
        this.controller = contoller;
    }

    public final void hide() {
        controller.show();
    }
}
