/*
 * Runs the app's first screen: onCreate switches to a Japanese or French locale when the device
 * locale's display name matches, inflates the splash layout, sizes the artwork from the display,
 * and then starts the startup work through SplashStartRunnable. Helper classes outside the
 * activity (the handler, the runnables, the receiver and SplashTask) reach its private state
 * through the static accessors. They report back through onSplashTaskResult,
 * checkDeviceRegistration and showMessage. A local broadcast receiver is registered once in
 * onResume and removed in onDestroy. Result strings from the task choose the dialog, and the
 * dialogs' button listeners decide whether to open settings, continue or finish.
 */
package com.ixtera.axis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.custom.ImageThumbLayout;

import java.util.Locale;

import unnamed.ActionDialog;
import unnamed.AppDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ContinueClickListener;
import unnamed.DialogConfirmListener;
import unnamed.DialogDismissFinishListener;
import unnamed.InfoImageLoader;
import unnamed.LocalDataStore;
import unnamed.OfflineLimitRunnable;
import unnamed.PasscodeCheckListener;
import unnamed.ServerRequest;
import unnamed.SettingsOpenListener;
import unnamed.SplashBroadcastReceiver;
import unnamed.SplashHandler;
import unnamed.SplashInfoRunnable;
import unnamed.SplashStartRunnable;
import unnamed.SplashTask;

/**
 * SplashScreenActivity - First activity displayed in the application.Applcation
 * level information thats to be retrieved for initial setup of the application
 * will retrieved in this activity
 * 
 */

public class SplashScreenActivity extends Activity {

	private ProgressBar progressBar;
	private ServerRequest helper;
	private String dataPath;
	private String userId;
	/**
	 * The running or most recent SplashTask; onActivityResult checks its status before it starts
	 * another, and helpers replace it through setLoadTask.
	 */
	private SplashTask loadTask;
	private Typeface typeface;
	View rootView;
		
	private SplashBroadcastReceiver finishReceiver;
	/**
	 * Set on the first registration so that repeated onResume calls do not register finishReceiver
	 * again; it is not cleared here, so the receiver stays registered until onDestroy.
	 */
	private boolean receiverRegistered;
	
	/**
	 * Built with a reference back to this activity at construction time and handed to helpers
	 * through getHandler.
	 */
	private Handler handler = new SplashHandler(this);

	/**
	 * Started on a new thread by onActivityResult when the SplashTask class cannot be loaded.
	 */
	public Runnable retryRunnable = new SplashInfoRunnable(SplashScreenActivity.this);

	public Runnable finishRunnable = new OfflineLimitRunnable(SplashScreenActivity.this);

	// Accessors used by the splash helper classes
	public static String getDataPath(SplashScreenActivity activity) {
		return activity.dataPath;
	}

	public static ProgressBar getProgressBar(SplashScreenActivity activity) {
		return activity.progressBar;
	}

	/**
	 * Lets a helper replace the tracked task, which onActivityResult then checks before starting
	 * another one.
	 */
	public static void setLoadTask(SplashScreenActivity activity, SplashTask task) {
		activity.loadTask = task;
	}

	public static SplashTask getLoadTask(SplashScreenActivity activity) {
		return activity.loadTask;
	}

