/*
 * Stores the wifi toggle for the panel's device key and notifies the panel's observers with true
 * when online access is not allowed.
 */
package unnamed;

import android.widget.CompoundButton;

final class WifiToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsPanel panel;

    WifiToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }


    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        LocalDataStore.getInstance().updateColumn(panel.userKey,
                isChecked + "", "settings_table",
                "wifi_settings",
                "device_id");
        // markChanged makes hasChanged true here, so the test always passes. notifyObservers
        // clears the flag but runs only when isOnlineAllowed returns false; otherwise the flag
        // stays set.
        panel.markChanged();
        if (panel.hasChanged()) {
            boolean isFetching = AppUtils.isOnlineAllowed(panel.activity);
            if (!isFetching) {
                panel.notifyObservers(Boolean.valueOf(true));
            }
        }
    }
}
