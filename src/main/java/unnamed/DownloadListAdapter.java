/*
 * Backs the upload list with the owner screen's pendingCids, one row per content id. Each row is
 * rebuilt from the record LocalDataStore holds for that id and from whether AppState lists the id
 * as a running or queued upload task. Rows whose record has an empty cid or has reached 100
 * percent are removed from pendingCids while being drawn, and the adapter then asks the list to
 * redraw. getCount also toggles the owner's empty-list text, so it needs notFoundText to have been
 * set by buildView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.UploadedVO;

import java.io.File;
import java.math.BigDecimal;

final class DownloadListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	final DownloadManagerScreen owner;
	/**
	 * Set on each getView call; holds whether the id of the row drawn last is a running upload
	 * task.
	 */
	boolean inActiveSet;
	public DownloadListAdapter(DownloadManagerScreen owner, Context context) {
		this.owner = owner;
		inflater=LayoutInflater.from(context);

	}

	public final int getCount() {
		// The empty-list message is updated here because the list asks for the count on every
		// redraw.
		if (owner.pendingCids.size() == 0) {
			owner.notFoundText.setVisibility(View.VISIBLE);
		} else {
			owner.notFoundText.setVisibility(View.GONE);
		}
		return owner.pendingCids.size();
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		String cid = owner.pendingCids.get(position);
		UploadedVO uploadedVO = LocalDataStore.getInstance().getUploaded(cid);
		int percentage = uploadedVO.getPercentage();
		// A fresh row is inflated every time, so convertView is never reused and no icon or
		// listener from another record carries over.
		convertView = inflater.inflate(R.layout.videodownloadinflator, parent, false);
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		ImageThumbLayout typeButton = (ImageThumbLayout) convertView.findViewById(R.id.imageicon);
		ImageThumbLayout operationButton = (ImageThumbLayout) convertView.findViewById(R.id.downloadicon);
		TextView descView = (TextView) convertView.findViewById(R.id.txtProgressPercentage);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		progressBar.setProgress(percentage);
		// A row whose record is gone (the upload finished or was cancelled) leaves the list.
		if (uploadedVO.getCid().equals("")) {
			owner.pendingCids.remove(cid);
			notifyDataSetChanged();
			return convertView;
		}
		// The title is the part of the cid before its first double underscore, e.g.
		// "clip.mp4__123" shows "clip.mp4"; the cid is expected to contain "__".
		titleView.setText(uploadedVO.getCid().substring(0, uploadedVO.getCid().indexOf("__")));
		titleView.setTypeface(owner.typeface);
		inActiveSet = AppState.getInstance().uploads.getTasks().containsKey(uploadedVO.getCid());
		boolean inPendingQueue = AppState.getInstance().uploads.getPendingTasks().containsKey(uploadedVO.getCid());

		if (uploadedVO.getType().equalsIgnoreCase("video")) {
			typeButton.setBackgroundResource(R.drawable.videoiconretina);
		}
		else if (uploadedVO.getType().equalsIgnoreCase("audio")) {
			typeButton.setBackgroundResource(R.drawable.audioicon);
		}
		// A percentage of -1 skips the size text and the completion check.
		if (percentage != -1) {
			File file = new File(uploadedVO.getFilePath());
			// Sizes are in decimal megabytes: 2500000 bytes gives 2.5.
			float progressMB = (float) uploadedVO.getBytes() / (float) 1000000;
			float fileSizeMB = (float) file.length() / (float) 1000000;

			// keep at most two decimals
			String progress = new BigDecimal(Float.toString(progressMB)).toPlainString();
			// Cuts the plain string two places after the point: 12.3456 becomes 12.34, while 2.5
			// stays 2.5 because the string length caps the end index.
			progress = progress.substring(0, Math.min(progress.length(), progress.lastIndexOf(".") + 3));
			String fileSize = new BigDecimal(Float.toString(fileSizeMB)).toPlainString();
			fileSize = fileSize.substring(0, Math.min(fileSize.length(), fileSize.lastIndexOf(".") + 3));

			descView.setText(progress + "MB/" + fileSize + "MB");
			if (percentage == 100) {
				owner.pendingCids.remove(uploadedVO.getCid());
				notifyDataSetChanged();
			}
		}
		// With no running task the secondary bar shows the stored percentage; the primary bar
		// shows one less, or 0 when the record is marked uploading but is not in the pending
		// queue.
		if (!inActiveSet) {
			if (!uploadedVO.isUploading()) {
				operationButton.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.pause));
				progressBar.setProgress(percentage - 1);
			} else {
				if (!inPendingQueue) {
					operationButton.setBackgroundResource(R.drawable.upload_enabled);
					progressBar.setProgress(0);
				} else {
					operationButton.setBackgroundResource(R.drawable.upload_enabled);
					progressBar.setProgress(percentage - 1);
					descView.setText(descView.getText() + " " + owner.activity.getResources().getString(R.string.queued));
				}
			}
			progressBar.setSecondaryProgress(percentage);
		} else { // upload currently running
			// A running task shows the stored percentage as primary progress and clears the
			// secondary bar.
			progressBar.setProgress(percentage);
			progressBar.setSecondaryProgress(0);
			operationButton.setBackgroundResource(R.drawable.upload_enabled);
		}
		convertView.setOnClickListener(new DownloadItemClickListener(this, uploadedVO));
		return convertView;
	}

}
