/*
 * Receives a broadcast and ignores it; onReceive has an empty body.
 */
package com.ixtera.axis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryLevelReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