	public static Handler getHandler(SplashScreenActivity activity) {
		return activity.handler;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Obtains the database helper instance before any layout work; the returned value is
			// not kept.
			AppDatabaseHelper.getInstance(SplashScreenActivity.this);
			try {
				// Compares the locale's display name with localized strings: a name containing the
				// japanese resource text selects ja-JP, and one containing the french text selects
				// fr-rFR. Any failure is printed and startup continues in the current locale.
				String defaultLocale = Locale.getDefault().getDisplayName();
				if(defaultLocale.contains(getResources().getString(R.string.japanese))) {
					AppUtils.setLocale(getBaseContext(), "ja-JP");
				} else if(defaultLocale.contains(getResources().getString(R.string.french))) {
					AppUtils.setLocale(getBaseContext(), "fr-rFR");
				}
			} catch(Exception ex) {
				System.out.println(ex.toString());
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = (RelativeLayout) inflater.inflate(R.layout.splashscreen, null);
			setContentView(rootView);
			
			helper = new ServerRequest(this);
			
			finishReceiver= new SplashBroadcastReceiver(this);
			
			// The font is loaded once and reused for the splash text and for every label in
			// showPasswordDialog.
			typeface = Typeface.createFromAsset(getAssets(),
					"myriad.otf");
			int height = getWindowManager().getDefaultDisplay().getHeight();
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// The action height is a tenth of the display height, truncated: a 1920-pixel-tall
			// screen gives 192.
			int actionheight = (int) (height * 0.1);

			AppUtils.applyNavBarHeight(SplashScreenActivity.this, null, actionheight);
			
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
			
			ImageThumbLayout logoThumb = (ImageThumbLayout) rootView.findViewById(R.id.splashlogo);
			InfoImageLoader imageLoader = new InfoImageLoader(SplashScreenActivity.this);
			// The top image is drawn at four fifths of the display width and the bottom logo at
			// half of it, so a 1080-pixel-wide screen gives 864 and 540. Both pass empty name and
			// URL strings along with a drawable resource.
			imageLoader.requestImage((ImageThumbLayout)rootView.findViewById(R.id.splashtop), "", "", 0, AppState.getInstance().largeSize, (width * 4) / 5, 291, true, R.drawable.dronaicon, false);
			imageLoader.requestImage(logoThumb, "", "", 0, AppState.getInstance().largeSize, width/2, 291, true, R.drawable.splash_logo_bottom, false);
			TextView splashText = (TextView) rootView.findViewById(R.id.splashtext);
			splashText.setTypeface(typeface);
			splashText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			splashText.setText("Powered by:");
			// The device identifier keys the LocalDataStore lookups; checkDeviceRegistration and
			// the helpers read it through getDataPath.
			dataPath = AppState.getInstance().getDeviceIdentifier(SplashScreenActivity.this);
		} catch (Error ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		 try {
			 // onCreate already runs on the UI thread, so runOnUiThread executes
			 // SplashStartRunnable immediately rather than posting it.
			 runOnUiThread(new SplashStartRunnable(this,""));	    							
		  } catch(Exception e) {
			  e.printStackTrace();
		  } catch (Error ex){
			  ex.printStackTrace();
		  }
			 	        
	}       

	/**
	 * Shows the dialog matching the splash task result, if this activity is on top,
	 * and hides the progress bar.
	 */
	public static void onSplashTaskResult(SplashScreenActivity activity, String result) {
		try {
			// Dialogs appear only while AppUtils.getTopClassName reports this activity on top;
			// otherwise no dialog is shown.
			if (AppUtils.getTopClassName(activity).equalsIgnoreCase(activity.getClass().getName())) {
				if (result != null && !result.equalsIgnoreCase("activitydestroyed")) {
					// offline, and any result that matches no named case, gets the no-connectivity
					// dialog with settings and ignore buttons. timedout gets a message dialog with
					// the finish flag set, and wrongsettings gets the proxy-settings dialog.
					if (result != null && result.equalsIgnoreCase("offline")) {
						activity.showConfirmDialog(activity.getResources().getString(R.string.no_connectivity),
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.gotosettings),
								activity.getResources().getString(R.string.ignore));
					} else if (result != null && result.equalsIgnoreCase("timedout")) {
						activity.showMessageDialog(activity.getResources().getString(R.string.connection_timeout_exception), true);
					} else if (result != null && result.equalsIgnoreCase("wrongsettings")) {
						activity.showConfirmDialog(activity.getResources().getString(R.string.wrongproxysettings),
								activity.getResources().getString(R.string.server_connection_error),
								activity.getResources().getString(R.string.gotosettings),
								activity.getResources().getString(R.string.ignore));
					} else if (result == null || !result.equalsIgnoreCase("activitydestroyed")) {
						activity.showConfirmDialog(activity.getResources().getString(R.string.no_connectivity),
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.gotosettings),
								activity.getResources().getString(R.string.ignore));
					}
				} else {
					// A null or activitydestroyed result reaches this branch and gets the same
					// no-connectivity dialog.
					activity.showConfirmDialog(activity.getResources().getString(R.string.no_connectivity),
							activity.getResources().getString(R.string.systemmessage),
							activity.getResources().getString(R.string.gotosettings),
							activity.getResources().getString(R.string.ignore));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the dialog choice even when that choice threw, so the spinner is hidden
		// for every result.
		activity.progressBar.setVisibility(View.GONE);
	}
		
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Priority 1 and the two action names decide which local broadcasts reach finishReceiver.
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1);
		filter.addAction("finish_splash");
		filter.addAction("action_splashtaskfinished");
		if (!receiverRegistered) {
			AppUtils.registerLocalReceiver(SplashScreenActivity.this, filter, finishReceiver);
			receiverRegistered = true;
		}
		super.onResume();
	}

