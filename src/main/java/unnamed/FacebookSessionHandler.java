/*
 * Reacts to the result of a Facebook login for one screen. On success it saves the session taken
 * from the screen's Facebook object, then posts the current postText content in the background.
 * Error, exception and cancel each send a result message and then finish the screen.
 */
package unnamed;

import android.os.Bundle;

import com.ixtera.axis.activities.FacebookAnotherExample;

/**
 * Session listener that handles the result of the Facebook login.
 */
public final class FacebookSessionHandler implements FacebookSessionListener {

    final FacebookAnotherExample activity;

    public FacebookSessionHandler(final FacebookAnotherExample mActivity) {
        activity = mActivity;
    }

    @Override
    public final void onLoginSuccess(final Bundle values) {
        // The session is saved first, before postInBackground starts.
        activity.saveSession(FacebookAnotherExample.getFacebook(activity));
        if (activity.postText.getText().toString() != null) {
            activity.postInBackground(activity.postText.getText().toString());
        }
    }

    @Override
    public final void onLoginError(final FacebookError error) {
        // Error and exception show the same failure text, while cancel has its own text; in all
        // three the message is sent before finish() runs.
        FacebookAnotherExample.sendResultMessage(activity, "Authentication with Facebook failed!");
        activity.finish();
    }

    @Override
    public final void onLoginException(final ApiException exception) {
        FacebookAnotherExample.sendResultMessage(activity, "Authentication with Facebook failed!");
        activity.finish();
    }

    @Override
    public final void onLoginCancel() {
        FacebookAnotherExample.sendResultMessage(activity, "Authentication with Facebook cancelled!");
        activity.finish();
    }
}
