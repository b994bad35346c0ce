/*
 * Keeps an "atOffline" preference ("0" or "1") in step with connectivity broadcasts. When going
 * online is allowed and the flag is "1", it clears the flag and restarts the background service
 * with true. When online is not allowed and the broadcast reports no connectivity, it sets the
 * flag and stops BackGroundContentReciever. Broadcasts without extras are ignored.
 */
package com.ixtera.axis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.ixtera.axis.services.BackGroundContentReciever;

import unnamed.AppDatabaseHelper;
import unnamed.AppUtils;
import unnamed.LocalDataStore;

public class NetworkReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String atOffline = "0";
        try {

            // The database helper is created only while LocalDataStore has no instance, before
            // AppUtils and the preferences are used.
            if (LocalDataStore.getInstance() == null) {
                AppDatabaseHelper.getInstance(context);
            }

            atOffline = PreferenceManager.getDefaultSharedPreferences(context).getString("atOffline", "0");

            if (intent.getExtras() != null) {
                if (AppUtils.isOnlineAllowed(context)) {
                    // The service restarts only when leaving the offline state, so repeated online
                    // broadcasts do not start it again.
                    if (atOffline.equalsIgnoreCase("1")) {
                        AppUtils.saveStringPref("atOffline", context, "0");
                        AppUtils.startBackgroundService(context, true);
                    }
                } else {
                    // A missing extra defaults to false, which leaves the service running.
                    boolean noConnectivity = intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);
                    if (noConnectivity) {
                        if (atOffline.equalsIgnoreCase("0")) {
                            AppUtils.saveStringPref("atOffline", context, "1");
                        }
                        // When the service stops, its onDestroy sees that online is not allowed
                        // and schedules the offline alarm instead of restarting itself.
                        context.stopService(new Intent(context, BackGroundContentReciever.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
