/*
 * Shows a non-cancelable spinner dialog while the activity's content is marked as accessed in the
 * background. It then performs the follow-up for the action passed as the first parameter: sync,
 * bookmark, like or share. The action string goes unchanged from doInBackground into
 * onPostExecute, which picks the branch.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class VideoActionTask extends AsyncTask {
	final VideoScreenActivity activity;
	Activity hostActivity;

	Dialog progressDialog;

	@Override
	protected final Object doInBackground(Object[] params) {
		// Only args[0] is used, and it becomes the task result.
		String[] args = (String[]) params;
		return sendRequest(args);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 255 << 24);

		// A window feature must be requested before setContentView, otherwise the platform throws.
		this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog.setCancelable(false);
		ProgressBar pBar = new ProgressBar(this.hostActivity);
		this.progressDialog.setContentView(pBar);
		this.progressDialog.show();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String action = (String) result;
		// The spinner is dismissed before any branch, so an unknown action still closes it.
		this.progressDialog.dismiss();
		// Matching ignores case; an action outside these four only dismisses the spinner.
		if (action.equalsIgnoreCase("sync"))
			VideoScreenActivity.callStartContent(activity);
		else if (action.equalsIgnoreCase("bookmark")) {
			// A bookmark stores the activity's current data under its cid before the refresh
			// broadcast.
			LocalDataStore.getInstance().updateData(VideoScreenActivity.getCid(activity),
					VideoScreenActivity.getData(activity));
			AppUtils.sendLocalBroadcast("refresh_view", this.hostActivity, null);
		} else if (action.equalsIgnoreCase("like")) {
			AppUtils.sendLocalBroadcast("refresh_view", this.hostActivity, null);
			// A like builds a request keyed "uid" and "cid" and passes it with the endpoint name
			// to a survey task.
			String requestStr = VideoScreenActivity.getServerRequest(activity).buildKeyed(
					VideoScreenActivity.getUid(activity), VideoScreenActivity.getCid(activity), "uid", "cid")
					.toString();

			AppUtils.startSurveyTask(VideoScreenActivity.getData(activity), this.hostActivity,
					requestStr, "Likes.aspx");
		} else if (action.equalsIgnoreCase("share"))
			VideoScreenActivity.callShowShareDialog(activity);
	}

	private VideoActionTask(VideoScreenActivity activity, Activity hostActivity) {
		this.activity = activity;
		this.hostActivity = hostActivity;
		this.progressDialog = new Dialog(hostActivity);
	}

	/**
	 * The byte argument is ignored.
	 */
	public VideoActionTask(VideoScreenActivity activity, Activity hostActivity, byte paramByte) {
		this(activity, hostActivity);
	}

	private String sendRequest(String[] args) {
		try {
			AppUtils.markContentAccessed(this.hostActivity, VideoScreenActivity.getData(activity),
					activity.isSearch, VideoScreenActivity.getServerRequest(activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return args[0];
	}
}
