/*
 * Click handler that only dismisses its dialog; the recording activity it keeps is not touched by
 * the click.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.VideoRecordActivity;

public final class DismissDialogListener implements View.OnClickListener {

    final VideoRecordActivity activity;

    private final ActionDialog dialog;

    public DismissDialogListener(VideoRecordActivity activity, ActionDialog dialog) {
        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