	public static void showMessage(SplashScreenActivity activity, String message) {
		activity.showMessageDialog(message, false);
	}
	
	@SuppressWarnings("deprecation")
	private void showMessageDialog(String message,boolean isMustFinish){
		    ActionDialog dialog = new ActionDialog(SplashScreenActivity.this);
			dialog.showMessage(null, null, message, getResources().getString(R.string.systemmessage), true);
			dialog.getOkButton().setOnClickListener(new DialogConfirmListener(SplashScreenActivity.this, dialog, isMustFinish));
	}
	
	@SuppressWarnings("deprecation")
	public final void showPasswordDialog(String desc, String title,String yesText,String noText){
		final ActionDialog dialog = new ActionDialog(SplashScreenActivity.this);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);

		View view = LayoutInflater.from(SplashScreenActivity.this).inflate(R.layout.dialog, null);

		// requestWindowFeature has to come before setContentView, because the window rejects
		// feature requests after content has been set.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
		dialog.setTitle(title);

        Button yesButton = (Button) view.findViewById(R.id.yes);
        Button noButton = (Button) view.findViewById(R.id.no);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.description);
        EditText editText = (EditText) view.findViewById(R.id.edittext);
		// The password entry is kept to one line.
		editText.setSingleLine(true);
        descriptionTextView.setTypeface(typeface);
        editText.setTypeface(typeface);
        // Setting Dialog Message
        descriptionTextView.setText(desc);
        editText.setVisibility(View.VISIBLE);
        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);
        yesButton.setText(yesText);
        noButton.setText(noText);
        editText.setHint(getResources().getString(R.string.password));
        yesButton.setOnClickListener(new PasscodeCheckListener(SplashScreenActivity.this,dialog,editText));
        noButton.setOnClickListener(new DialogDismissFinishListener(SplashScreenActivity.this, dialog));
        dialog.show();
	}
	
	
	
	/**
	 * Showing Alert Dialog Box
	 */
	private void showConfirmDialog(String message,String title, String actionText, String nonActionText) {
		@SuppressWarnings("deprecation")
		ActionDialog dialog = new ActionDialog(SplashScreenActivity.this);
		dialog.showMessage(actionText, nonActionText, message, title, false);
		// Yes is handled by SettingsOpenListener and no by ContinueClickListener; both receive
		// this dialog.
		dialog.getYesButton().setOnClickListener(new SettingsOpenListener(SplashScreenActivity.this, dialog));
		dialog.getNoButton().setOnClickListener(new ContinueClickListener(SplashScreenActivity.this, dialog));
	}

	/**
	 * Returns "9" and stops when the last offline day is "9" and the call is not silent. Otherwise
	 * it returns null after one of two steps: if a device_id row for this device exists in
	 * user_id_table, the stored auth response goes to AppUtils.handleAuthResponse; if not, the
	 * activity finishes. For example, offline day "9" with slient true still goes on to the
	 * registration lookup.
	 */
	public static String checkDeviceRegistration(SplashScreenActivity instance,Boolean slient){
		String finishAction = null;
		String offlineDay = LocalDataStore.getInstance().getLastOfflineDay();
		if(offlineDay.equals("9") && !slient){
				finishAction = "9";
		} else {
		if(LocalDataStore.getInstance().recordExists(instance.dataPath, "user_id_table", "device_id")){
			instance.userId=LocalDataStore.getInstance().getAuthResponse(instance.dataPath);
			AppUtils.handleAuthResponse(instance.userId, instance.dataPath, instance, false, false);					
		} else {
			instance.finish();	
		}
	}
		return finishAction;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 11 starts work. A new SplashTask begins unless the tracked one is still
		// RUNNING, so coming back from another screen does not start a second task at the same
		// time.
		switch (resultCode) {
		case 11: {
			if(loadTask!=null&&loadTask.getStatus()==AsyncTask.Status.RUNNING){
			
			} else { 
				try {
					loadTask = new SplashTask(this);
					loadTask.execute(false);
					} catch(NoClassDefFoundError e){
						try {
							new Thread(retryRunnable).start();
						} catch(Exception ex){
							ex.printStackTrace();
						}
					}
			}		
			
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

		
	@Override
	protected void onDestroy() {
		// Pairs with the one-time registration in onResume.
		AppUtils.unregisterLocalReceiver(SplashScreenActivity.this,finishReceiver);
		super.onDestroy();
	}
	
}
