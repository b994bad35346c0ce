/*
 * Stores the vibrate toggle for the panel's device key as "true" or "false" in settings_table.
 */
package unnamed;

import android.widget.CompoundButton;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsPanel panel;

    VibrateToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }


    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        LocalDataStore.getInstance().updateColumn(panel.userKey,
                isChecked + "", "settings_table",
                "vibrate_settings",
                "device_id");
    }
}
