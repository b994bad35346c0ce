/*
 * Opens a pause/resume dialog for one download row when it is tapped, by building a title-less
 * Dialog and filling it with the view from TransferPauseResumeDialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ixtera.axis.vo.DataVO;

final class DownloadClickListener implements View.OnClickListener 
{
	private final DataVO data;
	final DownloadAdapter adapter;
	DownloadClickListener(DownloadAdapter adapter, DataVO data) 
	{
		this.adapter = adapter;
		this.data = data;
	}
	@Override
	public final void onClick(View v) 
	{
		Dialog msgDialog = new Dialog(adapter.screen.activity,android.R.style.Theme_Dialog);
		msgDialog.getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,0xFF000000);
		// requestWindowFeature must come before setContentView, or Android throws.
		msgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TransferPauseResumeDialog dialog = new TransferPauseResumeDialog(adapter.screen.activity,adapter.screen,msgDialog,data,null);
		// buildView has to run first so that rootView is set before it becomes the dialog's
		// content.
		dialog.buildView();
		msgDialog.setContentView(dialog.rootView);
		msgDialog.show();
	}
}
