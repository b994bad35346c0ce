package unnamed;

import android.view.View;

import com.ixtera.axis.activities.EventScreenActivity;

/**
 * The Class EventDismissClickListener.
 */
public final class EventDismissClickListener implements View.OnClickListener {

    /** The help dialog. */
    private final ActionDialog helpDialog;
    /**
     * Kept so the click can reach the activity's calendar step.
     */
    final EventScreenActivity activity;

    /**
     * Instantiates a new event dismiss click listener.
     * 
     * @param mactivity
     *        the event screen
     * @param helpDialog
     *        the help dialog
     */
    public EventDismissClickListener(EventScreenActivity mactivity, final ActionDialog helpDialog) {
        activity = mactivity;
        this.helpDialog = helpDialog;
    }

    /**
     * Dismisses the dialog and adds the event to the calendar.
     * 
     * @param v
     *        View
     */
    public final void onClick(final View v) {
        // The dialog closes first, and the event is then added to the calendar, so one tap does
        // both.
        helpDialog.dismiss();
        EventScreenActivity.addToCalendar(activity);
    }

}
