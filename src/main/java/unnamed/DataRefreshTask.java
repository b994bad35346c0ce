package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.ixtera.axis.vo.DataVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask for getting like and view counts of a Content Object from Server.
 */
final class DataRefreshTask extends AsyncTask {

	/**
	 * Context
	 */
	private Context context;

	private String key;

	private String value;

	/**
	 * Request Type for the calls made by this Task.
	 */
	private int requestType;

	/**
	 * Content Object
	 */
	private DataVO data;

	/**
	 * Method for creating instance of this class.
	 */
	DataRefreshTask(Context applicationContext, String pullType,
			String id, DataVO content) {
		context = applicationContext;
		key = pullType;
		value = id;
		requestType = 276;
		data = content;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return fetchData();
	}

	/**
	 * Performs the server request for this task, queueing it when offline or
	 * when the request fails.
	 */
	private String fetchData() {
		ServerRequest request = null;
		String output = null;
		try {
			if (AppUtils.isOnlineAllowed(context)) {
				request = new ServerRequest(context);
				output = request.postToApi(key, value, requestType);
				if (output != null
						&& (output.equalsIgnoreCase("timedout") || output
								.equalsIgnoreCase("wrongsettings"))) {
					AppUtils.queueAccessRecord(key, value, context);
					output = null;
				}
			} else {
				AppUtils.queueAccessRecord(key, value, context);
				output = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		try {
			if (result != null) {
				boolean isDataChanged;
				JSONObject json = new JSONObject(result);
				String datacid = json.optString("cid");
				if (datacid.equalsIgnoreCase(data.getCid())) {
					isDataChanged = false;

					// Changing Like Count Variable.
					try {
						long lcount = Long
								.parseLong(json.optString("likecount"));
						if (data.getLikes() != lcount) {
							data.setLikes(lcount);
							isDataChanged = true;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// Changing View Count
					try {
						long viewcount = Long.parseLong(json.optString("view"));
						if (data.getViews() != viewcount) {
							data.setViews(viewcount);
							isDataChanged = true;
						}
						if (!isDataChanged)
							return;
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					} finally {
						if (isDataChanged) {
							LocalDataStore.getInstance().updateData(datacid,
									data);
							AppUtils.sendLocalBroadcast("refresh_view",
									context, null);
						}
					}
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Object... arg0) {
	}
}
