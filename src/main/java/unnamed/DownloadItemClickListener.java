/*
 * Opens the pause, resume and cancel dialog for one upload row when that row is tapped, passing
 * the list's owning screen as the observable the dialog calls back into.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtera.axis.vo.UploadedVO;

final class DownloadItemClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	private final UploadedVO upload;

	DownloadItemClickListener(DownloadListAdapter adapter, UploadedVO upload) {
		this.adapter = adapter;
		this.upload = upload;
	}

	public final void onClick(View view) {
		DownloadManagerScreen owner = adapter.owner;
		Dialog dialog = new Dialog(owner.activity, android.R.style.Theme_Dialog);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Null is passed for the download data, so the dialog takes its upload branch; buildView
		// has to run before rootView is read for the content.
		TransferPauseResumeDialog pauseResumeDialog = new TransferPauseResumeDialog(owner.activity, owner, dialog, null, upload);
		pauseResumeDialog.buildView();
		dialog.setContentView(pauseResumeDialog.rootView);
		dialog.show();
	}
}
