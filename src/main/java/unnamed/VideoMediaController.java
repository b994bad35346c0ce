/*
 * Media controller for the player dialog that wraps a second controller; when this one is asked to
 * hide, it calls show() on the wrapped controller instead.
 */
package unnamed;

import android.content.Context;
import android.widget.MediaController;

import com.ixtera.axis.activities.VideoPlayerDialog;

public final class VideoMediaController extends MediaController {

    final VideoPlayerDialog dialog;


    private final android.widget.MediaController controller;

    public VideoMediaController(VideoPlayerDialog dialog, Context context,
            android.widget.MediaController contoller) {
        super(context);
        this.dialog = dialog;
        this.controller = contoller;
    }

    public final void hide() {
        controller.show();
    }
}
