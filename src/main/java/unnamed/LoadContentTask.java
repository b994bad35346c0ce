/*
 * Loads content on a background thread and fills the host screen's item list through a filter
 * string. It then gives the content list a new ContentAdapter built for that filter. execute needs
 * at least one String, as only params[0] is read.
 */
package unnamed;

import android.os.AsyncTask;

final class LoadContentTask extends AsyncTask {
	final ManageDataScreen host;

	private LoadContentTask(ManageDataScreen manageDataScreen) {
		this.host = manageDataScreen;
	}

	/**
	 * The byte argument is ignored and only picks this overload.
	 */
	LoadContentTask(ManageDataScreen manageDataScreen, byte dummy) {
		this(manageDataScreen);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] source = (String[]) params;
		return fetchContent(source);
	}

	@Override
	protected final void onPostExecute(Object rawResult) {
		String result = (String) rawResult;
		host.contentList.setAdapter(new ContentAdapter(host, host.activity,
				result));
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
	}

	@Override
	protected final void onPreExecute() {
		// Clears the selection on the UI thread before loading, because the list is about to be
		// rebuilt.
		host.selectedIndex = -1;
	}

	private String fetchContent(String... params) {
		// host.content and host.items are replaced off the UI thread; the adapter is only set
		// afterwards in onPostExecute.
		host.content = LocalDataStore.getInstance().getContent();
		AppUtils.filterList(params[0], host.items, true, host.content.getMap());
		try {
			Thread.sleep(10);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		// The filter string itself is the result, so onPostExecute can build the adapter with the
		// same filter.
		return params[0];
	}
}
