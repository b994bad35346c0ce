/*
 * Handles taps on the grid screen's side menu. Each row carries its title, and onClick compares
 * that title, ignoring case, with localized menu strings to choose the action. Actions open other
 * screens, share a text message, start a QR scan or open the subscription flow, and a title that
 * matches none does nothing. After any tap, the menu slides out, is hidden, and the menu list is
 * redrawn.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtera.axis.R;
import com.ixtera.axis.activities.AboutUsActivity;
import com.ixtera.axis.activities.AudioRecordActivity;
import com.ixtera.axis.activities.DownloadManager;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.HelpActivity;
import com.ixtera.axis.activities.ManageDataActivity;
import com.ixtera.axis.activities.MyAccountActivity;
import com.ixtera.axis.activities.NotificationScreenActivity;
import com.ixtera.axis.activities.SettingsActivity;
import com.ixtera.axis.activities.VideoRecordActivityDefaultCamera;

final class MenuClickListener implements View.OnClickListener {
    final GridMenuAdapter adapter;
    private final String title;

    MenuClickListener(GridMenuAdapter gridMenuAdapter, String s) {
        adapter = gridMenuAdapter;
        title = s;
    }

    @Override
    public final void onClick(View view) {
        view.setBackgroundColor(android.graphics.Color.DKGRAY);
        // Titles are compared with resource strings, so the match follows the device language; the
        // first matching branch wins.
        if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.notifications))) {
            // Notifications open only when GridActivity reports a count above zero; otherwise a
            // message says there are none.
            if (GridActivity.getNotificationCount(adapter.activity) > 0) {
                Intent intent = new Intent(adapter.activity, NotificationScreenActivity.class);
                // Request code 3 marks this result for GridActivity; manage data uses 2 and the
                // share chooser 100.
                adapter.activity.startActivityForResult(intent, 3);
            } else {
                AppUtils.showNotification(adapter.activity, adapter.activity.getResources().getString(R.string.systemmessage), adapter.activity.getResources().getString(R.string.noNotifications), 11, 0, true);
            }
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.managedata))) {
            Intent intent = new Intent(adapter.activity, ManageDataActivity.class);
            adapter.activity.startActivityForResult(intent, 2);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.settings))) {
            launchActivity(SettingsActivity.class, null);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.download_manager))) {
            // The download and upload managers are the same activity, told apart by the type extra
            // inside the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("type", "download");
            launchActivity(DownloadManager.class, bundle);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.upload_manager))) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "upload");
            launchActivity(DownloadManager.class, bundle);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.audio_recorder))) {
            launchActivity(AudioRecordActivity.class, null);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.video_recorder))) {
            // The video recorder opens only on devices that report a camera feature; otherwise a
            // no-camera message is shown.
            if (adapter.activity.getPackageManager().hasSystemFeature("android.hardware.camera")) {
                launchActivity(VideoRecordActivityDefaultCamera.class, null);
            } else {
                AppUtils.showNotification(adapter.activity, adapter.activity.getResources().getString(R.string.systemmessage), adapter.activity.getResources().getString(R.string.no_camera), 11, 0, false);
            }
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.my_account))) {
            launchActivity(MyAccountActivity.class, null);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.aboutus))) {
            launchActivity(AboutUsActivity.class, null);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.scan_qr_code))) {
            // IntentIntegrator starts a barcode scan, and its result comes back to the activity's
            // onActivityResult.
            new IntentIntegrator(adapter.activity).initiateScan();
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.tellfriend))) {
            String text = "Hey, Just downloaded " + adapter.activity.getResources().getString(R.string.app_name) + " from http://www.learning-app.example\nIt has amazing content and great learning experience on mobile";
            String subject = "Check out " + adapter.activity.getResources().getString(R.string.app_name) + " available on Blackberry, Android and iPhone devices";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The chooser lets the user pick an app that accepts plain text, with the subject and
            // body filled in.
            adapter.activity.startActivityForResult(Intent.createChooser(intent, "Send message..."), 100);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.help))) {
            launchActivity(HelpActivity.class, null);
        } else if (title.equalsIgnoreCase(adapter.activity.getResources().getString(R.string.subscribe))) {
            AppUtils.openSubscription(adapter.activity);
        }


        // The slide-out animation is attached before the menu layout is hidden.
        GridActivity.getMenuLayout(adapter.activity).setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.slide_out_left));
        GridActivity.getMenuLayout(adapter.activity).setVisibility(View.GONE);
        ((BaseAdapter) GridActivity.getMenuList(adapter.activity).getAdapter()).notifyDataSetChanged();
    }

    /**
     * Opens a screen with NEW_TASK and SINGLE_TOP, so an instance already on top is reused. A
     * non-null bundle travels nested under the extra key bundle, which the target reads with
     * getBundleExtra.
     */
    private void launchActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(adapter.activity, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        adapter.activity.startActivity(intent);
    }
}
