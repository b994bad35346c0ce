/*
 * Runs as a sticky background service. If online use is allowed when it is created, it runs
 * ContentRefreshTimerTask at a fixed rate with a period taken from a stored settings index; if
 * not, it records the offline start day and schedules the AlarmReciever alarm. On destroy it
 * cancels the timer and, while online and atOffline is "0", asks AlarmManager to restart it ten
 * seconds later. Otherwise it schedules the offline alarm again. The static methods take a service
 * instance and read the state set in onCreate, so they need onCreate to have run.
 */
package com.ixtera.axis.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixtera.axis.R;
import com.ixtera.axis.recievers.AlarmReciever;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.AppDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ContentRefreshTimerTask;
import unnamed.LocalDataStore;

public class BackGroundContentReciever extends Service {

    private final long startDelay = 0;
    private long intervalMillis;
    private Context context;
    private Timer timer;
    private String deviceId;

    public static long getInterval(BackGroundContentReciever service) {
        return service.intervalMillis;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            context = this;
            // The database helper is set up before LocalDataStore.getInstance is used below.
            AppDatabaseHelper.getInstance(this);
            if (AppUtils.isOnlineAllowed(this)) {
                deviceId = AppState.getInstance().getDeviceIdentifier(this);
                timer = new Timer();
                // The stored settings index selects an entry of the percentarray resource.
                int index = LocalDataStore.getInstance().getIntColumn("getcontent_time_settings", "settings_table",
                        deviceId);
                String[] percent = getResources().getStringArray(R.array.percentarray);
                // 6 * 10000 is 60000, so the array value is taken as minutes; for example, "5"
                // gives 300000 ms. A non-numeric entry or a bad index throws, and the catch below
                // handles it.
                intervalMillis = Integer.parseInt(percent[index]) * 6 * 10000;
                // A delay of 0 runs the first refresh at once.
                timer.scheduleAtFixedRate(new ContentRefreshTimerTask(this), 0, intervalMillis);
            } else {
                scheduleAlarm();
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles three cases: no stored day, the expired marker "9", or a stored day with no pending
     * alarm.
     */
    private void scheduleAlarm() {
        String dateFormat = this.getResources().getString(R.string.standard_date_format);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String lastOfflineDay = formatter.format(new Date());

        if (LocalDataStore.getInstance().getLastOfflineDay().equals("")) {
            // On the first offline start, today is recorded and the alarm is set one week ahead
            // (604800000 ms).
            LocalDataStore.getInstance().saveLastOfflineDay(lastOfflineDay);
            Calendar calender = Calendar.getInstance();
            // one week from now
            AppUtils.scheduleAlarm(this, calender.getTimeInMillis() + 604800000L);
        } else {
            // "9" is stored by AlarmReciever once the limit has expired, so nothing is scheduled
            // after that.
            if (!LocalDataStore.getInstance().getLastOfflineDay().equalsIgnoreCase("9")) {

                // FLAG_NO_CREATE checks for an existing matching PendingIntent without creating
                // one; only request code 0 with an AlarmReciever intent counts as pending.
                boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                        new Intent(this, AlarmReciever.class),
                        PendingIntent.FLAG_NO_CREATE) != null);

                if (!alarmUp) {
                    long diff = AppUtils.dateDiffMs(LocalDataStore.getInstance().getLastOfflineDay(), lastOfflineDay, this);

                    // The alarm is set at now plus diff, and only when diff is positive.
                    if (diff > 0) {
                        AppUtils.scheduleAlarm(this, diff + (Calendar.getInstance().getTimeInMillis()));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (timer != null)
                timer.cancel();

            if (AppUtils.isOnlineAllowed(this)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String atOffline = prefs.getString("atOffline", "0");
                // NetworkReciever sets "1" before it stops this service for lost connectivity, so
                // a restart happens only for other kinds of stop.
                if (atOffline.equalsIgnoreCase("0")) {
                    Intent intent = new Intent();
                    intent.setClass(this, BackGroundContentReciever.class);
                    PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
                    AlarmManager alarm = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
                    // restart the service in ten seconds
                    alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, pintent);
                }
            } else {
                scheduleAlarm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppDatabaseHelper.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppDatabaseHelper.getInstance(this);
        // START_STICKY has the system recreate the service after it is killed; all setup happens
        // in onCreate, not here.
        return START_STICKY;
    }

    public static void reportDeviceInfo(BackGroundContentReciever obj) {

        // obj.context is assigned in onCreate, so calling this earlier passes null to these
        // helpers.
        if (AppUtils.isOnlineAllowed(obj.context)) {
            try {
                JSONObject jsonObj;
                String did = AppState.getInstance().getDeviceIdentifier(obj.context);
                String channelName = LocalDataStore.getInstance().getChannel(did);

                // The payload holds the device id, its stored channel, and the app's version name
                // and app name.
                jsonObj = new JSONObject()
                        .put("did", did)
                        .put("channame", channelName)
                        .put("appversion", obj.getResources().getString(R.string.version_name))
                        .put("appname", obj.getResources().getString(R.string.app_name));
                AppUtils.authenticate(jsonObj.toString(), obj.context, true);
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            obj.scheduleAlarm();
        }
    }

	@Override
	public void onLowMemory() {
		// Only sends a log entry; super.onLowMemory is not called.
		AppUtils.sendLog(9008, "Low Memory", AppState.getInstance().getDeviceIdentifier(this), this);
	}
}
