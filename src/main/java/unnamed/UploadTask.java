/*
 * Uploads one file in 100 KB chunks on an AsyncTask worker, resuming after the byte count saved in
 * the upload record. It saves progress to LocalDataStore whenever the whole percent changes and,
 * at 100, posts the record to UGC.aspx. handleResult turns that reply or a status word into a
 * notification and saves or deletes the stored record. It then drops the task from the running
 * uploads map and asks the owning scheduler for the next upload. Pause and cancel arrive through
 * update as flags that the chunk loop checks.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.UploadedVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTask extends AsyncTask<String, Integer, String>
		implements
			Observer {
	final UploadScheduler owner;
	private UploadRequest request;
	/**
	 * Set by cancel(); once true, the chunk loop stops sending.
	 */
	private volatile boolean cancelled;
	/**
	 * Whole percent uploaded, starting at -1. handleResult treats 100 as finished and -1 as
	 * nothing sent.
	 */
	public int percentage;
	private int bytesRead;
	/**
	 * Set only by a "paused" notification; it makes handleResult store the record as not
	 * uploading.
	 */
	private volatile boolean paused;
	private ServerRequest client;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// startUpload passes no listener, so get() returns null for the tasks it creates and only
		// the broadcast runs.
		if (this.request.listener.get() != null) {
			this.request.listener.get().onFileDownloadStarted();
		}
		AppUtils.sendLocalBroadcast("Update_UploadMAnager", owner.context,
				(Bundle) null);
	}

	@Override
	protected final void onCancelled() {
		// This AsyncTask callback runs only when AsyncTask.cancel(boolean) is used. The
		// no-argument cancel below is a separate overload that just sets a flag. This callback
		// tells the listener and then runs the normal result handling.
		super.onCancelled();
		if (this.request.listener.get() != null) {
			this.request.listener.get().onFileDownloadCancel();
		}
		handleResult("");
	}

	@Override
	protected final void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected final void onPostExecute(final String result) {
		// doInBackground always returns null, and all result handling already ran inside doUpload,
		// so nothing more happens here.
		super.onPostExecute(result);
	}

	@Override
	protected final void onProgressUpdate(final Integer... values) {
		AppUtils.sendLocalBroadcast("Update_UploadMAnager", owner.context,
				(Bundle) null);
		super.onProgressUpdate(values);
	}

	public UploadTask(final UploadScheduler upladScheduler,
			final UploadRequest _request) {
		super();
		this.percentage = -1;
		this.bytesRead = 0;
		this.owner = upladScheduler;
		this.request = _request;
		this.client = new ServerRequest(this.owner.context);
	}

	/**
	 * Finishes an upload and hands control back to the scheduler. It runs on the worker thread at
	 * the end of doUpload, or from onCancelled. The outcome is picked from percentage: at 100 the
	 * server reply is reported, otherwise the record is saved with its progress.
	 */
	private void handleResult(String result) {

		// Only 100 counts as finished. The int truncation turns 99.5 percent into 99, which is
		// not finished.
		if (this.percentage == 100) {
			this.percentage = 100;
			// A completed upload no longer needs its resume record, so it is removed by key.
			LocalDataStore.getInstance().deleteRecord(request.uploadKey,
					"file_uploading_table", "_cid");
			// null means no server reply, because doUpload threw before the request completed.
			if (result != null) {
				try {
					// A JSON reply with "cid" counts as success. One with "resp" maps each listed
					// code to its own message, and any other code is appended to the unknown-error
					// text. JSON with neither key shows nothing.
					JSONObject cidobj = new JSONObject(result);
					if (cidobj.has("cid"))
						AppUtils.showNotification(
								this.owner.context,
								this.owner.context.getResources().getString(
										R.string.systemmessage),
								this.owner.context.getResources().getString(
										R.string.file_sent_succesfully),
								11, 0, false);
					else if (cidobj.has("resp")) {
						String resp = cidobj.optString("resp");
						if (resp.equalsIgnoreCase("0"))
							AppUtils.showNotification(
									this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context.getResources().getString(
											R.string.server_exception),
									11, 0, false);
						else if (resp.equalsIgnoreCase("2"))
							AppUtils.showNotification(
									this.owner.context,
									owner.context.getResources().getString(
											R.string.systemmessage),
									owner.context.getResources().getString(
											R.string.no_right_ugc),
									11, 0, false);
						else if (resp.equalsIgnoreCase("3"))
							AppUtils.showNotification(
									this.owner.context,
									owner.context.getResources().getString(
											R.string.systemmessage),
									owner.context.getResources().getString(
											R.string.ugc_title_exists),
									11, 0, false);
						else if (resp.equalsIgnoreCase("4"))
							AppUtils.showNotification(this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context.getResources().getString(
											R.string.file_extension_unsupported),
									11, 0, false);
						else if (resp.equalsIgnoreCase("5"))
							AppUtils.showNotification(this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context.getResources().getString(
											R.string.contenttype_unsupported),
									11, 0, false);
						else if (resp.equalsIgnoreCase("6"))
							AppUtils.showNotification(
									this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context.getResources().getString(
											R.string.conversion_failed),
									11, 0, false);
						else if (resp.equalsIgnoreCase("7"))
							AppUtils.showNotification(
									this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context.getResources().getString(
											R.string.ugc_upload_failed),
									11, 0, false);
						else if (resp.equalsIgnoreCase("9"))
							AppUtils.showNotification(
									this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context
											.getResources()
											.getString(
													R.string.ugc_push_licence_expired),
									11, 0, false);
						else {
							AppUtils.showNotification(
									this.owner.context,
									this.owner.context.getResources().getString(
											R.string.systemmessage),
									this.owner.context
											.getResources()
											.getString(
													R.string.unknown_error)
											+ resp,
									11, 0, false);

						}

					}
				} catch (JSONException e) {
					// A non-JSON result is a status word such as "offline" from doUpload. The
					// upload info is queued to be sent again before the message is shown.
					AppUtils.queueAccessRecord(request.uploadInfo.getJsonObject(), "UGC.aspx",
							this.owner.context);

					// Each status word from doUpload gets its own message. "wrongsettings" uses a
					// different title and notification argument, and any other text falls back to
					// the server-exception message.
					if (result.equalsIgnoreCase("timedout"))
						AppUtils.showNotification(
								this.owner.context,
								this.owner.context.getResources().getString(R.string.systemmessage),
								this.owner.context.getResources().getString(R.string.connection_timeout_exception),
								11, 0, false);
					else if (result.equalsIgnoreCase("wrongsettings"))
						AppUtils.showNotification(this.owner.context,
								this.owner.context.getResources().getString(R.string.server_connection_error),
								this.owner.context.getResources().getString(R.string.wrongproxysettings),
								16, 0, false);
					else if (result.equalsIgnoreCase("offline"))
						AppUtils.showNotification(this.owner.context,
								this.owner.context.getResources().getString(R.string.systemmessage),
								this.owner.context.getResources().getString(R.string.no_connectivity),
								11, 0, false);
					else if (result.equalsIgnoreCase("filedeleted"))
						AppUtils.showNotification(
								this.owner.context,
								this.owner.context.getResources().getString(R.string.systemmessage),
								this.owner.context.getResources().getString(R.string.content_deleted_by_user),
								11, 0, false);
					else
						AppUtils.showNotification(this.owner.context,
								this.owner.context.getResources().getString(R.string.systemmessage),
								this.owner.context.getResources().getString(R.string.server_exception),
								11, 0, false);

					e.printStackTrace();
				}
			} else {
				// With no reply at 100 percent, the record is queued to be sent again and a
				// message with the error code appended is shown.
				AppUtils.queueAccessRecord(request.uploadInfo.getJsonObject(), "UGC.aspx",
						this.owner.context);
				AppUtils.showNotification(
						this.owner.context,
						this.owner.context.getResources().getString(R.string.file_sent_succesfully),
						this.owner.context.getResources().getString(R.string.server_exception) + " "
								+ this.owner.context.getResources().getString(R.string.error_code)
								+ 9091, 11, 0, false);

			}
		} else if (paused) {
			// A paused upload keeps its progress and is stored as not uploading. A plain cancel, a
			// rejected chunk or an exception stores it as still uploading.
			request.uploadInfo.setPercentage(percentage);
			request.uploadInfo.setUploading(false);
			LocalDataStore.getInstance().saveUploaded(request.uploadInfo);
		} else {
			request.uploadInfo.setPercentage(percentage);
			request.uploadInfo.setUploading(true);
			LocalDataStore.getInstance().saveUploaded(request.uploadInfo);
		}
		// If no chunk changed the percent, it is still the constructor's -1, and the record just
		// saved is removed again. This happens, for example, when the saved byte count already
		// covers the whole file.
		if (this.percentage == -1) {
			LocalDataStore.getInstance().deleteRecord(request.uploadKey,
					"file_uploading_table", "_cid");
		}
		// Clearing the slot and leaving the running map must come before startNext, which starts
		// another upload only while fewer than two are running.
		this.owner.task = null;
		AppState
				.getInstance().uploads.getTasks().remove(
						this.request.uploadKey);
		if (this.request.listener.get() != null) {
			this.request.listener.get().onFileDownloadComplete(percentage,
					this.owner.context);
		} else {
			AppUtils.sendLocalBroadcast("Stop_Download", owner.context,
					(Bundle) null);
		}

		AppUtils.sendLocalBroadcast("Update_UploadMAnager", owner.context,
				(Bundle) null);
		// When online use is not allowed, pending uploads stay queued until a later startNext
		// call.
		if (AppUtils.isOnlineAllowed(this.owner.context)) {
			this.owner.startNext();
		}
	}

	@Override
	protected final String doInBackground(final String... params) {
		return runUpload();
	}

	/**
	 * Returns null in every case, so the AsyncTask result carries nothing. doUpload catches its
	 * own exceptions and reports through handleResult; this catch logs whatever escapes.
	 */
	private String runUpload() {
		try {
			doUpload(request);
		} catch (final Exception e) {
			AppUtils.sendLog(298, "URL "
					+ request.url + " Error:" + e.toString(),
					AppState.getInstance().getDeviceIdentifier(owner.context),
					this.owner.context);
			e.printStackTrace();
		} catch (final OutOfMemoryError er) {
			// running out of memory during the upload is ignored
		}
		return null;
	}

	private String doUpload(UploadRequest request2) {
		String url = request2.url.replace(" ", "%20");
		String deviceIdentifier = AppState.getInstance().getDeviceIdentifier(owner.context);
		String OK = null;
		InputStream inputstream = null;
		try {

			UploadedVO uploadInfo = null;
			if (this.request.uploadInfo != null) {
				uploadInfo = request2.uploadInfo;
			}

			String filePath = null;
			String extension = null;
			// The extension is the text after the last dot, so "clip.mp4" gives "mp4". A path with
			// no dot yields the whole path.
			if (request2.uploadKey != null) {
				filePath = uploadInfo.getFilePath();
				String download_file_url = filePath;
				String downloadFileFRomPath = download_file_url.substring(
						download_file_url.lastIndexOf(".") + 1,
						download_file_url.length());
				extension = downloadFileFRomPath;
			}
			File f = null;
			// When storage is not mounted, f stays null and the FileInputStream constructor
			// throws. The catch below logs that before handleResult runs with null.
			if (AppUtils.isExternalStorageMounted()) {
				if (uploadInfo != null && filePath != null) {
					f = new File(filePath);
					if (!f.exists()) {
						AppUtils.showNotification(
								this.owner.context,
								this.owner.context.getResources().getString(R.string.systemmessage),
								this.owner.context.getResources().getString(R.string.content_deleted_by_user),
								11, 0, false);
						handleResult("filedeleted");
						return null;
					}
				}
			}
			inputstream = new FileInputStream(f);
			byte[] buffer = new byte[100 * 1024];

			// max starts as the byte count already confirmed for this record and becomes the
			// offset sent with each chunk. lenght is the full file size.
			int max = (int) uploadInfo.getBytes();
			int byteRead = 0;
			int lenght = (int) new FileBody(f).getContentLength();
			while ((bytesRead = inputstream.read(buffer, 0, buffer.length)) != -1) {
				// once cancelled, the rest of the file is read without uploading
				if (cancelled) {
					continue;
				}

				// With 204,800 bytes saved, the first two full chunks bring byteRead to 102,400
				// and then 204,800, and both are skipped. The third chunk is sent at offset
				// 204,800.
				byteRead += bytesRead;

				// skip the part of the file that was already uploaded
				if (max >= byteRead) {
					continue;
				}

				// The bytes read are sent with max as the offset. Any reply other than "1" stops
				// the loop, leaving the last saved progress.
				String isSuccessfull = AppUtils.uploadMultipart(url,
						owner.context, Arrays.copyOf(buffer, bytesRead), request2.uploadKey,
						max + "", uploadInfo.getType(),
						extension);
				if (!isSuccessfull.equalsIgnoreCase("1")) {
					break;
				}
				max += bytesRead;
				int i = percentage;
				// The percent is truncated. With a 409,600-byte file, the first chunk sent moves
				// max from 0 to 102,400 and gives 25.
				this.percentage = (int) ((float) max * 100.0 / (float) lenght);
				// The record is saved and progress is published only when the whole percent
				// changes, not after every chunk.
				if (i != this.percentage) {
					Log.i("hellloooooooooooooooooooooo",
							"####################percent " + percentage);
					uploadInfo.setUploading(true);
					uploadInfo.setBytes(max);
					uploadInfo.setPercentage(percentage);
					LocalDataStore.getInstance().saveUploaded(
							uploadInfo);
					publishProgress(percentage);
				}

			}
			// The record is posted only when the loop reached exactly 100. When offline, the
			// result is the word "offline", which is not a JSON object, so handleResult's parse
			// fails and it shows the no-connectivity message.
			if (percentage == 100) {
				if (AppUtils.isOnlineAllowed(owner.context)) {
					OK = this.client.postToApi(uploadInfo
							.getJsonObject(), "UGC.aspx",
							9091);

				} else {
					OK = "offline";
				}
			}
		}

		catch (Exception e) {
			AppUtils.sendLog(350, "URL "
					+ url + " Error:" + e.toString(), deviceIdentifier,
					owner.context);
			e.printStackTrace();
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// This runs after the loop and after caught exceptions. The early "filedeleted" return
		// calls it itself.
		handleResult(OK);
		return null;
	}

	/**
	 * Only sets the flag and does not call AsyncTask.cancel, so the worker keeps reading to the
	 * end of the file.
	 */
	public final void cancel() {
		this.cancelled = true;
	}

	@Override
	public final void update(final Observable observable,
			final Object pauseRequested) {
		// The string "paused" marks a pause before cancelling. A Boolean true only cancels, and
		// false changes nothing.
		if (pauseRequested.equals("paused")) {
			paused = true;
			cancel();
		} else if ((Boolean) pauseRequested == true) {
			cancel();
		}
	}

}
