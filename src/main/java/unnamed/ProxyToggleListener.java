/*
 * Stores the proxy toggle for the panel's device key and shows or hides the three proxy input rows
 * to match it. ResetConfirmListener and resetProxyToggle also trigger this listener when they
 * uncheck the toggle.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

final class ProxyToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsPanel panel;

    ProxyToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }


    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        LocalDataStore.getInstance().updateColumn(panel.userKey,
                isChecked + "", "settings_table",
                "proxy_settings",
                "device_id");
        // GONE removes the rows from layout rather than just hiding them, so the rows below move
        // up while the proxy is off.
        if (isChecked) {
            panel.proxyRowOne.setVisibility(View.VISIBLE);
            panel.proxyRowTwo.setVisibility(View.VISIBLE);
            panel.proxyRowThree.setVisibility(View.VISIBLE);
        } else {
            panel.proxyRowOne.setVisibility(View.GONE);
            panel.proxyRowTwo.setVisibility(View.GONE);
            panel.proxyRowThree.setVisibility(View.GONE);
        }
    }
}
