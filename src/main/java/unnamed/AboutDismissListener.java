/*
 * Dismisses the ActionDialog it was given when clicked; SettingsPanel attaches it to the "no
 * thanks" button of the about variant of its reset dialog.
 */
package unnamed;

import android.view.View;

final class AboutDismissListener implements View.OnClickListener {

	final SettingsPanel panel;
	private final ActionDialog dialog;

	AboutDismissListener(SettingsPanel panel, ActionDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
