/*
 * Dismisses the reset-confirmation dialog when "no thanks" is pressed and leaves all settings
 * unchanged.
 */
package unnamed;

import android.view.View;

final class ResetCancelListener implements View.OnClickListener {

    final SettingsPanel panel;
    private final ActionDialog dialog;

    ResetCancelListener(SettingsPanel panel, ActionDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
