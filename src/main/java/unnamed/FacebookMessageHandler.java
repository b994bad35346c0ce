/*
 * Handler that shows a short toast for each incoming message, using the Facebook screen's
 * application context and the text stored under the key "message" in the message's data bundle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixtera.axis.activities.FacebookAnotherExample;

/**
 * Handler which takes care of show messages to the user.
 */
public final class FacebookMessageHandler extends Handler {

    final FacebookAnotherExample activity;

    public FacebookMessageHandler(final FacebookAnotherExample mActivity) {
        activity = mActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The value under "message" must be a String, or this cast throws ClassCastException.
        final String text = (String) msg.getData().get("message");
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
