/*
 * Runs one step in the background for an event screen while a progress dialog that cannot be
 * cancelled is shown. onPreExecute shows a spinner. doInBackground reports the screen's event, its
 * fromSearch flag and its server request to AppUtils.markContentAccessed. onPostExecute closes the
 * dialog and refreshes the screen's details. The first parameter is returned unchanged as the
 * result.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.activities.EventScreenActivity;

public final class EventSyncTask extends AsyncTask<String, String, String> {

	Dialog dialog;
	Activity activity;
	final EventScreenActivity screen;

	private EventSyncTask(EventScreenActivity curscreen, Activity context) {
		screen = curscreen;
		this.activity = context;
		dialog = new Dialog(context);
	}

	/**
	 * The byte argument is ignored; it only makes this public constructor differ from the private
	 * one.
	 */
	public EventSyncTask(EventScreenActivity curscreen, Activity context, byte unused) {
		this(curscreen, context);
	}

	@Override
	protected void onPreExecute() {
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				0xFF000000);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		ProgressBar p = new ProgressBar(
				activity);
		dialog.setContentView(p);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		return runSync(params);
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		EventScreenActivity.refreshDetails(screen);
	}

	private String runSync(String... params) {
		try {
			// Any exception is printed and swallowed, so onPostExecute still closes the dialog and
			// refreshes the screen.
			AppUtils.markContentAccessed(activity, EventScreenActivity.getEvent(screen), screen.fromSearch,
					EventScreenActivity.getServerRequest(screen));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// At least one parameter is required; calling with none throws
		// ArrayIndexOutOfBoundsException.
		return params[0];
	}

}
