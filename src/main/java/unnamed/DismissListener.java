/*
 * Dismisses the given ActionDialog when clicked and does nothing else; used as the cancel button
 * of the delete dialog.
 */
package unnamed;

import android.view.View;

final class DismissListener implements View.OnClickListener {

	final DeleteClickListener owner;
	private final ActionDialog dialog;

	DismissListener(DeleteClickListener deleteClickListener, ActionDialog dialog) {
		this.owner = deleteClickListener;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
