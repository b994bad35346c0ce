/*
 * Fills the pause, resume and cancel dialog for a download, given as DataVO, or an upload, given
 * as UploadedVO; data is checked first when both are set. buildView inflates the layout, sets the
 * message and the resume button's label and wires the three buttons to onClick. onClick calls back
 * into the observable, cast to DownloadScreen for downloads or DownloadManagerScreen for uploads,
 * then dismisses the dialog. buildView must run before rootView is shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.UploadedVO;

import java.util.Observable;

public final class TransferPauseResumeDialog implements View.OnClickListener {
	private Button cancelButton;
	private Button closeButton;
	private Activity activity;
	Dialog dialog;
	private Button resumeButton;
	private TextView messageText;
	View rootView;
	private Observable observable;
	private Typeface typeface;
	private DataVO data;
	private UploadedVO upload;

	public TransferPauseResumeDialog(Activity activity, Observable observable, Dialog dialog, DataVO data, UploadedVO upload) {
		this.activity = activity;
		this.dialog = dialog;
		this.observable = observable;
		typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
		this.data = data;
		this.upload = upload;
	}

	public final void buildView() {
		rootView = (RelativeLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.videopauseresume, null);
		resumeButton = (Button) rootView.findViewById(R.id.resume);
		messageText = (TextView) rootView.findViewById(R.id.message);
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		closeButton = (Button) rootView.findViewById(R.id.close);
		// Picks the button label: pause when a download is stored for data, or when the upload is
		// flagged as uploading; resume otherwise.
		boolean isActivationPending = false;

		if (data != null) {
			messageText.setText(AppUtils.unescapeUnicode(data.getTitle()));
			isActivationPending = LocalDataStore.getInstance().isVideoDownloaded(data.getCid());
		} else if (upload != null) {
			// Shows the cid up to its first double underscore, as the upload list does.
			messageText.setText(upload.getCid().substring(0, upload.getCid().indexOf("__")));
			isActivationPending = upload.isUploading();
		}
		
		if (isActivationPending) {
			resumeButton.setText(activity.getResources().getString(R.string.pause));
		} else {
			resumeButton.setText(activity.getResources().getString(R.string.resume));
		}
		cancelButton.setText("  "+activity.getResources().getString(R.string.cancel_download)+"  ");
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);

		resumeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
		resumeButton.setTypeface(typeface);
		messageText.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		closeButton.setTypeface(typeface);

		resumeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.resume: {
				if (data != null) {
					// For a download, a running task is paused by notification, a stored download
					// is paused, and otherwise the download is opened.
					if (AppState.getInstance().downloads.getTasks().containsKey(data.getCid())) {
						((DownloadScreen) observable).notifyPaused(data.getCid());
					} else if (LocalDataStore.getInstance().isVideoDownloaded(data.getCid())) {
						((DownloadScreen) observable).pauseDownload(data);
					} else {
						((DownloadScreen) observable).openDownload(data);
					}
				} else if (upload != null) {
					// For an upload, a running task is paused through its observers; otherwise the
					// stored uploading flag picks pause or resume.
					if (AppState.getInstance().uploads.getTasks().containsKey(upload.getCid())) {
						((DownloadManagerScreen) observable).pause(upload.getCid());
					} else {
						if (upload.isUploading()) {
							((DownloadManagerScreen) observable).pauseUpload(upload);
						} else {
							((DownloadManagerScreen) observable).resumeUpload(upload);
						}

					}
				}
				// Every button ends by dismissing the dialog, whichever branch ran.
				dialog.dismiss();
				break;
			}
			case R.id.cancel: {
				if (data != null) {
					((DownloadScreen) observable).deleteDownload(data);
				} else if (upload != null) {
					((DownloadManagerScreen) observable).cancelUpload(upload);
				}
				dialog.dismiss();
				break;
			}
			case R.id.close: {
				dialog.dismiss();
				break;
			}
			default:
		}
	}
}
