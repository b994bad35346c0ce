package unnamed;

import android.view.View;

import com.ixtera.axis.activities.EventScreenActivity;

/**
 * The Class EventCloseClickListener.
 */
public final class EventCloseClickListener implements View.OnClickListener {

    /** The close dialog. */
    private final ActionDialog closeDialog;
    final EventScreenActivity activity;

    /**
     * Instantiates a new event close click listener.
     * 
     * @param mActivity
     *        the event screen
     * @param closeDialog
     *        the close dialog
     */
    public EventCloseClickListener(EventScreenActivity mActivity, final ActionDialog closeDialog) {
        activity = mActivity;
        this.closeDialog = closeDialog;
    }

    /**
     * Dismisses the dialog.
     * 
     * @param v
     *        the v
     */
    public final void onClick(final View v) {
        // This only dismisses the dialog. Unlike EventDismissClickListener, no event is added to
        // the calendar.
        closeDialog.dismiss();
    }

}
