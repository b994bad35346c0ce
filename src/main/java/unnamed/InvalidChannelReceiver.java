/*
 * Broadcast receiver tied to the login screen. On an action_invalid_channel intent it reads the
 * channel name from the nested bundle extra and restarts login with it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.activities.LoginScreen;

public final class InvalidChannelReceiver extends BroadcastReceiver
{
    final LoginScreen screen;
    
    private InvalidChannelReceiver(final LoginScreen screen) {
        super();
        this.screen = screen;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("action_invalid_channel") && intent.getExtras() != null) {
            final Bundle bundle = intent.getExtras().getBundle("bundle");
            // Login is retried only when the nested bundle exists and its channame is non-null and
            // non-empty. Otherwise the broadcast is ignored.
            if (bundle != null && bundle.getString("channame") != null && !bundle.getString("channame").equalsIgnoreCase("")) {
                LoginScreen.startLogin(this.screen, bundle.getString("channame"));
            }
        }
    }
    
    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    public InvalidChannelReceiver(final LoginScreen loginScreen, final byte b) {
        this(loginScreen);
    }
}
