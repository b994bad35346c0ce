/*
 * Keeps application-wide mutable state in one lazily created instance: dialog lists, selected ids,
 * loaded metadata and content, download and upload maps, size values and status flags. Callers get
 * it through getInstance and then read and write the public fields directly, with no locking, so
 * writers on different threads must coordinate themselves. The constructor fills the lists, maps,
 * meta and several strings so readers find empty values rather than null, while references such as
 * content and currentActivity stay null until assigned.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.MetaVO;
import com.ixtera.axis.vo.PendingAccessVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Singleton class for persisting application state across the application.
 */
public final class AppState {

	public ArrayList<DialogThemeActivity> dialogStack;

	/**
	 * Stack of all the queued dialogs.
	 */
	public ArrayList<DialogThemeActivity> dialogQueue;

	/**
	 * List of pending dialogs.
	 */
	public ArrayList<DialogThemeActivity> pendingDialogs;
	public UploadTaskMap uploads;
	public ArrayList<Integer> selectedIds;
	public MetaVO meta;
	public ContentVO content;
	public DownloadTaskMap downloads;
	public String ackType;
	public PendingAccessVO pendingAccess;
	public StopWatch sessionTimer;
	public Activity currentActivity;
	public String userId;
	private static AppState instance;
	public boolean isDownloading;
	public boolean isOfflineMode;
	public boolean isLoading;
	public int mediumSize;
	public int smallSize;
	public int mode;
	public int navBarHeight;
	private String deviceId;
	public int smallestSize;
	public int largeSize;
	public boolean isTaskRunning;
	public boolean isSplashShown;
	public String wifiId;
	public String selectedCategory;
	int newContentCount;
	int downloadedCount;
	int reminderCount;
	String pendingLogMessages;
	String pendingLogCodes;
	/**
	 * Weak keys let an entry vanish once its key string is no longer strongly held, so a lookup
	 * can miss even after a put.
	 */
	private Map<String, UploadRequest> viewCache;

	private AppState() {
		mode = 1;
		pendingLogMessages = "";
		pendingLogCodes = "";
		dialogStack = new ArrayList<DialogThemeActivity>();
		dialogQueue = new ArrayList<DialogThemeActivity>();
		pendingDialogs = new ArrayList<DialogThemeActivity>();
		selectedIds = new ArrayList<Integer>();
		meta = new MetaVO();
		ackType = "";
		viewCache = Collections
				.synchronizedMap(new WeakHashMap<String, UploadRequest>());
		downloads = new DownloadTaskMap();
		uploads = new UploadTaskMap();
		selectedCategory = "";
	}

	/**
	 * Method for getting singleton instance of this class.
	 */
	public static synchronized AppState getInstance() {
		// Synchronized, so two threads racing on the first call cannot each build an instance.
		if (instance == null)
			instance = new AppState();
		return instance;
	}

	public final String getDeviceIdentifier(Context context) {
		// The lookup repeats only until a non-null value is found, which is then cached; if both
		// sources return null, the next call tries again.
		if (deviceId == null) {
			deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			if (deviceId == null) {
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		}
		return deviceId;
	}
}
