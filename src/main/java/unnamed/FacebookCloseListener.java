/*
 * Click listener that finishes the Facebook screen it was built with when the view is tapped; it
 * keeps no other state.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.FacebookAnotherExample;

/**
 * Listener that closes the Facebook screen.
 */
public final class FacebookCloseListener implements View.OnClickListener {

    final FacebookAnotherExample activity;

    public FacebookCloseListener(final FacebookAnotherExample mActivity) {
        activity = mActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
