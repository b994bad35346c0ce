/*
 * Carries one transfer's key, start percentage, URL, content data and upload record from a
 * scheduler to its task.
 */
package unnamed;

import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.UploadedVO;

import java.lang.ref.WeakReference;

public final class UploadRequest {
	public String uploadKey;
	public int percentage;
	public String url;
	/**
	 * Held weakly, so the request does not keep the listener alive, and get() may return null.
	 */
	WeakReference<DownloadListener> listener;
	public DataVO data;
	public boolean paused;
	public UploadedVO uploadInfo;

	UploadRequest(String uploadKey, int percentage, String url,
			DownloadListener listener, DataVO data, UploadedVO vo) {
		this.uploadKey = uploadKey;
		this.percentage = percentage;
		this.url = url;
		this.listener = new WeakReference<DownloadListener>(listener);
		this.data = data;
		this.paused = false;
		this.uploadInfo = vo;
	}
}
