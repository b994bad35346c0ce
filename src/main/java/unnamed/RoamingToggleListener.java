/*
 * Stores the roaming toggle for the panel's device key and notifies the panel's observers with
 * true when online access is not allowed.
 */
package unnamed;

import android.widget.CompoundButton;

final class RoamingToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsPanel panel;

    RoamingToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }


    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        LocalDataStore.getInstance().updateColumn(panel.userKey,
                isChecked + "", "settings_table",
                "roaming_settings",
                "device_id");
        // markChanged makes hasChanged true here, so the test always passes. notifyObservers then
        // clears the flag, but it only runs when isOnlineAllowed returns false; otherwise the flag
        // stays set.
        panel.markChanged();
        if (panel.hasChanged()) {
            boolean isfetching = AppUtils.isOnlineAllowed(panel.activity);
            if (!isfetching) {
                panel.notifyObservers(Boolean.valueOf(true));
            }
        }
    }
}
