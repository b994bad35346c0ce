/*
 * Stores the battery-percentage toggle for the panel's device key as the text "true" or "false" in
 * settings_table.
 */
package unnamed;

import android.widget.CompoundButton;

final class BatteryToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsPanel panel;

    BatteryToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }


    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        LocalDataStore.getInstance().updateColumn(panel.userKey,
                isChecked + "", "settings_table",
                "battery_percent_settings",
                "device_id");
        // Only switching off restarts the background service, passing true; switching on just
        // stores the value.
        if (!isChecked) {
            AppUtils.startBackgroundService(panel.activity, true);
        }
    }
}
