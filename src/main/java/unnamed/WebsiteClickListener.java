/*
 * Opens the held url with an ACTION_VIEW intent from the panel's activity, then dismisses the
 * dialog. SettingsPanel attaches it to the website button of the about variant of its reset
 * dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {

	final SettingsPanel panel;
	private final String url;
	private final ActionDialog dialog;

	WebsiteClickListener(SettingsPanel panel, ActionDialog dialog) {
		this.panel = panel;
		this.url = null;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		Intent webPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		panel.activity.startActivity(webPage);
		dialog.dismiss();
	}
}
