/*
 * Touch handler that toggles the recording screen's controls on each finger-down. It returns
 * false, so the event is not consumed and the view still receives it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class RecordTouchListener implements View.OnTouchListener {

    final VideoRecordActivity activity;

    public RecordTouchListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            VideoRecordActivity.toggleControlsOf(activity);
        }

        return false;
    }

}
