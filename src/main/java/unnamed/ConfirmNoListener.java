/*
 * Click handler for a confirmation dialog: it closes the dialog, then starts recording on the
 * activity with false as the flag.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class ConfirmNoListener implements View.OnClickListener {
    private final ActionDialog dialog;

    final VideoRecordActivity activity;

    public ConfirmNoListener(VideoRecordActivity activity, ActionDialog dialog) {
        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.startRecording(false);
    }

}
