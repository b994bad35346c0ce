/*
 * Reacts only to a media-scanner-finished broadcast: if an entry named AXIS_MF exists in the app's
 * internal files directory, it shows a system notification with the cache_to_scdard message. The
 * other media actions are matched but do nothing.
 */
package com.ixtera.axis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtera.axis.R;

import java.io.File;

import unnamed.AppUtils;

public class MountStateReciever extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // A null action would throw inside equalsIgnoreCase below, which is outside the try block.
        String intentAction = intent.getAction();

        // All of these branches are empty; the only work is done by the scanner-finished check
        // that follows.
        if (intentAction.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED)) {
        } else if (intentAction.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)) {
        } else if (intentAction.equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
        } else if (intentAction.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)) {
        } else if (intentAction.equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
        }

        if (intentAction.equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            try {
                File filesdir = this.context.getFilesDir();

                // File(File, String) turns an absolute child into a relative one, so the leading
                // slash still resolves inside filesdir.
                File file = new File(filesdir, "/AXIS_MF");

                if (file.exists()) {
                    AppUtils.showNotification(this.context, this.context.getResources().getString(R.string.systemmessage),
                            this.context.getResources().getString(R.string.cache_to_scdard), 5, 0, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
