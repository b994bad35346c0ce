/*
 * Hosts a SettingsPanel that builds and owns the settings view and reports the outcome to whoever
 * started this screen. Back press, child results and the lifecycle methods drive that panel and
 * keep AppState.isLoading set from onResume until onStop.
 */
package com.ixtera.axis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ServerRequest;
import unnamed.SettingsPanel;

public class SettingsActivity extends Activity {

	SettingsPanel settingsView;
	ServerRequest helper;
	public boolean resultFlag;
	private boolean started;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ServerRequest(this);

		boolean intentFlag = false;
		// The flag stays false when the launch intent has no extras or no "splashscreen" entry.
		if (getIntent().getExtras() != null)
			intentFlag = getIntent().getExtras().getBoolean("splashscreen");

		settingsView = new SettingsPanel(this);
		settingsView.buildView(intentFlag);
		// Pairs with deleteObservers in onDestroy.
		AppUtils.registerObservers(settingsView);

		setContentView(settingsView.getView());

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onBackPressed() {

		// Back sends result 5 once a child screen has returned result 4, and 11 otherwise.
		if (resultFlag)
			settingsView.finishWith(5);
		else
			settingsView.finishWith(11);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {

		settingsView.deleteObservers();
		started = true;

		super.onDestroy();
	}

	@Override
	public void onResume() {
		AppState.getInstance().isLoading = true;
		settingsView.updateChannelLabel();
		AppUtils.startSessionTimer();

		super.onResume();
	}

	@Override
	public void onStop() {
		AppState.getInstance().isLoading = false;

		if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis"))
			AppUtils.stopSessionTimer(this);
		super.onStop();
	}

	public final void openActivity(Intent intent) {
		settingsView.resetProxyToggle();
		// Children started here use request code 2. Only their result code is checked in
		// onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result codes 2 and 3 both close this screen with result 5, while 4 only sets resultFlag
		// for the next back press.
		switch (resultCode) {
		case 2:
			setResult(5);
			finish();
			break;
		case 3:
			setResult(5);
			finish();
			break;
		case 4:
			resultFlag = true;
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public final boolean hasBeenDestroyed() {
		return started;
	}
}
