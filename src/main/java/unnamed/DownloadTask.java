/*
 * Downloads the URL of one UploadRequest to a local file on a background thread, resuming from
 * bytes already on disk through an HTTP Range header and recording progress in LocalDataStore.
 * downloadFile picks the target file by content type or by "cat" in the key, checks free space,
 * streams the body in 1 KB chunks and publishes each change of whole percent, which
 * onProgressUpdate turns into local broadcasts. Both normal completion and cancellation run
 * finishDownload, which stores the final status, sends an acknowledgement and notification at 100
 * percent, detaches the task from the scheduler and AppState, and starts the next download when
 * online. The stopped and paused flags are set through stop() and the Observer update() and are
 * polled by the read loop.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixtera.axis.R;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

public final class DownloadTask extends AsyncTask<Object, Integer, Object> implements Observer {

	final DownloadScheduler scheduler;
	private UploadRequest request;

	private ServerRequest apiClient;
	/**
	 * volatile so the read loop on the worker thread sees flag changes made through stop() or
	 * update() on another thread.
	 */
	private volatile boolean stopped;
	private volatile boolean paused;

    /**
     * Starts as the length of a file already on disk when resuming; it is reset to 0 when the
     * server sends the whole file again.
     */
    private long downloadedBytes = 0;
    /**
     * Stays -1 until the first chunk is counted; finishDownload reads -1 as a download that never
     * got going and deletes its downloading record.
     */
    public int progress = -1;
    private int bytesRead = 0;

	@Override
	protected final Object doInBackground(Object... params) {
		return runDownload();
	}

	@Override
	protected final void onCancelled(Object result) {
		// runDownload always returns an Integer, so these casts hold.
		super.onCancelled((Integer) result);
	}


	@Override
	protected final void onPostExecute(Object result) {
		Log.i(DownloadScheduler.class.getName(),"Task Finished" + progress);
		super.onPostExecute((Integer) result);
		// Runs even when downloadFile returned early with 0 or an error code, because failures are
		// reported through the progress value, not the result.
		finishDownload();
	}


	@Override
	protected final void onProgressUpdate(Integer... values) {
		// This local shadows the progress field; it carries the value passed to publishProgress.
		int progress = (Integer) values[0];
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager", scheduler.context, null);
		// The percentage itself is broadcast only for the item whose key matches
		// StorageConstants.storagePath; equalsIgnoreCase returns false when that path is null.
		if(request.uploadKey.equalsIgnoreCase(StorageConstants.storagePath)){
			Bundle bund = new Bundle();
			bund.putInt("action_progress_update",progress);
			AppUtils.sendLocalBroadcast("action_progress_update", scheduler.context,bund);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// When the listener's referent is gone, a Start_Download broadcast is sent instead.
		if(request.listener.get() != null){
			request.listener.get().onFileDownloadStarted();
		}else{
			AppUtils.sendLocalBroadcast("Start_Download",scheduler.context,null);
		}
		AppUtils.sendLocalBroadcast("refresh_view", scheduler.context,null);
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager", scheduler.context, null);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		Log.i(DownloadScheduler.class.getName(),"Task Cancelled");
		if(request.listener.get() != null){
			request.listener.get().onFileDownloadCancel();
		}
		finishDownload();
	}

	private void finishDownload(){
		// Only 100 counts as complete. Any other value is stored as it is:
		// paused downloads are written with "false", the rest with "true", matching the status
		// written while bytes arrive.
		if(progress < 100 || progress > 100){
			if(paused){
				LocalDataStore.getInstance().updateVideoDownloadStatus(request.uploadKey, progress + "", "false");
			}else{
				LocalDataStore.getInstance().updateVideoDownloadStatus(request.uploadKey, progress + "", "true");
			}
		}else{
			progress = 100;
			LocalDataStore.getInstance().updateVideoDownloadStatus(request.uploadKey, progress + "", "false");
		}

		// At 100 percent, content that is absent or already showable is acknowledged with type
		// "d"; otherwise, unless prefetched, it is marked showable, added to the AppState content
		// map and saved, then acknowledged with its own ack type.
		if(progress == 100){
			if(request.data == null || request.data.isCanShow()){
				if(AppUtils.isOnlineAllowed(scheduler.context)){
					try {
						JSONObject userObj = AppUtils.buildAckJson(AppState.getInstance().userId, request.uploadKey, "d");
						AppUtils.sendAck(userObj.toString(),scheduler.context);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}else{
				if(!request.data.isPrefetched()){
					ContentVO content = AppState.getInstance().content;
					request.data.setCanShow(true);
					content.setMap(apiClient.addToList(request.data,content.getMap(),false));
					LocalDataStore.getInstance().updateData(request.uploadKey,request.data);
				}
				if(AppUtils.isOnlineAllowed(scheduler.context)){
					try {
						JSONObject userObj = AppUtils.buildAckJson(AppState.getInstance().userId,request.uploadKey,request.data.getAckType());
						AppUtils.sendAck(userObj.toString(),scheduler.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		if(progress == 100){
			AppUtils.sendLocalBroadcast("refresh_view", scheduler.context,null);
			// The completion notification is skipped for the item matching storagePath; video and
			// audio use the video message, every other type uses the pdf message.
			if(request.data != null && ! (StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(request.uploadKey))){
				if((request.data.getType().equalsIgnoreCase("v") || request.data.getType().equalsIgnoreCase("audio"))){
					AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.video_download_complete), request.uploadKey, 12, 12, true);
				}else{
					AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.pdf_download_complete), request.uploadKey, 13, 13, true);
				}
			}
		}else if(progress == -1){
			LocalDataStore.getInstance().deleteRecord(request.uploadKey, "video_downloading_table", "_videocid");
		}
		
		// The task is detached from the scheduler and from AppState downloads before the listener
		// hears of completion and before startNext, so the next task does not find this one still
		// current.
		scheduler.clearCurrentTask();
		AppState.getInstance().downloads.tasks.remove(request.uploadKey);

		if(request.listener.get() != null){
			request.listener.get().onFileDownloadComplete(progress,scheduler.context);
		}else{
			AppUtils.sendLocalBroadcast("Stop_Download",scheduler.context,null);
		}
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager", scheduler.context, null);

		// The next download starts only when online use is allowed; otherwise the queue waits for
		// a later trigger.
		if(AppUtils.isOnlineAllowed(scheduler.context)){
			scheduler.startNext();
		}
	}


	public DownloadTask(DownloadScheduler scheduler, UploadRequest request) {
		super();
		this.scheduler = scheduler;
		this.request = request;
		apiClient = new ServerRequest(scheduler.context);
	}



	private Integer runDownload() {
		Integer result = 0;
		// An exception or OutOfMemoryError escaping downloadFile leaves the result at 0.
		try {
			result = downloadFile(request);
		} catch (Exception e) {
			AppUtils.sendLog(287, "URL " + request.url + " Error:" + e.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e.printStackTrace();
		} catch(OutOfMemoryError e3){
			// the download is given up with the result reached so far
		}
		return result;
	}

	/**
	 * Returns 0 when setup fails before a response code is read, and the HTTP response code
	 * otherwise; the real outcome is left in the progress field.
	 */
	private int downloadFile(UploadRequest req) {
		// Only spaces are escaped; other characters reach new URL as they are.
		String urlStr = req.url.replace(" ", "%20");
		String videoId = req.uploadKey;
		File file = null;
		DataVO data = null;
		String prefix = "";
		if(request.data != null){
			data = req.data;
			// The prefix puts the item's optional name in front of user-facing error messages.
			prefix = req.data.getOptionalName() + " ";
		}
		// With external storage mounted, each type gets its own folder under externalStorageDir;
		// without it, video and audio fail at once while pdf and zip files go through
		// AppUtils.getAppFile.
		if(AppUtils.isExternalStorageMounted()){
			if(data != null && data.getType().equalsIgnoreCase("v")){
				File rootFolder = new File(StorageConstants.externalStorageDir + "/AXIS_MF/Videos");
				if(!rootFolder.exists()){
					rootFolder.mkdirs();
				}
				file = new File(rootFolder.toString(),videoId + ".mp4");
			}else if(data != null && data.getType().equalsIgnoreCase("audio")){
				File rootFolder = new File(StorageConstants.externalStorageDir + "/AXIS_MF/Audios");
				if(!rootFolder.exists()){
					rootFolder.mkdirs();
				}
				file = new File(rootFolder.toString(),videoId + ".mp3");
			}else if(data != null && data.getType().equalsIgnoreCase("pdf")){
				File rootFolder = new File(StorageConstants.externalStorageDir + "/AXIS_MF/PDF");
				if(!rootFolder.exists()){
					rootFolder.mkdirs();
				}
				file = new File(rootFolder.toString(),videoId + ".pdf");
			}else if(videoId.contains("cat")){
				File rootFolder = new File(StorageConstants.externalStorageDir + "/AXIS_MF/ZIPS");
				if(!rootFolder.exists()){
					rootFolder.mkdirs();
				}
				file = new File(rootFolder.toString(),videoId + ".zip");
			}
		}else{
			if(data != null && ( data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
				// isNewNotification only decides the boolean passed to addNotification; the
				// notification is added in both cases.
				if(LocalDataStore.getInstance().isNewNotification("265", videoId)){
					AppUtils.addNotification(videoId, 9006, prefix + scheduler.context.getResources().getString(R.string.video_download_error), false,0);
				}else{
					AppUtils.addNotification(videoId, 9006, prefix + scheduler.context.getResources().getString(R.string.video_download_error), true,0);
				}
				if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
					AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,22, 9006, true);
				}
				AppUtils.sendLog(265, "No Space In Sdcard :" + file,AppState.getInstance().getDeviceIdentifier(scheduler.context),scheduler.context);
				return 0;
			}else if(data != null && data.getType().equalsIgnoreCase("pdf")){
				file = AppUtils.getAppFile("/AXIS_MF/PDF", scheduler.context, videoId + ".pdf");
			}else if(videoId.contains("cat")){
				file = AppUtils.getAppFile("/AXIS_MF/ZIPS", scheduler.context, videoId + ".zip");
			}
		}

		URL url;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e2) {
			if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
				if(data != null){
					if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.wrong_url_error),videoId,22, 0, true);
					}else{
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.wrong_url_error),videoId,23, 0, true);
					}
				}
			}
			AppUtils.sendLog(288, "URL " + urlStr + " Error:" + e2.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e2.printStackTrace();
			return 0;
		}

		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) url.openConnection();
			// An existing file whose stored percentage is 0 or -1 is recreated empty, so the
			// download restarts from zero; otherwise its length becomes the resume offset, for
			// example a 300000-byte file sends Range: bytes=300000-.
			if (file != null && file.exists()) {
                int percentageDownloaded = LocalDataStore.getInstance().getPercentageDownload(videoId);
                if(percentageDownloaded == 0 || percentageDownloaded == -1){
                    file.delete();
                    file.createNewFile();
                }
                this.downloadedBytes = file.length();
			}
			// resume from the bytes already on disk
			connection.setRequestProperty("Range", "bytes=" + this.downloadedBytes + "-");
			connection.setDoInput(true);
        	// Only a connect timeout of 10 seconds is set; no read timeout is set here.
        	connection.setConnectTimeout(10000);
		} catch (Exception e2) {
			if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
				if(data != null){
					if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.wrong_url_error),videoId,22, 0, true);
					}else{
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.wrong_url_error),videoId,23, 0, true);
					}
				}
			}
			AppUtils.sendLog(112, "URL " + urlStr + " Error:" + e2.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e2.printStackTrace();
			return 0;
		}

		InputStream input = null;
		FileOutputStream output;
		int responseCode = 0;
		byte data1[] = new byte[1024];
		long totalContent = 0;

		try {
			connection.connect();
			// Adds the bytes on disk to the reported remaining length so totalContent is the full
			// file size when the range is honoured, for example 300000 on disk plus 700000
			// remaining gives 1000000.
			totalContent = connection.getContentLength() + file.length();
			if(file.getAbsolutePath().startsWith("/data")){
				// internal storage keeps a 20 MB reserve
				if(AppUtils.bytesToMb(AppUtils.getFreeInternalBytes()) - 20 < AppUtils.bytesToMb(totalContent)){
					if(data != null){
						if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
							if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
								AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,22,9008, true);
							}
						}else{
							if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
								AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,23, 9008, true);
							}
						}
					}
					if(!videoId.contains("cat")){
						if(LocalDataStore.getInstance().isNewNotification("9008", videoId)){
							AppUtils.addNotification(videoId, 9008, prefix + scheduler.context.getResources().getString(R.string.video_download_error), false,0);
						}else{
							AppUtils.addNotification(videoId, 9008, prefix + scheduler.context.getResources().getString(R.string.video_download_error), true,0);
						}
					}
					AppUtils.sendLog(9008, "Low cache Memory for Video download :" + file.getAbsolutePath(),AppState.getInstance().getDeviceIdentifier(scheduler.context),scheduler.context);
					return 0;
				}
			}else{
				// External storage has no reserve; the download fails only when the total is
				// larger than the free space in MB.
				if(AppUtils.bytesToMb(AppUtils.getFreeExternalBytes()) < AppUtils.bytesToMb(totalContent)){
					if(data != null){
						if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
							if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
								AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,22, 265, true);
							}
						}else{
							if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
								AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,23, 265, true);
							}
						}
					}
					if(!videoId.contains("cat")){
						if(LocalDataStore.getInstance().isNewNotification("265", videoId)){
							AppUtils.addNotification(videoId, 265, prefix + scheduler.context.getResources().getString(R.string.video_download_error), false,0);
						}else{
							AppUtils.addNotification(videoId, 265, prefix + scheduler.context.getResources().getString(R.string.video_download_error), true,0);
						}
					}
					AppUtils.sendLog(265, "No Space In Sdcard :" + file.getAbsolutePath(),AppState.getInstance().getDeviceIdentifier(scheduler.context),scheduler.context);
					return 0;
				}
			}

			// The response code is read only after the space check passes, so a space failure
			// returns 0 rather than a code.
			responseCode = connection.getResponseCode();

		} catch (IOException e2) {
			if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
				if(data != null){
					if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.server_connection_error),videoId,22, 0, true);
					}else{
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.server_connection_error),videoId,23, 0, true);
					}
				}
			}
			AppUtils.sendLog(112, "URL " + urlStr + " Error:" + e2.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e2.printStackTrace();
			return 0;
		}

		try {
			input = new BufferedInputStream(connection.getInputStream());
		} catch (IOException e) {
			if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(videoId)){
				if(data != null){
					if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
						AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,22, 0, true);
					}else{
						AppUtils.showNotification(scheduler.context, prefix + scheduler.context.getResources().getString(R.string.video_download_error),videoId,23, 0, true);
					}
				}
			}
			AppUtils.sendLog(351, "URL " + urlStr + " Error:" + e.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e.printStackTrace();
			// The response code is returned so the task still finishes through onPostExecute with
			// progress unchanged.
			return responseCode;
		}

		try {
			// Appends when resuming and overwrites when starting from zero or when the server
			// sends the whole file.
			if (this.downloadedBytes == 0 || responseCode == HttpURLConnection.HTTP_OK) {
				// Example: with 300000 bytes on disk and a 200 reply of 1000000 bytes,
				// totalContent drops from 1300000 to 1000000 and counting restarts at zero.
				totalContent -= this.downloadedBytes;
				this.downloadedBytes = 0;
				output = new FileOutputStream(file);
			} else {
				output = new FileOutputStream(file, true);
			}
		} catch (FileNotFoundException e) {
			if(StorageConstants.storagePath != null && StorageConstants.storagePath.equalsIgnoreCase(request.uploadKey)){
				if(data != null){
					if((data.getType().equalsIgnoreCase("v") || data.getType().equalsIgnoreCase("audio"))){
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.file_not_found_error),videoId,22, 0, true);
					}else{
						AppUtils.showNotification(scheduler.context, scheduler.context.getResources().getString(R.string.file_not_found_error),videoId,23, 0, true);
					}		
				}
			}
			AppUtils.sendLog(350, "URL " + urlStr + " Error:" + e.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e.printStackTrace();
			return responseCode;
		}

		int currentPercentage = 0;
		// A total of zero or less skips the loop entirely, leaving the opened file as it is and
		// progress unchanged.
		if (totalContent > 0) {
			try {
				while ((this.bytesRead = input.read(data1)) != -1) {
					// The stop check comes before the write, so the chunk just read is dropped; a
					// file deleted during the download also removes its downloading record.
					if (stopped || !file.exists()) {
						if (!file.exists()) {
							LocalDataStore.getInstance().deleteRecord(videoId, "video_downloading_table", "_videocid");
						}
						break;
					}
					this.downloadedBytes += this.bytesRead;
					currentPercentage = progress;
					// Percent uses a long product before dividing, for example 512000 of 1000000
					// bytes gives 51; only a change is stored and published, so updates come about
					// once per percent.
					this.progress = (int) ((this.downloadedBytes * 100L) / totalContent);
					if (currentPercentage != progress) {
						LocalDataStore.getInstance().updateVideoDownloadStatus(videoId, progress + "", "true");
						publishProgress(progress);
					}
					// The status for a new percentage is stored before its chunk is written.
					output.write(data1, 0, this.bytesRead);
				}
			} catch (Exception e) {
				AppUtils.sendLog(350, "URL " + urlStr + " Error:" + e.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
				e.printStackTrace();
				try {
					output.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					input.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				connection.disconnect();
				return responseCode;
			}
		}

		try {
			// Flush and close are reached both at the end of the stream and after a stop or file
			// deletion breaks the loop.
			output.flush();
			output.close();
			input.close();
		} catch (IOException e) {
			AppUtils.sendLog(110, "URL " + urlStr + " Error:" + e.toString(), AppState.getInstance().getDeviceIdentifier(scheduler.context), scheduler.context);
			e.printStackTrace();
		}
		return responseCode;
	}

	/**
	 * Only sets the flag; the loop notices it on the next chunk and finishDownload stores the
	 * status as still downloading.
	 */
	public final void stop() {
		stopped = true;
	}

	@Override
	public final void update(Observable observable, Object value) {
		// "paused" sets both flags so finishDownload stores the status with "false"; a Boolean
		// true only stops, and a Boolean false changes nothing.
		if (value.equals("paused")) {
			paused = true;
			stopped = true;
		} else if ((Boolean) value == true) {
			stopped = true;
		}
	}
}
