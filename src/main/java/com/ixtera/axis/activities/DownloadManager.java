/*
 * Shows either the download panel or the upload panel, chosen by the "type" string inside the
 * "bundle" extra. One TransferUpdateReceiver listens for the two update actions while the screen
 * is resumed. The session timer is started on resume and stopped on stop only when another package
 * is in front.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.AppUtils;
import unnamed.DownloadManagerScreen;
import unnamed.DownloadScreen;
import unnamed.TransferUpdateReceiver;

/**
 * 
 *	Download Manager shows Downloading process and Uploading process	
 */
public class DownloadManager extends Activity{
	
	private DownloadScreen downloadPanel;
	private DownloadManagerScreen uploadPanel;
	private TransferUpdateReceiver receiver;
	
	public static DownloadScreen getDownloadPanel(DownloadManager manager){
		return manager.downloadPanel;
	}
	
	public static DownloadManagerScreen getUploadPanel(DownloadManager manager){
		return manager.uploadPanel;		
	}
	
	@Override
	public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Created once here and registered and unregistered again on every resume/pause pair.
        receiver = new TransferUpdateReceiver(this, (byte) 0);
        Bundle downloadScreenBundle =	getIntent().getExtras().getBundle("bundle");
		String downloadType = downloadScreenBundle.getString("type");
		// Any value other than "download" (ignoring case) builds the upload panel instead.
		if(downloadType.equalsIgnoreCase("download")){					
			this.downloadPanel = new DownloadScreen(this);	
			this.downloadPanel.build();	
			setContentView(this.downloadPanel.getView());
		} else { 
			uploadPanel	= new DownloadManagerScreen(this);
			uploadPanel.buildView(); 
			setContentView(uploadPanel.getRootView());	
		}
		
	}
	
	@Override
	public void onPause(){

		// Unregistering here pairs with the registration in onResume, so the receiver is never
		// registered twice.
		AppUtils.unregisterLocalReceiver(this, receiver);
		super.onPause();
	}
	
	@Override
	public void onBackPressed(){
		finish();
	}
	
	@Override
	protected void onResume() {
		IntentFilter intfilter = new IntentFilter();
		// The filter has priority 1 and covers both the download and the upload update actions.
		intfilter.setPriority(1);
		intfilter.addAction("Update_DownloadMAnager");
		intfilter.addAction("Update_UploadMAnager");
		AppUtils.registerLocalReceiver(this, intfilter, receiver);
		AppUtils.startSessionTimer();
		super.onResume();
	}

	@Override
    public void onStop() {
        // Switching between this app's own screens keeps the session timer running.
        if(!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) 
            AppUtils.stopSessionTimer(this);
        super.onStop();
    }

}
