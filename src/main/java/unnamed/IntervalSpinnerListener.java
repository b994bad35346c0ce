/*
 * Saves the chosen content-fetch interval, as its spinner position, for the panel's device key. It
 * restarts the background service when the value changes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class IntervalSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SettingsPanel panel;

    IntervalSpinnerListener(SettingsPanel panel) {
        this.panel = panel;
    }

    public final void onItemSelected(AdapterView<?> adapter, View v,
                                     int position, long id) {
        int existingSelection = LocalDataStore.getInstance().getIntColumn(
                "getcontent_time_settings",
                "settings_table", panel.userKey);
        // Reselecting the stored position does nothing. For example, buildView's setSelection with
        // a stored 3 finds 3 in the store, so it neither writes nor restarts the service. A change
        // to position 1 stores "1" and restarts with false.
        if (existingSelection != position) {
            LocalDataStore.getInstance().updateColumn(panel.userKey,
                    position + "", "settings_table",
                    "getcontent_time_settings",
                    "device_id");
            AppUtils.startBackgroundService(panel.activity, false);
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
