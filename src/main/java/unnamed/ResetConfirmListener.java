/*
 * Confirms a factory reset: it clears the stored settings, puts each settings control back to its
 * default and tells the user.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.R;

final class ResetConfirmListener implements View.OnClickListener {

    final SettingsPanel panel;
    private final ActionDialog dialog;

    ResetConfirmListener(SettingsPanel panel, ActionDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // The dialog closes first, so the message below is the only thing left on screen.
        dialog.dismiss();
        LocalDataStore.getInstance().clearSettings();
        panel.proxyAddressField.setText("");
        panel.portField.setText("");
        panel.securityToggle.setChecked(false);
        // Each setChecked or setSelection that changes a control runs that control's listener,
        // which writes the new value back after clearSettings. Popup, sound, vibrate and battery
        // go on, and the others go off.
        panel.proxyToggle.setChecked(false);
        panel.wifiToggle.setChecked(false);
        panel.popupToggle.setChecked(true);
        panel.soundToggle.setChecked(true);
        panel.vibrateToggle.setChecked(true);
        // Position 3 matches the "3" interval default that SettingsPanel passes to saveSettings.
        panel.intervalSpinner.setSelection(3);
        panel.batteryToggle.setChecked(true);

        String title0 = panel.activity.getResources().getString(
                R.string.systemmessage);
        String message0 = panel.activity.getResources().getString(
                R.string.default_settings_reset);
        AppUtils.showNotification(panel.activity, title0, message0,
                11, 0, true);
    }
}
