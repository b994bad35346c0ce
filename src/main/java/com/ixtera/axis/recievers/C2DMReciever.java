package com.ixtera.axis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppDatabaseHelper;
import unnamed.AppUtils;
import unnamed.RegistrationTask;

/**
 * Receives the C2DM push broadcasts. A REGISTRATION broadcast carries the registration id, which
 * RegistrationTask sends to the server and stores for this device. A RECEIVE broadcast (a push
 * message) restarts the background content service, which fetches the new content.
 */
public class C2DMReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// This broadcast can start a cold process, so the database is opened first.
			AppDatabaseHelper.getInstance(context);

			String action = intent.getAction();
			if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
				String registrationId = intent.getStringExtra("registration_id");
				if (registrationId != null) {
					new RegistrationTask(this, context, registrationId).execute(registrationId);
				}
			} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
				AppUtils.startBackgroundService(context, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
