package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixtera.axis.activities.GridActivity;

/**
 * Web chrome client to handle showing the grid progress.
 * 
 */
public final class GridProgressChromeClient extends WebChromeClient {

	final GridActivity activity;

	public GridProgressChromeClient(final GridActivity mActivity) {
		activity = mActivity;
	}

	/**
	 * Handles when the progress changes.
	 * 
	 * @param view
	 *            WebView
	 * @param progress
	 *            int
	 */
	@Override
	public final void onProgressChanged(final WebView view, final int progress) {
		activity.progressBar.setProgress(progress);
		// At 100 the bar hides. Any lower value shows it again, so a new page load brings the bar
		// back.
		if (progress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

}
