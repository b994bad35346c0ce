/*
 * Handles the confirm button of a delete dialog for one row of the content list. It removes the
 * item from local storage, and from the server too when the list is unfiltered. It then drops the
 * row from the adapter, deletes its media files and tells the screen the content is gone.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixtera.axis.vo.DataVO;

import java.io.File;

final class DeleteConfirmListener implements View.OnClickListener {

	final DeleteClickListener owner;
	private final int position;
	private final DataVO vo;
	private final ActionDialog dialog;

	DeleteConfirmListener(DeleteClickListener deleteClickListener, int position, DataVO vo,
			ActionDialog dialog) {
		this.owner = deleteClickListener;
		this.position = position;
		this.vo = vo;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		boolean isVideoRemoved = false;
		// The cid is stored on the screen first because every later step reads it from there
		// instead of from vo.
		owner.adapter.screen.selectedCid = vo.getCid();
		// An empty filter means the full content list, so the content record and the server copy
		// are deleted. Any other filter treats the row as a download in progress.
		if (owner.adapter.filter.equals("")) {
			// Deleting content, local storage and content media files
			owner.adapter.screen.showProgress();
			LocalDataStore.getInstance().deleteRecord(vo.getCid(),
					"data", "_cid");
			String url = ServerRequest.buildKeyed(AppState
					.getInstance().userId, owner.adapter.screen.selectedCid, "uid",
					"cid").toString();
			// The request to DeleteContent.aspx carries the user id and cid as "uid" and "cid"
			// keys.
			owner.adapter.screen.dataAdapter.sendServerRequest(owner.adapter.screen.activity, url,
					"DeleteContent.aspx", false, 15);

		} else {
			// Removing the record of the downloading video
			LocalDataStore.getInstance().deleteRecord(owner.adapter.screen.selectedCid,
					"video_downloading_table",
					"_videocid");
			// Passed to deleteMatching below so the file cleanup can tell a removed download from
			// deleted content.
			isVideoRemoved = true;
		}

		// position must still index this item; remove(int) shifts every later row down by one. The
		// selection is cleared because the indexes after it have moved.
		owner.adapter.items.remove(position);
		owner.adapter.screen.selectedIndex = -1;
		((BaseAdapter) owner.adapter.screen.contentList.getAdapter()).notifyDataSetChanged();
		// Delete the content media files
		AppUtils.deleteMatching(
				new File(StorageConstants.externalStorageDir
								+ "/AXIS_MF"),
				isVideoRemoved, owner.adapter.screen.selectedCid);
		// Media may sit in external storage or in the app's own files directory, so both AXIS_MF
		// folders are cleaned.
		AppUtils.deleteMatching(new File(owner.adapter.screen.activity.getFilesDir(),
				"/AXIS_MF"), isVideoRemoved,
				owner.adapter.screen.selectedCid);

		// Updating local content
		AppUtils.sendLocalBroadcast("refresh_view",
				(Context) owner.adapter.screen.activity, (Bundle) null);
		// Runs after the local broadcast, with the cid that was set at the start.
		owner.adapter.screen.onContentDeleted(owner.adapter.screen.selectedCid);

		dialog.dismiss();
	}
}
