/*
 * When the alarm fires and an offline start day is stored, it formats today with the app's
 * standard date format and asks AppUtils.dateDiffMs for the difference from the stored day. When
 * that difference is 0, it stores the marker "9" and shows the offline-limit-expired notification.
 * BackGroundContentReciever.scheduleAlarm sets this alarm and stops rescheduling once it sees "9".
 */
package com.ixtera.axis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtera.axis.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.LocalDataStore;

public class AlarmReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String lastOfflineDay;
            // An empty stored day means no offline period has been recorded, so nothing is
            // checked.
            if (!LocalDataStore.getInstance().getLastOfflineDay().equals("")) {
                Date today = new Date();

                String dateFormat = context.getResources().getString(R.string.standard_date_format);
                SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
                lastOfflineDay = formatter.format(today);

                long diff = AppUtils.dateDiffMs(LocalDataStore.getInstance().getLastOfflineDay(), lastOfflineDay, context);

                if (diff == 0) {
                    LocalDataStore.getInstance().saveLastOfflineDay("9");
                    AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.offlinelimitexpired), 9, 0, true);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so onReceive always returns normally.
            e.printStackTrace();
        }
    }
}
