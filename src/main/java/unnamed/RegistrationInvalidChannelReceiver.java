/*
 * Restarts registration on the form when an "action_invalid_channel" broadcast carries a channel
 * name, passing that name to RegistrationForm.startRegistration.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtera.axis.activities.RegistrationForm;

public final class RegistrationInvalidChannelReceiver extends BroadcastReceiver {
    final RegistrationForm form;

    private RegistrationInvalidChannelReceiver(RegistrationForm form) {
        this.form = form;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    public RegistrationInvalidChannelReceiver(RegistrationForm form, byte unused)
    {
        this(form);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String str;
        // Other actions, and intents without extras, are ignored. The name is read from a Bundle
        // nested under "bundle", with the key "channame".
        if ((intent.getAction().equals("action_invalid_channel")) &&
                (intent.getExtras() != null))
        {
            Bundle bundle = intent.getExtras().getBundle("bundle");
            // A missing or empty name does nothing, so startRegistration only ever gets a
            // non-empty name.
            if ((bundle != null) && (bundle.getString("channame") != null) &&
                    (!bundle.getString("channame").equalsIgnoreCase(""))) {
                str = bundle.getString("channame");
                RegistrationForm.startRegistration(form, str);
            }
        }
    }
}
