/*
 * Starts the app's background service through AppUtils.startBackgroundService with false on every
 * broadcast it receives, without inspecting the intent.
 */
package com.ixtera.axis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppUtils;

public class BootReciever extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        AppUtils.startBackgroundService(this.context, false);
    }
}
