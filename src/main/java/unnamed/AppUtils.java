package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.DynamicSurveyActivity;
import com.ixtera.axis.activities.EventScreenActivity;
import com.ixtera.axis.activities.FacebookAnotherExample;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.activities.LoginScreen;
import com.ixtera.axis.activities.NewsLetterActivity;
import com.ixtera.axis.activities.NotificationScreenActivity;
import com.ixtera.axis.activities.RegistrationForm;
import com.ixtera.axis.activities.SubscriptionScreenActivity;
import com.ixtera.axis.activities.SurveyActivity;
import com.ixtera.axis.activities.VideoScreenActivity;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.recievers.AlarmReciever;
import com.ixtera.axis.services.BackGroundContentReciever;
import com.ixtera.axis.vo.AcessVO;
import com.ixtera.axis.vo.CategoryVO;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.NotificationsVO;
import com.ixtera.axis.vo.PendingAccessVO;
import com.ixtera.axis.vo.SeamlessDataVO;
import com.ixtera.axis.vo.SlidesVO;
import com.ixtera.axis.vo.UploadedVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and keeps no field apart from TAG, so all mutable state it reads and
 * writes lives in the AppState and LocalDataStore singletons and in shared preferences.
 */
public class AppUtils {

	/**
	 * Log tag for the Log calls here and the prefix of the message unzip prints before rethrowing
	 * an IOException; it is public and not final, so other classes can read or reassign it.
	 */
	public static String TAG = AppUtils.class.getSimpleName();

	/**
	 * Compares serviceName with each running service's fully qualified class name, so callers must
	 * pass a name such as BackGroundContentReciever.class.getName(), as startBackgroundService
	 * does; a simple class name never matches. Integer.MAX_VALUE asks for every running service
	 * the manager reports, and the loop stops at the first match.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static void markContentAccessed(Context context, DataVO vo, boolean isSearch, ServerRequest request) {
		// ackType is shared state in AppState; setting it to "n" here is what makes the request
		// below send type "n", and it overwrites any "p", "prefetch" or "recommend" value left by
		// fetchContentByType.
		AppState.getInstance().ackType = "n";
		vo.setViews(vo.getViews() + 1);

		// The refresh broadcast is sent only when the marker flag actually flips from on to off,
		// so lists are redrawn once without the marker rather than on every access.
		if (vo.isExclaimOn()) {
			vo.setExclaimOn(false);
			sendLocalBroadcast("refresh_view", context, null);
		}

		if (isSearch) {
			vo.setFromSearch(true);
		}

		// The new view count, the cleared marker and the search flag are saved before the access
		// is reported, so the stored copy already reflects this access if the report fails.
		request.saveContent(vo);
		// Builds the body from the user id, the content id and the freshly set ackType under the
		// keys uid, cid and type, and posts it to ListAccessed.aspx with code 276.
		request.sendServerRequest(context, ServerRequest.buildMapped(AppState.getInstance().userId, vo.getCid(), AppState.getInstance().ackType, "uid", "cid", "type").toString(), "ListAccessed.aspx", false, 276);
	}

	/**
	 * Only whitespace counts as blank: "  " gives true, " a " gives false. value must not be null,
	 * since trim is called on it directly.
	 */
	public static boolean isBlank(String value) {
		return value.trim().length() == 0;
	}

	/**
	 * The action string names the event that receivers registered through registerLocalReceiver
	 * listen for, for example "refresh_view" or "action_update_Grid"; delivery stays inside this
	 * process.
	 */
	public static void sendLocalBroadcast(String notification, Context context, Bundle extras) {
		Intent intent = new Intent();
		intent.setAction(notification);

		// Extras travel nested under the single key "bundle", so a receiver must call
		// getBundleExtra("bundle") rather than look for the keys on the intent itself.
		if (extras != null) {
			intent.putExtra("bundle", extras);
		}

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {

		// Any exception from unregistering is printed and swallowed, so teardown code that calls
		// this carries on past it.
		try {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pair each call with unregisterLocalReceiver on the same receiver instance; both go through
	 * the LocalBroadcastManager obtained from the given context.
	 */
	public static void registerLocalReceiver(Context context, IntentFilter intentFilter, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
	}

	/**
	 * Copies the author details of the matching category onto the content.
	 */
	public static boolean applyAuthorInfo(ArrayList<CategoryVO> categories, DataVO vo) {
		// Walks the categories in order and stops at the first whose name equals the content's
		// speaker ignoring case; its designation and description are copied onto vo even when they
		// are empty.
		boolean isAvailable = false;

		for (int i = 0; i < categories.size(); i++) {
			CategoryVO categoryVO = categories.get(i);

			if (categoryVO.getName().equalsIgnoreCase(vo.getSpeaker())) {
				vo.setAuthorDesignation(categoryVO.getDesignation());
				vo.setAuthorDescription(categoryVO.getDescription());
				// true only when at least one of the two copied fields is non-empty; a matching
				// category with both fields "" still overwrites vo's fields but yields false, and
				// no match leaves vo unchanged and yields false.
				isAvailable = !categoryVO.getDesignation().equals("") || !categoryVO.getDescription().equals("") ? true : false;
				break;
			}
		}

		return isAvailable;
	}

	public static void clearCategoryCache(Context context) {
		// The category list is read from the shared meta before it is cleared below, because the
		// cached file names are derived from the category names.
		ArrayList<CategoryVO> categories = AppState.getInstance().meta.getCategoryarray();
		for (int i = 0; i < categories.size(); i++) {
			CategoryVO category = categories.get(i);
			// Each category's image is cached under externalStorageDir/APP_DATA/Images/<name>.png,
			// so a category named "News" maps to .../APP_DATA/Images/News.png. Only this external
			// copy is removed here.
			String filePath = StorageConstants.externalStorageDir + "/APP_DATA/" + "Images/" + category.getName() + ".png";
			File catImage = new File(filePath);

			if (catImage.exists()) {
				deleteRecursively(catImage);
			}
		}

		// Categories and authors are emptied in the shared meta and the result is persisted, then
		// the grid is told to redraw and a new SplashTask is started with true.
		AppState.getInstance().meta.getCategoryarray().clear();
		AppState.getInstance().meta.getAuthorarray().clear();
		LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
		sendLocalBroadcast("action_update_Grid", context, null);
		new SplashTask(context).execute(new Boolean[] { true });
	}

	@SuppressWarnings("resource")
	public static void unzip(String zipFile, String location) throws IOException {
		// Extracts every entry of the archive at zipFile into the folder location; an IOException
		// while copying reaches the caller after the archive is closed.
		File zipfile = new File(zipFile);
		// mkdir creates only the last path level; if location's parent is missing this has no
		// effect, but the mkdirs call on each entry's parent below still creates the whole chain.
		new File(location).mkdir();
		// Opened read-only; the outer finally closes it both on normal completion and when an
		// IOException is rethrown.
		ZipFile zipFile_ = new ZipFile(zipfile, ZipFile.OPEN_READ);
		try {
		for (Enumeration<?> e = zipFile_.entries(); e.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			String entryName = entry.getName();
			// The entry name may contain "../" segments, so the target is resolved and its
			// canonical form compared with the canonical root plus File.separator; the separator
			// stops a sibling folder such as location + "x" from passing the prefix test.
			File destFilePath = new File(location, entryName);

			// Skip entries that would be written outside the target directory
			if (!destFilePath.getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator)) {
				continue;
			}

			// Parents are created before the directory check, so a directory entry such as "a/b/"
			// produces location/a, while the folder b itself only appears once a file inside it
			// needs it as a parent.
			destFilePath.getParentFile().mkdirs();
			try {
				if (entry.isDirectory()) {
					continue;
				} else {
					BufferedInputStream is = new BufferedInputStream(zipFile_.getInputStream(entry));
					try {
						int currentByte;
						// The same 2048-byte size is used for the read chunk and for the output
						// buffer.
						byte data[] = new byte[2048];

						FileOutputStream fileOutputStream = new FileOutputStream(destFilePath);
						BufferedOutputStream dest = new BufferedOutputStream(fileOutputStream, 2048);

						try {
							// Each chunk writes only the currentByte bytes actually read, so the
							// last, shorter chunk is not padded; read returns -1 only at the end
							// of the entry.
							while ((currentByte = is.read(data, 0, 2048)) != -1) {
								dest.write(data, 0, currentByte);
							}
							// Flushing before the close in the finally makes sure the buffered
							// tail reaches the file before the stream is released.
							dest.flush();
						} finally {
							dest.close();
						}
					} finally {
						is.close();
					}
					continue;
				}
			} catch (IOException ioe) {
				// The error is printed with TAG and rethrown, so extraction stops at the failing
				// entry and files written for earlier entries stay on disk.
				System.out.println((new StringBuilder(String.valueOf(TAG))).append("   :    ").append(ioe).toString());
				throw ioe;
			}
		}
		} finally {
			zipFile_.close();
		}
	}

	/**
	 * Starts the share screen with the name, description and picture link as extras. context must
	 * be an Activity because of the cast, and the result comes back to that activity's
	 * onActivityResult with request code 5.
	 */
	public static void startFacebookShare(String description, String name, String picturelink, Context context) {
		Intent intent = new Intent(context, FacebookAnotherExample.class);
		intent.putExtra("name", name);
		intent.putExtra("description", description);
		intent.putExtra("picturelink", picturelink);
		((Activity) context).startActivityForResult(intent, 5);
	}

	/**
	 * Removes the four fixed image files cached in the external APP_DATA/Images folder; a file
	 * that does not exist is skipped, and deleteRecursively is used even though each path names a
	 * single file.
	 */
	public static void deleteBannerImages() {

		String filePath = StorageConstants.externalStorageDir + "/APP_DATA/" + "Images/" + "bannerImage.png";
		String splashbg = StorageConstants.externalStorageDir + "/APP_DATA/" + "Images/" + "SplashBG.png";
		String splashlogo = StorageConstants.externalStorageDir + "/APP_DATA/" + "Images/" + "SplashLogo.png";
		String chlogo = StorageConstants.externalStorageDir + "/APP_DATA/" + "Images/" + "channelimage.png";

		File banner = new File(filePath);
		File splash = new File(splashbg);
		File logo = new File(splashlogo);
		File channellogo = new File(chlogo);

		if (banner.exists()) {
			deleteRecursively(banner);
		}

		if (splash.exists()) {
			deleteRecursively(splash);
		}

		if (logo.exists()) {
			deleteRecursively(logo);
		}

		if (channellogo.exists()) {
			deleteRecursively(channellogo);
		}
	}

	/**
	 * Sets the navigation bar height, capped at the height of the back button image, and the text sizes derived from the screen density.
	 */
	public static void applyNavBarHeight(Context context, RelativeLayout linlayt, int navbarheight) {
		// The back button image is decoded on every call only to read its pixel height, which caps
		// the bar height.
		Bitmap backbutton = BitmapFactory.decodeResource(context.getResources(), R.drawable.navbackbtn);

		// When the button is shorter than the requested height, the height is lowered to it and
		// stored unconditionally, overwriting an earlier value; otherwise the request is stored
		// only if no height was stored yet. Example: a request of 120 with a 96 px button stores
		// 96; a request of 80 with the same button and a stored 100 keeps 100 in AppState but sets
		// this layout to 80.
		if (backbutton.getHeight() < navbarheight) {
			navbarheight = backbutton.getHeight();
			AppState.getInstance().navBarHeight = navbarheight;
			float densityMultiplier = context.getResources().getDisplayMetrics().density;

			// Text sizes scale with density and are truncated by the int cast: density 2.0 gives
			// 50, 44, 40 and 32; density 1.5 gives 37, 33, 30 and 24.
			AppState.getInstance().largeSize = (int) (25 * densityMultiplier);
			AppState.getInstance().mediumSize = (int) (22 * densityMultiplier);
			AppState.getInstance().smallSize = (int) (20 * densityMultiplier);
			AppState.getInstance().smallestSize = (int) (16 * densityMultiplier);
		} else {
			if (AppState.getInstance().navBarHeight == 0) {
				AppState.getInstance().navBarHeight = navbarheight;
				float densityMultiplier = context.getResources().getDisplayMetrics().density;

				AppState.getInstance().largeSize = (int) (25 * densityMultiplier);
				AppState.getInstance().mediumSize = (int) (22 * densityMultiplier);
				AppState.getInstance().smallSize = (int) (20 * densityMultiplier);
				AppState.getInstance().smallestSize = (int) (16 * densityMultiplier);
			}
		}

		// linlayt may be null, in which case only the shared sizes change; the layout params are
		// edited in place, so a non-null layout must already have params.
		if (linlayt != null) {
			linlayt.getLayoutParams().height = navbarheight;
		}
	}

	/**
	 * Sets the layout to the shared navigation bar height, working it out first when none has been
	 * stored.
	 */
	public static void syncLayoutHeight(RelativeLayout linearLayout, Activity activity) {
		if (AppState.getInstance().navBarHeight == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			// The first request is 10 percent of the display height, e.g. 800 px gives 80, which
			// applyNavBarHeight may still lower to the back button height.
			int height = (int) (display.getHeight() * 0.1);
			applyNavBarHeight(activity, linearLayout, height);
		}

		// Applied after the possible computation, so the layout ends up with whatever height
		// applyNavBarHeight stored, even when the request was larger.
		linearLayout.getLayoutParams().height = AppState.getInstance().navBarHeight;
	}

	/**
	 * context must be an Activity because the display metrics come from its window manager.
	 */
	public static String getDensityBucket(Context context) {
		String bucket = null;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Any densityDpi not matched by a case leaves bucket null, so callers must handle a null
		// return on other densities.
		switch (displayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			bucket = "ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			bucket = "mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			bucket = "hdpi";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			bucket = "hdpi";
			break;
		}
		return bucket;
	}

	/**
	 * Asks for at most one running task and reads the package of its top activity; get(0) requires
	 * the returned list to be non-empty.
	 */
	public static String getTopPackageName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		String packageName = runningTaskInfo.get(0).topActivity.getPackageName();
		return packageName;
	}

	/**
	 * Same lookup as getTopPackageName but returns the fully qualified class name of the top
	 * activity; showAlert compares it with ListActivity's class name.
	 */
	public static String getTopClassName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		String packageName = runningTaskInfo.get(0).topActivity.getClassName();
		return packageName;
	}

	/**
	 * Replaces \\uXXXX and uXXXX sequences with their characters and \\n with a line break.
	 */
	public static String unescapeUnicode(String unicodeStr) {

		// Runs two regex passes and one plain replacement, each working on the output of the one
		// before.
		StringBuffer temp = new StringBuffer();

		Pattern p = Pattern.compile("\\\\u([0-9A-Fa-f]{4})");
		Matcher m = p.matcher(unicodeStr);

		while (m.find()) {

			try {
				int code = Integer.parseInt(m.group(1), 16);
				// appendReplacement with an empty replacement copies the text between the previous
				// match and this one and drops the match itself; appendCodePoint then adds the
				// decoded character in its place.
				m.appendReplacement(temp, "");
				temp.appendCodePoint(code);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// appendTail copies the text after the last match; without it everything after the final
		// escape would be lost.
		m.appendTail(temp);
		unicodeStr = temp.toString();
		temp = new StringBuffer();
		// Second pass: a bare u followed by four hex digits is converted as well, so "u00e9" also
		// becomes é, wherever such a sequence appears in the text.
		p = Pattern.compile("u([0-9A-Fa-f]{4})");
		m = p.matcher(unicodeStr);

		while (m.find()) {

			try {
				int code = Integer.parseInt(m.group(1), 16);
				m.appendReplacement(temp, "");
				temp.appendCodePoint(code);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		m.appendTail(temp);
		unicodeStr = temp.toString();
		// The regex matches a literal backslash followed by n, i.e. the two characters \n, and
		// turns them into a real line break.
		unicodeStr = unicodeStr.replaceAll("\\\\n", "\n");
		return unicodeStr;
	}

	/**
	 * Calls finish on every non-null entry in the three dialog lists held by AppState and then
	 * empties them; entries are finished before the lists are cleared so no finished entry stays
	 * referenced.
	 */
	public static void finishAllActivities(Activity context) {

		for (int i = 0; i < AppState.getInstance().pendingDialogs.size(); i++) {
			if (AppState.getInstance().pendingDialogs.get(i) != null) {
				AppState.getInstance().pendingDialogs.get(i).finish();
			}
		}

		for (int i = 0; i < AppState.getInstance().dialogStack.size(); i++) {
			if (AppState.getInstance().dialogStack.get(i) != null) {
				AppState.getInstance().dialogStack.get(i).finish();
			}
		}

		for (int i = 0; i < AppState.getInstance().dialogQueue.size(); i++) {
			if (AppState.getInstance().dialogQueue.get(i) != null) {
				AppState.getInstance().dialogQueue.get(i).finish();
			}
		}

		// Cancels this app's notifications and resets the download, new content and reminder
		// counters to 0, so the next status bar notification from showAlert counts from 1 again.
		cancelNotifications(context);
		AppState.getInstance().dialogQueue.clear();
		AppState.getInstance().pendingDialogs.clear();
		AppState.getInstance().dialogStack.clear();
		cancelNotifications(context);
	}

	/**
	 * Builds a JSON object holding the single value under the given key.
	 */
	public static JSONObject buildJsonField(String data, String type) {
		JSONObject json = null;

		try {
			// json is assigned before put, so if put throws JSONException the method returns an
			// empty object rather than null. Example: data "42" and type "cid" give {"cid":"42"}.
			json = new JSONObject();
			json.put(type, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Stores a request that could not be sent so that it can be delivered later.
	 */
	public static void queueAccessRecord(String jsonString, String aspx, Context context) {
		// The queue lives in AppState.pendingAccess and is created on first use;
		// sendDeferredAccesses later reads the same object.
		PendingAccessVO vo = AppState.getInstance().pendingAccess;

		if (vo == null) {
			vo = new PendingAccessVO();
			AppState.getInstance().pendingAccess = vo;
		}

		AcessVO acessVO = new AcessVO();
		acessVO.setData(jsonString);
		acessVO.setTimeStamp(DateFormat.format(context.getString(R.string.standard_date_format), new Date()).toString());
		acessVO.setAspx(aspx);
		// The key is the map size at insertion time, so a queue holding two entries stores the new
		// one under "2"; keys follow arrival order as long as no entry is removed.
		vo.getMap().put(vo.getMap().size() + "", acessVO);
		// size() - 1 is the key just added, "2" in the example above, so the store receives the
		// new entry's key together with the whole queue.
		LocalDataStore.getInstance().savePendingAccess((vo.getMap().size() - 1) + "", AppState.getInstance().pendingAccess);
	}

	/**
	 * Sends all queued requests to the server in one batch.
	 */
	private static void sendDeferredAccesses(Context context, String userDid) {

		// Combines every queued request into one DeferredHits.aspx call.
		PendingAccessVO vo = null;

		// The in-memory queue is used when it holds entries; otherwise the persisted queue is
		// loaded and cached in AppState, so both refer to the same object from here on.
		if (AppState.getInstance().pendingAccess != null && AppState.getInstance().pendingAccess.getMap().size() > 0) {
			vo = AppState.getInstance().pendingAccess;
		} else {
			vo = LocalDataStore.getInstance().getPendingAccess();
			AppState.getInstance().pendingAccess = vo;
		}

		// Each entry becomes {"API": endpoint, "data": parsed body, "timestamp": queue time}; an
		// entry whose stored data is not valid JSON text is printed and left out rather than
		// failing the batch.
		Iterator<?> iterator = vo.getMap().entrySet().iterator();
		JSONObject deferredHitsJson = new JSONObject();
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();

		while (iterator.hasNext()) {
			Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) iterator.next();
			String key = pairs.getKey().toString();
			JSONObject jsonObject = null;
			String keyVal = ((AcessVO) vo.getMap().get(key)).getData();

			try {
				jsonObject = new JSONObject(keyVal);
				String timestamp = ((AcessVO) vo.getMap().get(key)).getTimeStamp();
				jsonArrayList.add(buildAccessJson(((AcessVO) vo.getMap().get(key)).getAspx(), jsonObject, timestamp));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			// The "deferred" key is added only when at least one entry parsed, so an empty or
			// fully invalid queue sends no batch.
			if (jsonArrayList.size() > 0) {
				deferredHitsJson.put("deferred", new JSONArray(jsonArrayList));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (deferredHitsJson.has("deferred")) {
			ServerRequest request = new ServerRequest(context);
			try {
				// A failure while sending is reported with code 9075 and does not stop the method.
				request.sendServerRequest(context, deferredHitsJson.toString(), "DeferredHits.aspx", false, 9075);
			} catch (Exception e) {
				sendLog(9075, "Error:" + e.toString(), userDid, context);
				e.printStackTrace();
			}
		}

		// Sent after every call, whether or not a batch was posted.
		sendLog(9095, "Logs sent after being online", userDid, context);
	}

	/**
	 * Builds one element of the deferred batch; data is nested as an object, not as a string, and
	 * timestamp is the time recorded when the request was queued.
	 */
	private static JSONObject buildAccessJson(String aspx, JSONObject jsonObj, String accessedTime) {
		JSONObject object = new JSONObject();

		try {
			object.put("API", aspx);
			object.put("data", jsonObj);
			object.put("timestamp", accessedTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Performs a GET and returns the body, or null on most failures. Timeouts give "timedout";
	 * unknown host, refused connection and other IO failures give "wrongsettings" only when code
	 * is 9090 and the device has proxy or security enabled. sendLog passes 109, so its failures
	 * yield null or "timedout".
	 */
	public static String httpGet(int code, String url, String did) {

		String result = null;
        HttpHost proxy=null;

		try {
			// Both the connect timeout and the socket read timeout are 10 seconds, so a stalled
			// server ends in the "timedout" branch after at most that long per phase.
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient client = new DefaultHttpClient();
			client.setParams(httpParameters);

            // The proxy is taken from the seamless settings stored for AppState.wifiId, which
            // isOnlineAllowed sets while on wifi; when no settings exist for that id the request
            // goes direct.
            if(LocalDataStore.getInstance().isProxyEnabled(did))
            {
               String address=null;
               String port=null;
                SeamlessDataVO seamlessData=LocalDataStore.getInstance().getSeamlessData(AppState.getInstance().wifiId);
                if(seamlessData!=null)
                {
                    address= seamlessData.getProxyAddress();
                    port=seamlessData.getPortNO();
                    // An empty port string leaves the port at 0; a non-numeric one throws
                    // NumberFormatException, which the last catch turns into a null result.
                    int p=0;
                    if(!port.equalsIgnoreCase(""))
                        p=Integer.parseInt(port);
                    proxy = new HttpHost(address, p);
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }

            }

			// The URL is used as given, unlike openStream and httpPostForm, which first replace
			// spaces with %20; sendLog encodes its URL before calling here.
			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = client.execute(httpGet);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				InputStream is = responseEntity.getContent();
				// readStream closes the stream itself and appends a newline after every line, so a
				// non-empty result ends with "\n".
				result = readStream(is);
				is.close();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();

            // The catch order matters: UnknownHostException, both timeout types,
            // ClientProtocolException and HttpHostConnectException all extend IOException and must
            // stay above its catch to be reachable.
            if(code==9090 && ( LocalDataStore.getInstance().isProxyEnabled(did)|| LocalDataStore.getInstance().isSecurityEnabled(did)))
            {
                result="wrongsettings";
            }

		}catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            result="timedout";
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            result="timedout";
        }
        catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (HttpHostConnectException e1) {
			e1.printStackTrace();

            if(code==9090 && ( LocalDataStore.getInstance().isProxyEnabled(did)||LocalDataStore.getInstance().isSecurityEnabled(did)))
            {
                result="wrongsettings";
            }
		} catch (IOException e1) {
			e1.printStackTrace();
            if(code==9090 && ( LocalDataStore.getInstance().isProxyEnabled(did)||LocalDataStore.getInstance().isSecurityEnabled(did)))
            {
                result="wrongsettings";
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null when the response has no entity or an exception other than the mapped ones
		// occurred.
		return result;
	}

	@SuppressWarnings("deprecation")
	private static InputStream openStream(String url, int code, Context context, String did) {

		// Returns an open response stream that the caller must close, or null when the network may
		// not be used, the URL is "NA" or any failure occurs.
		InputStream is = null;
        HttpHost proxy=null;

		// The network settings check comes first, so no request is made and nothing is logged when
		// isOnlineAllowed is false.
		if (AppUtils.isOnlineAllowed(context)) {

			try {
				if (!url.equals("NA")) {
					HttpParams httpParameters = new BasicHttpParams();
					int timeoutConnection = 10000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					int timeoutSocket = 10000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
					DefaultHttpClient client = new DefaultHttpClient();
					client.setParams(httpParameters);

                    if(LocalDataStore.getInstance().isProxyEnabled(did))
                    {
                        String address=null;
                        String port=null;
                        SeamlessDataVO seamlessData=LocalDataStore.getInstance().getSeamlessData(AppState.getInstance().wifiId);
                        address= seamlessData.getProxyAddress();
                        port=seamlessData.getPortNO();
                        int p=0;
                        if(!port.equalsIgnoreCase(""))
                            p=Integer.parseInt(port);
                        proxy = new HttpHost(address, p);
                        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    }

					// Spaces are encoded because HttpGet(String) parses the text as a URI and
					// rejects unescaped spaces with IllegalArgumentException; other characters are
					// left as they are.
					url = url.replace(" ", "%20");
                    HttpGet httpGet = new HttpGet(url);

					HttpResponse response = client.execute(httpGet);
					HttpEntity responseEntity = response.getEntity();
                    is = responseEntity.getContent();

				}

			} catch (UnknownHostException e) {
				// Failures are reported through sendLog with the caller's code and the URL, then
				// swallowed so the caller sees only null.
				sendLog(code, "URL " + url + " Error:" + e.toString(), did, context);
				e.printStackTrace();
			} catch (Exception e) {
				sendLog(code, "URL " + url + " Error:" + e.toString(), did, context);
				e.printStackTrace();
			} catch (Error e) {
			}

		}

		// Errors such as OutOfMemoryError are caught by the empty block above and also end with
		// null.
		return is;
	}

	private static String readStream(InputStream is) {

		// Uses the platform default charset, unlike httpPostForm and uploadMultipart, which read
		// ISO-8859-1.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n", so "a\r\nb" becomes "a\nb\n"; on an IOException the lines
				// read so far are returned.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Loads an image from the local cache, or downloads and caches it when it is not there yet.
	 */
	public static Bitmap loadImage(String url, String filename, Context context, int code) {
		// Lookup order is the external cache file, then the copy under the app's files folder,
		// then a download. Either cached file is decoded through decodeBitmapSafely, which handles
		// a masked first byte.
		Bitmap bitmap = null;
		InputStream in;

		// The cache name is filename plus ".png", so filename "42" maps to APP_DATA/Images/42.png
		// under either storage root.
		String filePath = StorageConstants.externalStorageDir + "/APP_DATA/" + "Images/" + filename + ".png";
		File file = new File(filePath);

		if (!file.exists()) {
			file = new File(context.getFilesDir() + "/APP_DATA/" + "Images/" + filename + ".png");

			if (!file.exists()) {
				try {
					in = null;

					// No request is made for a null, empty or "NA" URL; in then stays null and the
					// method returns null.
					if (url != null && !url.equals("") && !url.equals("NA")) {
						in = openStream(url, code, context, AppState.getInstance().getDeviceIdentifier(context));
					}

					if (in != null && filename != null) {
						// The downloaded bitmap is returned as it is when it cannot be saved, so
						// callers still get an image when caching is skipped.
						bitmap = BitmapFactory.decodeStream(in);
						in.close();

						if (bitmap != null) {

							String fileExtn = filename + ".png";
							String deviceId = AppState.getInstance().getDeviceIdentifier(context);

							if (isExternalStorageMounted()) {
								long freeMemory = getFreeExternalBytes();
								// The size estimate is the bytes held in memory, not the PNG size:
								// a 1000 x 1000 ARGB_8888 bitmap has 4000 row bytes, giving
								// 4,000,000 bytes, which bytesToMb turns into 3.
								long imageSize = (bitmap.getRowBytes() * bitmap.getHeight());

								// On external storage the free megabytes only have to exceed the
								// image megabytes, so 4 MB free against 3 MB passes; otherwise the
								// image is not saved and code 265 is logged.
								if (bytesToMb(freeMemory) > bytesToMb(imageSize)) {
									File root = new File(StorageConstants.externalStorageDir + "/APP_DATA" + "/" + "Images");

									if (!root.exists()) {
										root.mkdirs();
									}

									String fileStore = root.toString();
									File imageFile = new File(fileStore, fileExtn);

									FileOutputStream fileStream = new FileOutputStream(imageFile);
									// PNG is lossless, so the quality argument 100 has no effect
									// on the output.
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
									fileStream.flush();
									fileStream.close();
									// The saved file is decoded again through decodeBitmapSafely,
									// so the returned bitmap is the cached copy and the file is
									// left with its first byte masked.
									bitmap = decodeBitmapSafely(imageFile);

								} else {
									sendLog(265, "Low cache Memory for Image download :" + fileExtn, deviceId, context);
								}

							} else {
								long freeMemory = getFreeInternalBytes();
								long imageSize = (bitmap.getRowBytes() * bitmap.getHeight());

								// Internal storage keeps 20 MB in reserve: with 22 MB free and a 3
								// MB image, 22 - 20 = 2 is not greater than 3, so the file is not
								// written and code 9008 is logged.
								if ((bytesToMb(freeMemory) - 20) > bytesToMb(imageSize)) {
									File imageFile = getAppFile("/APP_DATA/Images", context, fileExtn);
									FileOutputStream fileStream = new FileOutputStream(imageFile);
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
									fileStream.flush();
									fileStream.close();
									bitmap = decodeBitmapSafely(imageFile);

								} else {
									sendLog(9008, "Low cache Memory for Image download :" + fileExtn, deviceId, context);
								}
							}
						}
					}
				} catch (IOException e) {
					sendLog(code, "URL " + url + " Error:" + e.toString(), AppState.getInstance().getDeviceIdentifier(context), context);
					e.printStackTrace();
				}
			} else {
				bitmap = decodeBitmapSafely(file);
			}
		} else {
			bitmap = decodeBitmapSafely(file);
		}

		return bitmap;
	}

	/**
	 * Posts the device id as a form parameter and returns the response body.
	 */
	public static String httpPostForm(String did, String url, int code, Context context, String usersId) {
		// Posts the single form field did and returns the body, "timedout" after a timeout,
		// "wrongsettings" after host, connection or IO failures when usersId has proxy or security
		// enabled, or null. Unlike httpGet this mapping does not depend on code, and every failure
		// is reported through sendLog.
		String result = null;
        HttpHost proxy=null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient client = new DefaultHttpClient();
			client.setParams(httpParameters);

            // Proxy and security settings are looked up with usersId, while did is the value sent
            // to the server.
            if(LocalDataStore.getInstance().isProxyEnabled(usersId))
            {
                String address=null;
                String port=null;
                SeamlessDataVO seamlessData=LocalDataStore.getInstance().getSeamlessData(AppState.getInstance().wifiId);
                if(seamlessData!=null){
                    address= seamlessData.getProxyAddress();
                    port=seamlessData.getPortNO();
                    int p=0;
                    if(!port.equalsIgnoreCase(""))
                        p=Integer.parseInt(port);
                    proxy = new HttpHost(address, p);
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }


            }

			url = url.replace(" ", "%20");
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The body is URL-encoded form data, so a did holding JSON text is sent as one escaped
			// field value.
			nameValuePairs.add(new BasicNameValuePair("did", did));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			InputStream is = client.execute(httppost).getEntity().getContent();
			InputStreamReader isr = null;
			StringBuilder sb;

			// The response is decoded as ISO-8859-1, so multi-byte UTF-8 text comes out as several
			// Latin-1 characters.
			isr = new InputStreamReader(is, "iso-8859-1");

			BufferedReader reader = new BufferedReader(isr, 8);
			sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so a two-line body "a" and "b" yields "ab".
				sb.append(line);
			}

			is.close();
			result = sb.toString();
			Log.i(TAG, "Message from Server: " + result);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
            if(LocalDataStore.getInstance().isProxyEnabled(usersId) || LocalDataStore.getInstance().isSecurityEnabled(usersId))
            {
                result="wrongsettings";
            }
		}catch (ConnectTimeoutException e)
        {
            // Both timeout kinds map to "timedout" regardless of the settings, which lets callers
            // such as sendAck queue the request for later.
            sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
            e.printStackTrace();
            result="timedout";
        }
        catch (SocketTimeoutException e)
        {
            sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
            e.printStackTrace();
            result="timedout";
        }
        catch (ClientProtocolException e) {
			sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();

			sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
            if(LocalDataStore.getInstance().isProxyEnabled(usersId)|| LocalDataStore.getInstance().isSecurityEnabled(usersId))
            {
                result="wrongsettings";
            }
		} catch (IOException e) {
			e.printStackTrace();

			sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
            if(LocalDataStore.getInstance().isProxyEnabled(usersId)||LocalDataStore.getInstance().isSecurityEnabled(usersId))
            {
                result="wrongsettings";
            }
		} catch (Exception e) {
			sendLog(code, "URL " + url + " Error:" + e.toString(), usersId, context);
			e.printStackTrace();
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	public static String getPathFromUri(Uri uri, Activity activity) {
		String selectedImagePath = "";
		String[] projection = { MediaStore.MediaColumns.DATA };
		// managedQuery hands the cursor to the activity, which manages its lifecycle, so it is not
		// closed here.
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		// The first row's DATA column is returned; the query must yield at least one row, because
		// getString on an empty cursor throws.
		cursor.moveToFirst();
		selectedImagePath = cursor.getString(column_index);

		return selectedImagePath;
	}

	/**
	 * Uploads a chunk of data as a multipart request and returns the response body.
	 */
	public static String uploadMultipart(String url, Context context, byte[] byteArray, String uid, String byteUploaded, String uploadType, String uploadExtn) {
		// Sends one chunk of an upload with its metadata and returns the body, or the same
		// "timedout" and "wrongsettings" values as httpPostForm; every failure is logged with code
		// 9091.
		String result = null;
		String did = AppState.getInstance().getDeviceIdentifier(context);
        HttpHost proxy=null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Both timeouts are 300,000 ms, five minutes, because the body carries a whole chunk
			// of bytes rather than a few form fields.
			int timeoutConnection = 300000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 300000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient client = new DefaultHttpClient();
			client.setParams(httpParameters);

            if(LocalDataStore.getInstance().isProxyEnabled(did)){

                String address=null;
                String port=null;
                SeamlessDataVO seamlessData=LocalDataStore.getInstance().getSeamlessData(AppState.getInstance().wifiId);
                if(seamlessData!=null){
                    address= seamlessData.getProxyAddress();
                    port=seamlessData.getPortNO();
                    int p=0;
                    if(!port.equalsIgnoreCase(""))
                        p=Integer.parseInt(port);
                    proxy = new HttpHost(address, p);
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
            }

			url = url.replace(" ", "%20");
			HttpPost httppost = new HttpPost(url);
			// BROWSER_COMPATIBLE mode writes only the content disposition, with a file name for
			// binary parts, the layout browsers use for form uploads.
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			multipartEntity.addPart("uploadExtn", new StringBody(uploadExtn));
			multipartEntity.addPart("uploadId", new StringBody(uid));
			multipartEntity.addPart("uploadType", new StringBody(uploadType));
			multipartEntity.addPart("uploadedByte", new StringBody(byteUploaded));
			// The bytes always go in a part named "Audio" with the file name "filename", whatever
			// uploadType and uploadExtn hold.
			multipartEntity.addPart("Audio", new ByteArrayBody(byteArray, "filename"));
			httppost.setEntity(multipartEntity);

			InputStream is = client.execute(httppost).getEntity().getContent();
			InputStreamReader isr = null;
			StringBuilder sb;

			isr = new InputStreamReader(is, "iso-8859-1");
			BufferedReader reader = new BufferedReader(isr, 8);
			sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			is.close();
			result = sb.toString();

			// The successful path returns here; the return at the end of the method only serves
			// the catch branches.
			return result;
		} catch (UnknownHostException e) {
			e.printStackTrace();

			sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);
            if(LocalDataStore.getInstance().isProxyEnabled(did) || LocalDataStore.getInstance().isSecurityEnabled(did) )
            {
                result="wrongsettings";
            }
		}catch (ConnectTimeoutException e)
        {
            sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);
            e.printStackTrace();
            result="timedout";
        }
        catch (SocketTimeoutException e)
        {
            sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);
            e.printStackTrace();
            result="timedout";
        }
        catch (ClientProtocolException e) {
			sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);

            if(LocalDataStore.getInstance().isProxyEnabled(did)|| LocalDataStore.getInstance().isSecurityEnabled(did))
            {
                result="wrongsettings";
            }
		} catch (IOException e) {
			e.printStackTrace();
			sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);

            if(LocalDataStore.getInstance().isProxyEnabled(did)||LocalDataStore.getInstance().isSecurityEnabled(did))
            {
                result="wrongsettings";
            }
		} catch (Exception e) {
			sendLog(9091, "URL " + url + " Error:" + e.toString(), did, context);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Posts the device id to GetContent.aspx and returns the module array, or null. A non-JSON
	 * answer such as "timedout" makes new JSONObject throw, and that JSONException reaches the
	 * caller.
	 */
	public static JSONArray fetchContentList(String did, Context context) throws JSONException {
		ServerRequest request = new ServerRequest(context);
		String resultString = request.postToApi(did, "GetContent.aspx", 9035);
		JSONObject json = null;
		JSONArray modulesArray = null;

		if (resultString != null) {
			json = new JSONObject(resultString);

			// A "module" answer resets ackType to "n" for the access reports that follow.
			if (json.has("module")) {
				AppState.getInstance().ackType = "n";
				modulesArray = json.getJSONArray("module");
			} else if (json.has("resp")) {
				Log.e(TAG, "Resp");
				// The resp values route as follows: "2" and "0" are saved under the preference
				// "response"; "5", "11" and "12" fetch from GetPriorityContent, GetPrefetchContent
				// and GetRecommendContent; "10" moves prefetched records into the content store
				// and returns null; anything else is only logged.
				String resp = json.getString("resp");

				if (resp.equals("2")) {
					saveStringPref("response", context, resp);
					Log.e(TAG, "No Schedule");
				} else if (resp.equals("5")) {
					modulesArray = fetchContentByType("GetPriorityContent.aspx", did, context);
				} else if (resp.equals("10")) {
					syncPrefetchedContent(context);
				} else if (resp.equals("11")) {
					modulesArray = fetchContentByType("GetPrefetchContent.aspx", did, context);
				} else if (resp.equals("12")) {
					modulesArray = fetchContentByType("GetRecommendContent.aspx", did, context);
				} else if (resp.equals("0")) {
					saveStringPref("response", context, resp);
					Log.e(TAG, "Server Exception");
				} else {
					Log.e(TAG, "Internal Server Error");
				}

			}
		}

		return modulesArray;
	}

	/**
	 * Same routing as fetchContentList, but the array is read from "meta", there is no "12"
	 * branch, and every exception, including a non-JSON answer, is caught so the method returns
	 * null.
	 */
	public static JSONArray fetchSearchMeta(String did, Context context) {
		ServerRequest request = new ServerRequest(context);
		String resultString = request.postToApi(did, "GetSearchMeta.aspx", 9035);
		JSONObject json = null;
		JSONArray modulesArray = null;
		try {
			if (resultString != null) {
				json = new JSONObject(resultString);

				if (json.has("meta")) {
					AppState.getInstance().ackType = "n";
					modulesArray = json.getJSONArray("meta");
				} else if (json.has("resp")) {
					Log.e(TAG, "Resp");
					String resp = json.getString("resp");

					if (resp.equals("2")) {
						saveStringPref("response", context, resp);
						Log.e(TAG, "No Schedule");
					} else if (resp.equals("5")) {
						modulesArray = fetchContentByType("GetPriorityContent.aspx", did, context);
					} else if (resp.equals("10")) {
						syncPrefetchedContent(context);
					} else if (resp.equals("11")) {
						modulesArray = fetchContentByType("GetPrefetchContent.aspx", did, context);
					} else if (resp.equals("0")) {
						saveStringPref("response", context, resp);
						Log.e(TAG, "Server Exception");
					} else {
						Log.e(TAG, "Internal Server Error");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return modulesArray;
	}

	/**
	 * Moves prefetched content into the regular content store.
	 */
	private static void syncPrefetchedContent(Context context) {

		// AppState.content must already be loaded, since its map is extended for each moved
		// record.
		ContentVO map = AppState.getInstance().content;
		ServerRequest request = new ServerRequest(context);

		ArrayList<DataVO> prefetchArrayList = LocalDataStore.getInstance().getPrefetchData();

		for (int i = 0; i < prefetchArrayList.size(); i++) {
			DataVO vo = prefetchArrayList.get(i);

			// A record already present in the "data" table is not copied again, so repeated calls
			// cannot create duplicates.
			if (!LocalDataStore.getInstance().recordExists(vo.getCid(), "data", "_cid")) {
				vo.setCanShow(true);
				vo.setPrefetched(false);
				LocalDataStore.getInstance().saveData(vo);
				map.setMap(request.addToList(vo, map.getMap(), false));
			}

			// The prefetch row is deleted for every record, copied or not, so one pass empties the
			// prefetch table of these records.
			LocalDataStore.getInstance().deleteRecord(vo.getCid(), "prefetch_data_table", "_cid");
		}

	}

	private static JSONArray fetchContentByType(String methodName, String did, Context context) throws JSONException {

		ServerRequest request = new ServerRequest(context);
		// Uses code 277; "timedout" and "wrongsettings" answers are skipped and null is returned.
		String resultString = request.postToApi(did, methodName, 277);
		JSONObject json = null;
		JSONArray modulesArray = null;

		if (resultString != null) {
			if (!resultString.equalsIgnoreCase("timedout") && !resultString.equalsIgnoreCase("wrongsettings")) {
				if (resultString.contains("\\\\")) {
					resultString.replace("\\\\", "\\");
				}

				// ackType is changed before the answer is parsed, so even a resp reply leaves it
				// at "p", "recommend" or "prefetch" for later access reports.
				if (methodName.equalsIgnoreCase("GetPriorityContent.aspx")) {
					AppState.getInstance().ackType = "p";
				} else if (methodName.equalsIgnoreCase("GetRecommendContent.aspx")) {
					AppState.getInstance().ackType = "recommend";
				} else {
					AppState.getInstance().ackType = "prefetch";
				}

				json = new JSONObject(resultString);

				if (json.has("module")) {
					modulesArray = json.getJSONArray("module");
				} else if (AppState.getInstance().ackType.equals("prefetch")) {
					modulesArray = new JSONArray();
					modulesArray.put(json);
				} else if (json.has("resp")) {
					Log.e(TAG, "Resp");
					String resp = json.getString("resp");
					// Every resp value is saved under the preference "response", unlike
					// fetchContentList, which saves only "2" and "0".
					saveStringPref("response", context, resp);

					if (resp.equals("2")) {
						Log.e(TAG, "No Schedule");
					} else if (resp.equals("7") && methodName.equalsIgnoreCase("GetRecommendContent.aspx")) {
						Log.e(TAG, "Recommendation Delivery expired");
					} else {
						Log.e(TAG, "Internal Server Error");
					}
				}
			}
		}

		return modulesArray;
	}

	/**
	 * Builds {"uid", "cid", "type"}; with org.json a null value passed to put removes the key, so
	 * a null uid leaves it out of the object.
	 */
	public static JSONObject buildAckJson(String uid, String cid, String type) {
		JSONObject object = new JSONObject();

		try {
			object.put("uid", uid);
			object.put("cid", cid);
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;

	}

	public static String formatDate(Date date, String strFormat) {
		String formattedDate = "";

		try {
			// A fresh formatter is built per call, so no formatter is shared between threads; an
			// invalid pattern or a null date is swallowed and "" is returned.
			SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
			formattedDate = sdf.format(date);
		} catch (Exception e) {
		}

		return formattedDate;
	}

	/**
	 * Checks whether the network may be used under the wifi and roaming settings of the device. Also records the current wifi network.
	 */
	public static boolean isOnlineAllowed(Context context) {

		// Any exception, for example on a device without a wifi network entry, ends in the catch
		// below and returns false.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Despite its name, mobile holds the state of the wifi network; CONNECTED and
			// CONNECTING both count as being on wifi below.
			NetworkInfo.State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			String did = AppState.getInstance().getDeviceIdentifier(context);

			// Without an active connected network the method returns false before any setting is
			// read.
			if (info != null && info.isConnected()) {
				if (mobile.equals(NetworkInfo.State.CONNECTED) || mobile.equals(NetworkInfo.State.CONNECTING)) {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					// The absolute value of the wifi IP address, written in decimal, serves as the
					// wifi id; it keys the seamless settings row and, through AppState.wifiId, the
					// proxy lookup in the HTTP helpers.
					String ipAddress = Math.abs(wifiInfo.getIpAddress())+"";

					// A settings row with the SSID is created only the first time an id is seen,
					// so proxy settings later saved for it are not overwritten here.
					if(!LocalDataStore.getInstance().hasRecord(ipAddress, "seamless_data_table", "wifi_id")){
						SeamlessDataVO dataVO = new SeamlessDataVO();
						dataVO.setIpAddress(ipAddress);
						dataVO.setSSID(wifiInfo.getSSID());
						LocalDataStore.getInstance().saveSeamlessData(dataVO);
					}

					AppState.getInstance().wifiId = ipAddress;
				}
			} else {
				return false;
			}

			// With the wifi-only setting on, the answer is false unless wifi is connected or
			// connecting; on wifi it is true when roaming is allowed and otherwise true only if
			// the active network is not roaming.
			if (LocalDataStore.getInstance().isWifiEnabled(did)) {
				if (mobile.equals(NetworkInfo.State.CONNECTED) || mobile.equals(NetworkInfo.State.CONNECTING)) {
					if (LocalDataStore.getInstance().isRoamingEnabled(did)) {
						return true;
					}

					else {
						return !info.isRoaming();
					}
				} else {
					return false;
				}
			} else {
				// With the wifi-only setting off, roaming allowed gives true; otherwise the answer
				// is true only when the active network is not roaming. Example: on mobile data
				// abroad with roaming disallowed, false.
				if (LocalDataStore.getInstance().isRoamingEnabled(did)) {
					return true;
				} else if (!LocalDataStore.getInstance().isWifiEnabled(did)) {
					return !info.isRoaming();
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Collects the error code and message, reports all collected entries to the server when online and appends them to the log file.
	 */
	public static String sendLog(int code, String primary, String did, Context context) {

		if (AppState.getInstance().pendingLogCodes == "") {
			AppState.getInstance().pendingLogCodes = code + "-";
		} else {
			AppState.getInstance().pendingLogCodes = AppState.getInstance().pendingLogCodes + code + "-";
		}

		if (AppState.getInstance().pendingLogMessages == "") {
			AppState.getInstance().pendingLogMessages = primary;
		} else {
			AppState.getInstance().pendingLogMessages = AppState.getInstance().pendingLogMessages + "-" + primary;
		}

		// Codes pile up with a trailing dash across calls, e.g. after codes 265 and 9008 the id
		// parameter reads "265-9008-", and messages are joined with dashes; both keep growing
		// until the log endpoint accepts them.
		String parameters = "?did=" + did + "&id=" + AppState.getInstance().pendingLogCodes + "&url=" + AppState.getInstance().pendingLogMessages;
		String result = null;

		// Code 350 is never sent to the server, only written to the file; other codes are sent
		// only when isOnlineAllowed allows it.
		if (isOnlineAllowed(context) && code != 350) {
			String url = "http://server.example/api/interface/Logs.aspx";

			// The https address is chosen when the device's security setting is on.
			if (LocalDataStore.getInstance().isSecurityEnabled(did)) {
				url = "https://server.example/api/interface/Logs.aspx";
			}

			url += parameters;
			// Uri.encode escapes everything except the listed characters, so spaces and other
			// characters in the messages are encoded while the ":", "/", "?", "&" and "=" that
			// shape the URL stay intact.
			url = Uri.encode(url, ":/?&=");
			result = httpGet(109, url, did);

			// The pending codes and messages are cleared only when the answer contains the
			// character "1"; otherwise they are resent with the next log call.
			if (result != null && result.contains("1")) {
				AppState.getInstance().pendingLogCodes = "";
				AppState.getInstance().pendingLogMessages = "";
			}

			// The parameters are written to logs.txt on both branches, including entries that were
			// also sent.
			appendLogFile(parameters, "logs.txt", context);
		} else {
			appendLogFile(parameters, "logs.txt", context);
		}

		return result;
	}

	/**
	 * Parses with the app's standard date format string; text that does not match yields null
	 * instead of an exception.
	 */
	public static Date parseStandardDate(Context context, String source) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.standard_date_format));
		Date date = null;

		try {
			date = simpleDateFormat.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Sends an acknowledgement, or queues it when it cannot be delivered now.
	 */
	public static void sendAck(String uid, Context context) {
		ServerRequest request = new ServerRequest(context);
		String resultString = null;

		if (AppUtils.isOnlineAllowed(context)) {
			resultString = request.postToApi(uid, "Ack.aspx", 276);

			// A null, "timedout" or "wrongsettings" answer queues the acknowledgement for the next
			// deferred batch.
			if (resultString == null || resultString.equalsIgnoreCase("timedout") || resultString.equalsIgnoreCase("wrongsettings")) {
				queueAccessRecord(uid, "Ack.aspx", context);
			}
		} else {
			// Queued data is parsed with new JSONObject when the batch is built, so uid must be
			// JSON text for the acknowledgement to be replayed; other text is skipped then.
			queueAccessRecord(uid, "Ack.aspx", context);
		}
	}

	/**
	 * Scales an image to fit inside the given width and height while preserving the aspect ratio of the original image size.
	 */
	public static Bitmap scaleBitmapToAspect(Bitmap bitmap, float width, float height, float maxImageWidth, float maxImageHeight) {
		// The ratio comes from maxImageWidth and maxImageHeight, not from the bitmap, and the box
		// is width by height. Example: ratio 1600/900 = 1.78 in a 400 x 400 box keeps width 400
		// and gives height 225; in a 400 x 100 box it keeps height 100 and gives width 177.
		float aspectRatio = maxImageWidth / maxImageHeight;
		float ahWidth = (width / height);
		if (aspectRatio >= ahWidth) {
			height = (int) (width / aspectRatio);
		} else {
			width = (int) (height * aspectRatio);
		}

		// resizeBitmap takes height before width, and the float sizes are truncated to int.
		return resizeBitmap(bitmap, (int) height, (int) width);
	}

	/**
	 * The width is kept and the height follows the ratio: width 300 with 1600 x 900 gives 300 /
	 * 1.78 = 168.75, truncated to 168.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float maxImageWidth, float maxImageHeight) {

		float aspectRatio = maxImageWidth / maxImageHeight;
		float ahWidth = (width / aspectRatio);

		width = (int) width;
		float height = (int) ahWidth;

		return resizeBitmap(bitmap, (int) height, (int) width);
	}

	/**
	 * Returns a copy of bitmap scaled to exactly width by height pixels, or null when creating it
	 * throws an Error.
	 */
	private static Bitmap resizeBitmap(Bitmap bitmap, int height, int width) {
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Scale factors are target size over actual size, e.g. a 600 px wide bitmap drawn at 300
		// gets 0.5.
		matrix.postScale(((float) width) / imageWidth, ((float) height) / imageHeight);

		Bitmap resizedBitmap = null;
		try {
			// filter false means no smoothing while scaling. Only Errors are caught, so an
			// exception from createBitmap, for example for a zero target size, reaches the caller.
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, false);
		} catch (Error er) {
			// null is returned when the bitmap cannot be created
		}

		return resizedBitmap;
	}

	/**
	 * Deletes a file or a whole directory tree.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		// Children are removed first because File.delete only removes empty directories; no delete
		// result is checked, so a failure leaves the file in place without notice.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				AppUtils.deleteRecursively(child);
			}
		}

		// Runs for plain files as well as for the emptied directory.
		fileOrDirectory.delete();
	}

	/**
	 * Rewrites the first byte of a byte-masked file (XOR with 0x37) and, unless deleteOnSuccess is set, waits until the first byte reads back
	 * as 0.
	 * 
	 * @return <b>TRUE</b> if the first byte reads back as 0 or the check was skipped
	 */
	public static boolean unmaskFile(File file, boolean asAlreadyMasked, boolean deleteOnSuccess, boolean unmaskAlreadyMasked) {
		InputStream check = null;
		int firstByte = 1;

		try {
			// The stream is opened before the existence check, so a missing file throws
			// FileNotFoundException here and the outer catch returns false.
			InputStream inputStream = new FileInputStream(file);

			if (!file.exists()) {
				return false;
			}

			byte[] buffer = new byte[1];
			// Only the first byte is read; for an empty file read returns -1, nothing is rewritten
			// and the method goes on to the check below.
			int readByte = inputStream.read();

			if (readByte != -1) {
				byte mask = (byte) 0x37;

				if (((asAlreadyMasked && readByte == 0) || (!asAlreadyMasked && readByte != 0) || deleteOnSuccess) && !unmaskAlreadyMasked) {
					// With deleteOnSuccess set and unmaskAlreadyMasked clear the byte is always
					// XORed, which is how decodeBitmapSafely flips it both ways: 0x37 becomes 0x00
					// and 0x00 becomes 0x37.
					buffer[0] = (byte) (readByte ^ mask);
				} else if (unmaskAlreadyMasked) {
					buffer[0] = 37;
				}

				// The first byte is rewritten in every case, with 0 when no rule applies
				RandomAccessFile fileStream = new RandomAccessFile(file, "rw");
				FileChannel fileChannel = fileStream.getChannel();
				ByteBuffer bBuffer = ByteBuffer.wrap(buffer);
				fileChannel.position(0);
				fileChannel.write(bBuffer);
				// force writes the changed byte through to storage before the file is read again
				// below.
				fileChannel.force(false);
				fileChannel.close();
			}

			try {
				inputStream.close();
			} catch (Exception e) {

			}

			// With deleteOnSuccess the method returns true right after writing, without reading
			// the result back.
			if (deleteOnSuccess) {
				return true;
			}

			// Read the file again until its first byte is 0, at most six times
			for (int i = 0; i < 6; i++) {
				try {
					if (check != null) {
						check.close();
					}
					check = new FileInputStream(file);
					firstByte = check.read();
				} catch (Exception e) {
				}

				if (firstByte == 0) {
					break;
				}

				// Each failed check waits 100 ms, so after six checks, about 600 ms, the method
				// gives up and returns false if the first byte never read 0.
				Thread.sleep(100);
			}
		} catch (Exception e) {
			return false;
		}

		try {
			check.close();
		} catch (Exception e) {
		}

		// firstByte starts at 1, so a run where no check read succeeded, or the file was empty,
		// returns false.
		return firstByte == 0;
	}

	/**
	 * Decodes an image file whose first byte may be masked and leaves the file masked afterwards.
	 */
	private static Bitmap decodeBitmapSafely(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);

		// A masked file fails the first decode, so its first byte is flipped back to let the
		// second decode succeed.
		if (bitmap == null) {
			unmaskFile(file, false, true, false);
		}

		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);

		// After a successful decode the first byte is flipped again: a masked file returns to its
		// masked form, and a plain file, which decoded on the first try, ends up masked, so after
		// any successful load the cached file on disk is masked.
		if (bitmap != null) {
			unmaskFile(file, false, true, false);
		}

		return bitmap;
	}

	/**
	 * Same as showAlert without an image URL.
	 */
	public static void showNotification(Context context, String title, String message, int type, int id, boolean isVibrate) {
		showAlert(context, title, message, type, id, isVibrate, null);
		
	}
	
	/**
	 * Shows an alert dialog, with vibration and sound if enabled, and posts the matching status bar notification.
	 */
	public static void showAlert(Context context, String title, String message, int type, int id, boolean isVibrate, String imageUrl) {

		// The top activity's class name decides below whether a type 10 event only refreshes the
		// list.
		String className = getTopClassName(context);

		// In offline mode with the list screen on top and the splash already shown, a type 10
		// event only sends refresh_view; no dialog, sound or status bar notification follows.
		if (AppState.getInstance().isOfflineMode && className.equalsIgnoreCase(ListActivity.class.getName()) && type == 10
				&& AppState.getInstance().isSplashShown) {
			sendLocalBroadcast("refresh_view", context, null);
		} else {
			boolean notificationsOn = LocalDataStore.getInstance().getBooleanColumn(AppState.getInstance().getDeviceIdentifier(context), "settings_table", "popup_settings");

			// The popup setting is bypassed for ids 0, 9006, 9008 and 265, so these dialogs appear
			// even with popups turned off.
			if (notificationsOn || (id == 0 || id == 9006 || id == 9008 || id == 265)) {
				boolean vibrate = LocalDataStore.getInstance().getBooleanColumn(AppState.getInstance().getDeviceIdentifier(context), "settings_table", "vibrate_settings");

				if (vibrate && isVibrate) {
					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrates for 200 ms only when both the vibrate setting and the isVibrate
					// argument are on.
					v.vibrate(200);
				}

				boolean sound = LocalDataStore.getInstance().getBooleanColumn(AppState.getInstance().getDeviceIdentifier(context), "settings_table", "sound_settings");

				// Sound also depends on isVibrate, so a call with isVibrate false is silent
				// whatever the sound setting says.
				if (sound && isVibrate) {
					try {
						Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone ringtone = RingtoneManager.getRingtone(context, alert);
						TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

						if (ringtone != null) {
							// No sound is played while a phone call is off hook.
							if (telManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
								ringtone.play();
							}
						} else {
							// When no default notification ringtone exists, the raw resource named
							// "tone" is played instead; any failure in this block is swallowed so
							// the dialog still appears.
							MediaPlayer mp = MediaPlayer.create(context, context.getResources().getIdentifier("tone", "raw", context.getPackageName()));

							if (telManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
								mp.start();
							}
						}
					} catch (Exception e) {

					}
				}

				Intent intent;
				// Events are shown by DialogThemeActivity; NEW_TASK is needed when context is not
				// an Activity.
				intent = new Intent(context, DialogThemeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// MULTIPLE_TASK is added only while no download runs, so each dialog can open in
				// its own task.
				if (!AppState.getInstance().isDownloading) {
					intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				}

				intent.putExtra("title", title);
				intent.putExtra("description", message);
				intent.putExtra("type", type);
				intent.putExtra("id", id);

				if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equalsIgnoreCase("NA")) {
					intent.putExtra("image_url", imageUrl);
				}

				// With an Activity context the id becomes the request code; any other context
				// makes the cast throw, and the catch starts the dialog without expecting a
				// result.
				try {
					((Activity) context).startActivityForResult(intent, id);
				} catch (Exception e) {
					context.startActivity(intent);
				}
			}

			// Status bar notifications are posted only while no download runs, and only for types
			// 10, 11, 12, 13 and 14.
			if (!AppState.getInstance().isDownloading) {
				// For types 12 and 13, message holds a content id. The first such event posts the
				// content's text with its cid; later ones post the count followed by the
				// contents_downloaded string without a cid, e.g. the third shows 3 with
				// notification number 3.
				if ((type == 12 || type == 13) && (id != 9008 && id != 265)) {
					DataVO data = findContent(message, true);

					if (data != null) {
						String messageText = "";
						String displayName = unescapeUnicode(data.getTitle());

						// messageText stays empty unless title contains "Complete".
						if (title.contains("Complete")) {
							messageText = displayName + " " + data.getOptionalName() + " " + context.getResources().getString(R.string.content_synced_successfull);
						}

						AppState.getInstance().downloadedCount = AppState.getInstance().downloadedCount + 1;
						int counter = AppState.getInstance().downloadedCount;

						if (counter > 1) {
							postNotification(null, context, title, counter + " " + context.getResources().getString(R.string.contents_downloaded), counter, id);
						} else {
							postNotification(data.getCid(), context, title, messageText, counter, id);
						}
					}
				}

				// Type 10 counts new content the same way: the first event posts the title with
				// the cid, later ones post the count without a cid.
				if (type == 10) {
					DataVO data = findContent(message, true);

					if (data != null) {
						String displayName = unescapeUnicode(data.getTitle());

						AppState.getInstance().newContentCount = AppState.getInstance().newContentCount + 1;
						int counter = AppState.getInstance().newContentCount;

						if (counter > 1) {
							postNotification(null, context, counter + " " + context.getResources().getString(R.string.new_contents_recieved), context.getResources().getString(R.string.open_content), counter, id);
						} else {
							postNotification(data.getCid(), context, displayName, context.getResources().getString(R.string.open_content), counter, id);
						}
					}
				}

				if (type == 14) {
					try {
						// The parse only tests that message is a numeric content id; a non-numeric
						// message, or an id with no stored content, ends in the catch, which posts
						// the message text as it is.
						Integer.parseInt(message);
						DataVO data = findContent(message, true);
						String displayName = unescapeUnicode(data.getTitle());
						AppState.getInstance().reminderCount = AppState.getInstance().reminderCount + 1;
						postNotification(data.getCid(), context, title, context.getResources().getString(R.string.remindermessage) + " " + displayName + " " + context.getResources().getString(R.string.author) + ":" + data
								.getSpeaker(), 1, id);
					} catch (Exception e) {
						AppState.getInstance().reminderCount = AppState.getInstance().reminderCount + 1;
						postNotification(null, context, title, message, 1, id);
					}
				}
				// Type 11 posts only when the title is the broadcast message string and id is 0,
				// the only id-0 case postNotification handles.
				if (type == 11) {
					String messageText = "";
					messageText = unescapeUnicode(message);

					if (context.getResources().getString(R.string.broadcastmessage).equals(title)) {
						if (id == 0) {
							postNotification(null, context, title, messageText, 1, id);
						}
					}
				}
			}
		}
	}

	/**
	 * commit writes synchronously before returning; its success result is ignored.
	 */
	public static void saveStringPref(String prefName, Context context, String response) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor localEditor = pref.edit();
		localEditor.putString(prefName, response);
		localEditor.commit();
	}

	public static void startBackgroundService(Context context, boolean clearServiceFirst) {
		Intent intent = null;

		intent = new Intent(context, BackGroundContentReciever.class);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Nothing happens unless the atOffline preference is "0", which is also the default when
		// it was never set.
		String value = prefs.getString("atOffline", "0");

		if (value.equalsIgnoreCase("0")) {
			value = "0";

			if (value.equalsIgnoreCase("0")) {
				// clearServiceFirst restarts the service by stopping and starting it; otherwise it
				// is started only when isServiceRunning does not find it.
				if (clearServiceFirst) {
					context.stopService(new Intent(context, BackGroundContentReciever.class));
					context.startService(intent);
				} else {
					boolean isRunning = isServiceRunning(context, BackGroundContentReciever.class.getName());

					if (!isRunning) {
						context.startService(intent);
					}
				}
			} else {
				if (clearServiceFirst) {
					new SplashTask(context).execute(new Boolean[] { true });
				}
			}
		}
	}

	/**
	 * Posts a status bar notification under the given id; no, the count, becomes the notification
	 * number.
	 */
	private static void postNotification(String cid, Context context, String title, String dec, int no, int id) {

		// A non-zero id opens the list screen when tapped; id 0 is handled only for the broadcast
		// message title and opens the notification screen.
		if (id != 0) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
			int icon = R.drawable.icon;
			CharSequence tickerText = "";
			long when = System.currentTimeMillis();
			int number = no;
			Notification notification = new Notification(icon, tickerText, when);

			notification.icon = R.drawable.notificationicon;
			notification.tickerText = context.getResources().getString(R.string.new_alerts) + " " + context.getResources().getString(R.string.app_name);
			notification.when = System.currentTimeMillis();
			notification.number = number;
			// Auto cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(context, ListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The cid extra is added only when the count is 1, so a grouped notification opens the
			// list without pointing at one content item.
			if (cid != null && no == 1) {
				intent.putExtra("activitytolaunch", cid);
			}

			// The id is both the request code and the notification id, so a later notification
			// with the same id replaces the earlier one.
			PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
			notification.setLatestEventInfo(context, title, dec, contentIntent);
			mNotificationManager.notify(id, notification);
		} else {
			if (context.getResources().getString(R.string.broadcastmessage).equals(title)) {
				if (id == 0) {
					String ns = Context.NOTIFICATION_SERVICE;
					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
					int icon = R.drawable.icon;
					CharSequence tickerText = "";
					long when = System.currentTimeMillis();
					int number = no;
					Notification notification = new Notification(icon, tickerText, when);

					notification.icon = R.drawable.icon;
					notification.tickerText = context.getResources().getString(R.string.broadcastmessage) + " " + context.getResources().getString(R.string.from) + " " + context.getResources().getString(R.string.app_name);
					notification.when = System.currentTimeMillis();
					notification.number = number;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					Intent intent = new Intent(context, NotificationScreenActivity.class);

					if (cid != null && no == 1) {
						intent.putExtra("activitytolaunch", cid);
					}

					PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
					notification.setLatestEventInfo(context, title, dec, contentIntent);
					mNotificationManager.notify(id, notification);
				}
			}
		}
	}

	/**
	 * Resumes unfinished downloads and uploads.
	 */
	public static void loadContentState(ContentVO data, Context context) {
		// When data is null the content is reloaded from the store into AppState; the argument is
		// not used otherwise.
		if (data == null) {
			AppState.getInstance().content = LocalDataStore.getInstance().getContent();
		}

		ArrayList<String> cids = LocalDataStore.getInstance().getVideoDownloadingCids();

		for (int i = 0; i < cids.size(); i++) {
			String cid = cids.get(i);
			DataVO value = LocalDataStore.getInstance().getDataByCid(cid);

			// A download resumes only when the content and its downloading row both exist, the
			// content may be shown, and isVideoDownloaded(cid) returns true.
			if (LocalDataStore.getInstance().recordExists(cid, "data", "_cid") && LocalDataStore.getInstance().recordExists(cid, "video_downloading_table", "_videocid") && LocalDataStore.getInstance().getDataByCid(cid).isCanShow()
					&& LocalDataStore.getInstance()
					.isVideoDownloaded(cid)) {
				// Type "v" resumes from the URL stored as the chunk index; other types use the
				// content URL.
				if (value.getType().equalsIgnoreCase("v")) {
					String url = LocalDataStore.getInstance().getChunkIndex(cid);
					downloadVideo(url, cid, value, context, null);
				} else {
					downloadVideo(value.getContentUrl(), cid, value, context, null);
				}

			}
		}

		ArrayList<UploadedVO> uploadedFiles = LocalDataStore.getInstance().getUploadedFiles();

		for (int i = 0; i < uploadedFiles.size(); i++) {
			UploadedVO uploadedVo = uploadedFiles.get(i);

			// Each upload still flagged as uploading is queued again from its stored percentage,
			// over https when the security setting is on.
			if (uploadedVo.isUploading()) {
				UploadScheduler scheduler = new UploadScheduler(context);

				if (LocalDataStore.getInstance().isSecurityEnabled(AppState.getInstance().getDeviceIdentifier(context))) {
					scheduler.enqueue(uploadedVo.getCid(), uploadedVo.getPercentage(), "https://server.example/api/interface/MultipartUpload.aspx", uploadedVo);
				} else {
					scheduler.enqueue(uploadedVo.getCid(), uploadedVo.getPercentage(), "http://server.example/api/interface/MultipartUpload.aspx", uploadedVo);
				}
			}
		}
	}

	public static void downloadVideo(String path, String cid, DataVO vo, Context context, DownloadListener listener) {
		// The downloading row with "-1", "true" and the path is written only once per cid.
		if (!LocalDataStore.getInstance().recordExists(cid, "video_downloading_table", "_videocid")) {
			LocalDataStore.getInstance().saveVideoDownloading(cid, "-1", "true", path);
		}

		// An offline call only records the row; the download is queued when the network may be
		// used, starting from the stored percentage.
		if (isOnlineAllowed(context)) {
			DownloadScheduler downloadScheduler = new DownloadScheduler(context);
			downloadScheduler.enqueue(listener, cid, LocalDataStore.getInstance().getPercentageDownload(cid), path, vo);
		}
	}

	public static void showSlide(Context context, SlidesVO slideData, DataVO vo) {
		ImageThumbLayout contentViewer = new ImageThumbLayout(context);
		contentViewer.setImagePath("");

		InfoImageLoader imageLoader = new InfoImageLoader(context);
		imageLoader.dataVo = vo;
		// The viewer is created only to receive the image; it is not attached to any screen here.
		imageLoader.requestImage(contentViewer, slideData.getId(), slideData.getSlideImageUrl(), slideData.getIndex(), 0, 0, 292, false, 0, true);
	}

	/**
	 * Checks user authorization
	 */
	public static String authenticate(String did, Context context, boolean reGetContent) {
		// Returns "offline", "timedout" or "wrongsettings", the resp code "0" or "1",
		// "activitydestroyed", or otherwise the uid worked out from the answer, which is null when
		// the answer held no usable value.
		String uid = null;
		String channelInfo = "";
		JSONObject jsonObject = null;
		String resultString = null;

		try {
			// Without network permission nothing is sent and "offline" is returned.
			boolean networkAllowed = AppUtils.isOnlineAllowed(context);

			if (networkAllowed) {
				ServerRequest request = new ServerRequest(context);
				// did is JSON text; it is posted as is and parsed below for its "did" field.
				resultString = request.postToApi(did, "GetAuthorization.aspx", 9055);

				if (resultString != null) {
					if (resultString.equalsIgnoreCase("timedout") || resultString.equalsIgnoreCase("wrongsettings")) {
						return resultString; // error
					} else {
						AppState.getInstance().isTaskRunning = false;
						// A usable answer clears the stored last offline day and cancels the alarm
						// set by scheduleAlarm; the PendingIntent matches because it uses the same
						// receiver class and request code 0.
						String lastDay = LocalDataStore.getInstance().getLastOfflineDay();

						if (!lastDay.equals("")) {
							LocalDataStore.getInstance().saveLastOfflineDay("");
							AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							Intent intent = new Intent(context, AlarmReciever.class);
							PendingIntent pint = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
							alarmManager.cancel(pint);
						}

						jsonObject = new JSONObject(resultString);

						if (jsonObject.has("auth")) {
							String auth = jsonObject.getString("auth");

							// Any auth value other than "N1" becomes the uid; for "N1" the whole
							// response text is kept so handleAuthResponse can read the name, email
							// and password fields from it.
							if (!auth.equalsIgnoreCase("N1")) {
								uid = auth;

								if (jsonObject.has("channame")) {
									channelInfo = jsonObject.getString("channame");
								}
							} else {
								// the whole response is passed on, it carries the registration details
								uid = resultString;
							}
						} else if (jsonObject.has("resp")) {
							String errorResponse = jsonObject.getString("resp");

							// "0" and "1" show a server exception alert unless reGetContent is
							// set, and are returned without further processing.
							if (errorResponse.equalsIgnoreCase("0") || errorResponse.equalsIgnoreCase("1")) {
								if (!reGetContent) {
									AppUtils.showAlert(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.server_exception), 20, 0, true, null);
								}

								return errorResponse;
							} else if (errorResponse.equalsIgnoreCase("A") || errorResponse.equalsIgnoreCase("D") || errorResponse.equalsIgnoreCase("AD") || errorResponse.equalsIgnoreCase("L")) {
								uid = errorResponse;
							}
						}
					}
				}
			} else {
				return "offline";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return uid;
		}

		if (uid != null) {
			String returnValue = null;

			try {
				JSONObject jsonDid;
				String deviceId;
				try {
					// The device id is the "did" field of the JSON passed in; when it is missing
					// or did is not JSON, nothing is saved or registered and uid is returned.
					jsonDid = new JSONObject(did);
					if (jsonDid.has("did"))
						deviceId = jsonDid.getString("did");
					else
						deviceId = null;
				} catch (JSONException e) {
					e.printStackTrace();
					deviceId = null;
				}

				if (deviceId != null) {
					// The user id row is saved before registration, so handleAuthResponse can
					// later update it by device id.
					LocalDataStore.getInstance().saveUserId("", deviceId, "", uid, channelInfo, "false");
					boolean registered = LocalDataStore.getInstance().isDeviceRegistered(deviceId);

					// Registration is tried only for a device not yet marked registered; whatever
					// its result, handleAuthResponse runs.
					if (!registered) {
						String resultDeviceString = registerDevice(deviceId, context);

						if (resultDeviceString != null && resultDeviceString.contains("uid")) {
							try {
								jsonObject = new JSONObject(resultDeviceString);
								String responseString = null;
								responseString = jsonObject.optString("uid");

								if (responseString != null) {
									// The device is marked registered only when the returned uid
									// parses to something other than -1; a non-numeric uid lands
									// in the catch, which still calls handleAuthResponse.
									if (Integer.parseInt(responseString) != -1) {
										LocalDataStore.getInstance().updateColumn(deviceId, "true", "user_id_table", "deviceRegistered", "device_id");
									}

									returnValue = handleAuthResponse(uid, deviceId, context, reGetContent, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
								returnValue = handleAuthResponse(uid, deviceId, context, reGetContent, false);
							}
						} else {
							returnValue = handleAuthResponse(uid, deviceId, context, reGetContent, false);
						}
					} else {
						returnValue = handleAuthResponse(uid, deviceId, context, reGetContent, false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return uid;
			}

			// "activitydestroyed" tells the caller the current screen was replaced or finished and
			// it should stop.
			if (returnValue != null && returnValue.equalsIgnoreCase("activitydestroyed")) {
				return returnValue;
			}
		}

		return uid;
	}

	/**
	 * Acts on the authorization or registration response of the server.
	 */
	public static String handleAuthResponse(String resultString, String did, Context context, boolean reGetContent, boolean reGetUserId) {
		// Accepts JSON with "auth" or "uid", or a bare code string, and acts on the resulting
		// value; returns "activitydestroyed", the code itself for A, D and AD, or null.
		JSONObject jsonObject = null;
		String uid = null;
		boolean isJSONException = false;

		try {
			jsonObject = new JSONObject(resultString);

			if (jsonObject.has("auth")) {
				uid = jsonObject.getString("auth");
			} else if (jsonObject.has("uid")) {
				uid = jsonObject.getString("uid");
			} else {
				uid = resultString;
			}
		} catch (JSONException e) {
			// True only when the text itself was not JSON; the "c" branch checks it before reading
			// jsonObject.
			isJSONException = jsonObject == null;
			e.printStackTrace();
			uid = resultString;
		}

		try {
			new ServerRequest(context);

			// "n", "m" and "N1" wipe all local data and, unless reGetContent is set or the
			// activity is finishing, open the registration form, prefilled from the answer for
			// "N1", and finish the current activity. With reGetUserId only a log entry is written;
			// both paths return "activitydestroyed".
			if (uid.equalsIgnoreCase("n") || uid.equalsIgnoreCase("m") || uid.equalsIgnoreCase("N1")) {
				if (!reGetUserId) {
					clearAppData(context);
					sendLog(272, "RESP: " + uid, did, context);

					if (!reGetContent && !((Activity) context).isFinishing()) {
						Intent intent = new Intent(context, RegistrationForm.class);
						if (uid.equalsIgnoreCase("N1")) {
							intent.putExtra("name", jsonObject.optString("name"));
							intent.putExtra("email", jsonObject.optString("email"));
							intent.putExtra("password", jsonObject.optString("password"));
						}
						context.startActivity(intent);
						((Activity) context).finish();
					}

					return "activitydestroyed";

				} else {
					sendLog(272, "UID: " + uid, did, context);
					return "activitydestroyed";
				}
			} else if (uid.equalsIgnoreCase("e")) {
				if (!reGetUserId) {
					clearAppData(context);
					sendLog(272, "RESP: " + uid, did, context);
					sendLog(283, "UID: " + uid, did, context);

					if (!reGetContent) {
						AppUtils.showAlert(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.service_unsubscribed), 1, 0, true, null);
					}
				} else {
					if (!reGetContent) {
						AppUtils.showAlert(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.useremail_alreadyregistered), 1, 0, true, null);
					}
				}
			} else if (uid.equalsIgnoreCase("A")) {

				// "A", "D" and "AD" show a notification, add a stored notification of type 18, and
				// return the code itself.
				if (!reGetContent) {
					AppUtils.showNotification(context, context.getResources().getString(R.string.licenseexpired), context.getResources().getString(R.string.content_delivery_licence_expired), 1, 0, true);
				}

				AppUtils.addNotification(context.getResources().getString(R.string.content_delivery_licence_expired), 18, context.getResources().getString(R.string.systemmessage), true, 0);
				return uid;
			} else if (uid.equalsIgnoreCase("D")) {
				if (!reGetContent) {
					AppUtils.showNotification(context, context.getResources().getString(R.string.durationexpired), context.getResources().getString(R.string.content_delivery_duration_expired), 1,
							0,
							true);
				}
				AppUtils.addNotification(context.getResources().getString(R.string.content_delivery_duration_expired), 18, context.getResources().getString(R.string.systemmessage), true, 0);

				return uid;
			} else if (uid.equalsIgnoreCase("AD")) {
				if (!reGetContent) {
					AppUtils.showNotification(context, context.getResources().getString(R.string.licenseexpired), context.getResources().getString(R.string.content_delivery_licenceduration_expired), 1,
							0, true);
				}

				AppUtils.addNotification(context.getResources().getString(R.string.content_delivery_licenceduration_expired), 18, context.getResources().getString(R.string.systemmessage), true, 0);

				return uid;
			} else if (uid.equalsIgnoreCase("L")) {
				// "L" marks the user as logged out in the shared meta and saves it before showing
				// the logout message without vibration or sound.
				sendLog(272, "RESP: " + uid, did, context);

				if (!reGetContent && !((Activity) context).isFinishing()) {
					AppState.getInstance().meta.getUserVO().setLogout(true);
					LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
					AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.logout_successfull), 26, 0, false);
				}

				return "activitydestroyed";
			} else if (uid.equalsIgnoreCase("np")) {
				if (!reGetUserId) {
					clearAppData(context);
					sendLog(272, "AUTH: " + uid, did, context);

					if (!reGetContent) {
						AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.device_unprovisioned), 1, 0, true);
					}
				} else {
					if (!reGetContent) {
						AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.registeruser_np_mode), 1, 0, true);
					}
				}
			} else if (uid.equalsIgnoreCase("mp") && !reGetContent) {
				if (reGetUserId) {
					sendLog(272, "RESP: " + uid, did, context);
				} else {
					sendLog(272, "AUTH: " + uid, did, context);
				}

				AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.registration_underprocess), 1, 0, true);
			} else if (uid.equalsIgnoreCase("u") && !reGetContent) {
				sendLog(272, "RESP: " + uid, did, context);
				AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.userlimit_expired), 1, 0, true);
			} else if (!reGetContent && (uid.equalsIgnoreCase("c") || (!isJSONException && jsonObject.optString("resp").equalsIgnoreCase("c")))) {
				// The "c" branch shows the server's default_channel text as a type 21 alert when
				// present, otherwise the channel_not_available message.
				sendLog(272, "RESP: " + uid, did, context);

				if (!isJSONException && jsonObject.has("default_channel") && !jsonObject.optString("default_channel").equalsIgnoreCase("")) {
					String message = jsonObject.optString("default_channel");
					showAlert(context, context.getResources().getString(R.string.systemmessage), message, 21, 0, true, null);
				} else {
					String message = context.getResources().getString(R.string.channel_not_available);
					AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), message, 1, 0, true);
				}
			} else {
				// Any other value must be a numeric user id; non-numeric text throws
				// NumberFormatException, which the catch logs with code 272.
				int value = Integer.parseInt(uid);
				if (value != -1) {
					if (reGetUserId) {
						LocalDataStore.getInstance().updateColumn(did, "true", "user_id_table", "deviceRegistered", "device_id");
					}

					// The user id is stored against the device id and kept in AppState for later
					// requests.
					LocalDataStore.getInstance().updateColumn(did, uid, "user_id_table", "user_id", "device_id");
					AppState.getInstance().userId = uid;

					if (!reGetContent) {
						if (!((Activity) context).isFinishing()) {
							// Content is loaded before the next screen opens. The list screen is
							// chosen unless the launch screen is "category", which opens the grid,
							// and a logged-out user gets the login screen instead.
							AppState.getInstance().content = ServerRequest.loadContent(context);
							Intent intent;

							if (!AppState.getInstance().meta.getUserVO().isLogout()) {
								AppState.getInstance().selectedCategory = "";
								AppState.getInstance().pendingAccess = LocalDataStore.getInstance().getPendingAccess();

								if (AppState.getInstance().meta != null && !AppState.getInstance().meta.getApplicationVO().getLaunchScreen().equalsIgnoreCase("category")) {
									intent = new Intent(context, ListActivity.class);
									AppState.getInstance().isSplashShown = true;
								} else {
									intent = new Intent(context, GridActivity.class);
								}

								// The background service is started again only for a user who is
								// not logged out.
								startBackgroundService(context, true);
							} else {
								intent = new Intent(context, LoginScreen.class);
							}

							// The current activity is finished after the next one starts.
							startActivitySafe(context, intent, true);
						}

						return "activitydestroyed";
					} else {
						// The refresh path fetches only when online and a user row exists, loading
						// stored content first if none is in memory.
						if (isOnlineAllowed(context) && LocalDataStore.getInstance().recordExists(did, "user_id_table", "device_id")) {
							if (AppState.getInstance().content == null || (AppState.getInstance().content != null && AppState.getInstance().content.getMap().size() <= 0)) {
								AppState.getInstance().content = new ServerRequest(context).loadContent(context);
							}

							AppState.getInstance().content = new ServerRequest(context).fetchContent(AppState.getInstance().content, context);
						}

						// The deferred batch and the expired content cleanup run on the refresh
						// path even when the fetch above was skipped.
						sendDeferredAccesses(context, did);
						deleteExpiredContent(context);
					}
				} else {
					sendLog(272, "UID: " + uid, did, context);
				}
			}
		} catch (Exception e) {
			// Any exception is logged with code 272 and the method returns null; Errors are only
			// printed.
			sendLog(272, "UID:" + uid + "Error:" + e, did, context);
			e.printStackTrace();
		} catch (Error e) {
			System.out.println(e.toString());
		}

		return null;
	}

	/**
	 * Clears every table, deletes the APP_DATA folder on external storage and in the files folder,
	 * then stops each download task.
	 */
	public static void clearAppData(Context context) {
		LocalDataStore.getInstance().clearAllTables();
		deleteRecursively(new File((Environment.getExternalStorageDirectory().toString()) + "/APP_DATA"));
		deleteRecursively(new File(context.getFilesDir(), "/APP_DATA"));
		disposeObservers();
	}

	public static void startActivitySafe(Context context, Intent intent, boolean finishAll) {

		try {
			// setFlags replaces any flags already on the intent with CLEAR_TOP and SINGLE_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);

			// finish needs an Activity context; otherwise the cast throws after the new activity
			// was started and the error is only printed.
			if (finishAll) {
				((Activity) context).finish();
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Checks whether the external storage is available read/write
	 * 
	 * @return <b>TRUE</b> if external storage is available for <b>Read / Write</b> operations, <b>FALSE</b> otherwise.
	 **/
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageWriteable = false;

		// Read-only media does not count, since only MEDIA_MOUNTED passes.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageWriteable = true;
		}

		return mExternalStorageWriteable;
	}

	/**
	 * Creates the directory in the internal storage if needed and returns the file inside it.
	 */
	public static File getAppFile(String dirName, Context context, String fileExtn) {

		// Creates the folders but not the file, so callers open it for writing themselves.
		File root;
		File internalDirectory;
		File internalFile = null;
		String filePath;
		root = context.getFilesDir();
		// A leading slash in dirName is still joined under the files folder, so "/APP_DATA/Images"
		// gives <files>/APP_DATA/Images.
		internalDirectory = new File(root, dirName);

		if (!internalDirectory.exists()) {
			internalDirectory.mkdirs();
		}

		try {
			filePath = internalDirectory.toString();
			internalFile = new File(filePath, fileExtn);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return internalFile;
	}

	/**
	 * Appends a line to the log file.
	 */
	private static void appendLogFile(String source, String fileName, Context context) {
		File file = null;

		// External storage is used when mounted; otherwise the file goes into the files folder,
		// whose log folder getAppFile creates.
		if (isExternalStorageMounted()) {
			String filePath = StorageConstants.externalStorageDir + "/AXIS_MF" + fileName;
			file = new File(filePath);

			if (!file.exists()) {
				File dirFile = new File(StorageConstants.externalStorageDir + "/AXIS_MF");

				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				String fileStore = dirFile.toString();
				file = new File(fileStore, fileName);
			}
		} else {
			File root = context.getFilesDir();
			file = new File(root, "/AXIS_MF/" + fileName);
		
			if (!file.exists()) {
				file = getAppFile("/AXIS_MF", context, fileName);
			}
		}

		try {
			// FileWriter opens in append mode, so each call adds one line ended by the platform
			// line separator.
			BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
			buf.write(source);
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills result with the content of allList that belongs to the given screen.
	 */
	public static LinkedList<DataVO> filterList(String screen, LinkedList<DataVO> result, boolean isSyncronised, LinkedList<DataVO> allList) {

		// result is emptied first, so it must not be the same list as allList.
		result.clear();

		// An empty screen name returns an empty list.
		if (!screen.equals("")) {
			for (int i = 0; i < allList.size(); i++) {
				DataVO vo = allList.get(i);

				// A type match, or the screen "synchronised", takes this branch; the other screen
				// names below are only checked for items whose type differs.
				if (vo.getType().equalsIgnoreCase(screen) || screen.equalsIgnoreCase("synchronised")) {
					// Here an item is kept only if its download row exists at 100 percent when the
					// screen is "synchronised" or isSyncronised is set; otherwise every type match
					// is kept.
					if (screen.equalsIgnoreCase("synchronised") || isSyncronised) {
						if (LocalDataStore.getInstance().recordExists(vo.getCid(), "video_downloading_table", "_videocid") && LocalDataStore.getInstance().getPercentageDownload(vo.getCid()) == 100) {
							result.add(vo);
						}
					} else {
						result.add(vo);
					}
				} else if (screen.equalsIgnoreCase("myspace")) {
					// "myspace" keeps items found through search and "whatsnew" the rest;
					// "bookmarked", "seen" and "unseen" filter on the matching flags.
					if (vo.isFromSearch()) {
						result.add(vo);
					}
				} else if (screen.equalsIgnoreCase("whatsnew")) {
					if (!vo.isFromSearch()) {
						result.add(vo);
					}
				} else if (screen.equalsIgnoreCase("bookmarked")) {
					if (vo.isBookMarked()) {
						result.add(vo);
					}
				} else if (screen.equalsIgnoreCase("seen")) {
					if (vo.isRead()) {
						result.add(vo);
					}
				} else if (screen.equalsIgnoreCase("unseen")) {
					if (!vo.isRead()) {
						result.add(vo);
					}
				} else {
					// Any other screen name is treated as a category or speaker name, compared
					// ignoring case.
					if (vo.getCategory().equalsIgnoreCase(screen)) {
						result.add(vo);
					} else if (vo.getSpeaker().equalsIgnoreCase(screen)) {
						result.add(vo);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Calculate free space in Internal Memory
	 * 
	 * @return free space in internal memory
	 */
	public static Long getFreeInternalBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Both factors are long, so the product does not overflow int on large volumes.
		return availableBlocks * blockSize;
	}

	/**
	 * Calculate free space in External Memory
	 * 
	 * @return free space in external memory
	 */
	public static Long getFreeExternalBytes() {
		File exPath;
		long exFreeSpace = 0L;

		// Returns 0 when external storage is not mounted.
		if (isExternalStorageMounted()) {
			exPath = Environment.getExternalStorageDirectory();
			StatFs exStat = new StatFs(exPath.getPath());
			long exBlockSize = exStat.getBlockSize();
			long exAvailableBlocks = exStat.getAvailableBlocks();
			exFreeSpace = exBlockSize * exAvailableBlocks;
		}

		return exFreeSpace;
	}

	/**
	 * Convert bytes to MB value
	 * 
	 * @param bytes
	 * @return MB value
	 */
	public static long bytesToMb(long bytes) {
		long amountInKb = 0;
		long amountInMb = 0;

		// Integer division truncates at each step: 1,572,864 bytes give 1536 KB and then 1 MB;
		// anything under 1 MB gives 0.
		amountInKb = (bytes / 1024);

		if (amountInKb != 0) {
			amountInMb = (amountInKb / 1024);
		} else {
			amountInMb = amountInKb;
		}

		return amountInMb;
	}

	/**
	 * Register user's device
	 */
	private static String registerDevice(String did, Context context) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("devicetype", "Android");
			// Free memory is the sum of the internal and external megabytes, each truncated first.
			jsonObject.put("freeMem", "" + (bytesToMb(getFreeInternalBytes()) + bytesToMb(getFreeExternalBytes())));
			jsonObject.put("deviceID", did);
			jsonObject.put("deviceVersion", Build.MODEL);
			// getOsName returns "" for versions it does not list.
			jsonObject.put("OS", getOsName());
			jsonObject.put("OSVersion", Build.VERSION.RELEASE);
			jsonObject.put("AppVersion", context.getResources().getString(R.string.version_name));
			jsonObject.put("AppName", context.getResources().getString(R.string.app_name));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ServerRequest request = new ServerRequest(context);
		String resultString = null;

		resultString = request.postToApi(jsonObject.toString(), "RegisterDevice.aspx", 9035);

		// "timedout" and "wrongsettings" become null, so authenticate treats them like no answer
		// and still calls handleAuthResponse.
		if (resultString != null && (resultString.equalsIgnoreCase("timedout") || resultString.equalsIgnoreCase("wrongsettings"))) {
			resultString = null;
		}

		return resultString;
	}

	/**
	 * Moves a file or a directory tree to the destination.
	 */
	public static void copyRecursively(File source, File dest) throws IOException {
		// Copies source to dest and then deletes source, so the data is moved; a directory is
		// rebuilt child by child.
		if (source.isDirectory()) {
			if (!dest.exists()) {
				if (!dest.mkdirs()) {
					throw new IOException("Cannot create dir " + dest.getAbsolutePath());
				}
			}

			// Each child is copied and deleted by the nested call before the directory itself is
			// deleted at the end.
			for (String child : source.list()) {
				copyRecursively(new File(source, child), new File(dest, child));
			}
		} else {
			// Missing parent folders of the destination file are created first; a failure throws
			// IOException before any data is copied and leaves source in place.
			File parent = dest.getParentFile();

			if (parent != null) {
				if (!parent.exists()) {
					if (!parent.mkdirs()) {
						throw new IOException("Cannot create dir " + parent.getAbsolutePath());
					}
				}
			}

			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(dest);
			byte[] buf = new byte[1024];
			int len = 0;

			// An existing dest file is overwritten.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			in.close();
			out.close();
		}

		// Runs only after the copy completed without an exception.
		deleteRecursively(source);
	}

	/**
	 * Returns the device model
	 */
	public static String getDeviceModel() {
		String manufacturer = Build.MODEL;

		return manufacturer;

	}

	/**
	 * Returns the current version of android
	 */
	public static String getOsRelease() {
		String versionRelease = Build.VERSION.RELEASE;
		return versionRelease;
	}

	/**
	 * Returns the current SDK integer from the android os
	 */
	public static int getSdkInt() {
		int sdkInt = Build.VERSION.SDK_INT;
		return sdkInt;
	}

	/**
	 * Returns the Name of Current OS
	 */
	public static String getOsName() {
		String os = Build.VERSION.RELEASE;
		String osName = "";

		// Checks run in order on the release string, so "2.3.6" gives "Gingerbread"; releases not
		// listed give "".
		if (os.contains("2.2")) {
			osName = "Froyo";
		} else if (os.contains("2.3")) {
			osName = "Gingerbread";
		} else if (os.contains("3.0")) {
			osName = "Honeycomb";
		} else if (os.contains("4.0")) {
			osName = "Ice Cream Sandwich";
		} else if (os.contains("4.1")) {
			osName = "Jelly Bean";
		}

		return osName;
	}

	public static int getBatteryPercent(Context context) {
		// A null receiver returns the last sticky battery intent without registering anything, so
		// nothing needs unregistering.
		Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = intent.getIntExtra("level", -1);
		double scale = intent.getIntExtra("scale", -1);

		// An unknown level or scale gives -1.0, which becomes -100. Example: level 90 on scale 200
		// gives 0.45 and then 45.
		double batteryPct = level >= 0 && scale > 0 ? level / scale : -1.0;

		return (int) (batteryPct * 100);
	}

	/**
	 * Starts a session timer for measuring time spent by user
	 */
	public static void startSessionTimer() {
		// Only one timer exists; repeated calls keep the first start time until stopSessionTimer
		// clears it.
		if (AppState.getInstance().sessionTimer == null) {
			AppState.getInstance().sessionTimer = new StopWatch();
			AppState.getInstance().sessionTimer.start();
		}
	}

	/**
	 * Stops the live session timer and sends the ongoing session's uid and time spent to server
	 */
	public static void stopSessionTimer(Context context) {
		if (AppState.getInstance().sessionTimer != null) {
			long secondsCount = AppState.getInstance().sessionTimer.elapsedSeconds();
			long min = secondsCount / 60;
			long sec = secondsCount % 60;

			// Minutes and seconds are joined with a dot, e.g. 130 seconds gives "2.10".
			String timeSpent = min + "." + sec;
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("uid", AppState.getInstance().userId);
				jsonObject.put("min", timeSpent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ServerRequest request = new ServerRequest(context);
			request.sendServerRequest(context, jsonObject.toString(), "TimeSpent.aspx", false, 276);
			// The timer is stopped and cleared after sending, so the next startSessionTimer begins
			// a new session.
			AppState.getInstance().sessionTimer.stop();
			AppState.getInstance().sessionTimer = null;
		}
	}

	public static void clearPreferences(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor localEditor = pref.edit();
		localEditor.clear();
		// commit writes synchronously; every key in the default preferences is removed, including
		// "atOffline" and "response".
		localEditor.commit();
	}

	public static void removePreference(Context context, String prefName) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor localEditor = pref.edit();
		localEditor.remove(prefName);
		localEditor.commit();
	}

	/**
	 * Gets the content of the provided content id
	 */
	public static DataVO findContent(String cid, boolean byCid) {
		DataVO data = null;

		// With byCid set the stored record is preferred; otherwise, or when none exists, the
		// in-memory content is searched.
		if (byCid && LocalDataStore.getInstance().recordExists(cid, "data", "_cid")) {
			data = LocalDataStore.getInstance().getDataByCid(cid);
		} else {
			// The in-memory search walks positions 0 to size-1 and compares cids ignoring case;
			// AppState.content must not be null.
			if (AppState.getInstance().content.getMap().size() > 0) {
				for (int i = 0; i < AppState.getInstance().content.getMap().size(); i++) {
					if (((DataVO) AppState.getInstance().content.getMap().get(i)).getCid().equalsIgnoreCase(cid)) {
						data = (DataVO) AppState.getInstance().content.getMap().get(i);
						break;
					}
				}
			}
		}

		return data;
	}

	public static CategoryVO findCategoryById(String catId) {
		if (AppState.getInstance().meta.getCategoryarray().size() > 0) {
			for (int i = 0; i < AppState.getInstance().meta.getCategoryarray().size(); i++) {
				CategoryVO categoryVO = (CategoryVO) AppState.getInstance().meta.getCategoryarray().get(i);
				// The first case-insensitive id match wins; null when none matches or the list is
				// empty.
				if (categoryVO.getCategoryId().equalsIgnoreCase(catId)) {
					return categoryVO;
				}
			}
		}

		return null;
	}

	public static void sortCategories(ArrayList<CategoryVO> categoryArray) {
		// Sorts the list in place in the order CategoryDisplayComparator defines.
		Collections.sort(categoryArray, new CategoryDisplayComparator());
	}

	public static void openSubscription(Context context){
		Intent intent = new Intent(context,SubscriptionScreenActivity.class);
		context.startActivity(intent);
	}
	
	public static void openContent(View view, final DataVO vo, final int index, final Context context, boolean isSearch) {
		// Fresh type "n" content that is not perished opens DynamicSurveyActivity directly,
		// skipping the read marking and access report done in openContentInternal.
		if (vo.getType().equalsIgnoreCase("n") && !vo.getPerishableVO().isPerished() && isContentFresh(vo, context)) {
			Intent intent = new Intent(context, DynamicSurveyActivity.class);
			intent.putExtra("cid", vo.getCid());
			intent.putExtra("title", vo.getTitle());
			intent.putExtra("position", index);
			intent.putExtra("search", isSearch);
			intent.putExtra("isCascadeQuiz", false);
			context.startActivity(intent);
		} else {
			openContentInternal(view, vo, index, context, isSearch, false);
		}
	}

	/**
	 * Opens the screen for the content type and reports the access, or marks the content as perished.
	 */
	public static void openContentInternal(View view, DataVO vo, int i, Context context, boolean isSearch, boolean isCascadeQuiz) {
		try {
			// A perished item only shows the message; a stale one is also marked perished and
			// saved, so the next open takes the quick path.
			if (!vo.getPerishableVO().isPerished()) {
				boolean isFresh = isContentFresh(vo, context);
				if (isFresh) {
					String cid = vo.getCid();
					String uid = AppState.getInstance().userId;
					String type = vo.getType();

					ServerRequest request = new ServerRequest(context);
					// Try to determine uid, if contents are being opened offline
					if (uid == null && LocalDataStore.getInstance().recordExists(AppState.getInstance().getDeviceIdentifier(context), "user_id_table", "device_id")) {
						// When content is opened offline, the user id stored for this device is
						// used and kept in AppState.
						uid = LocalDataStore.getInstance().getUserId(AppState.getInstance().getDeviceIdentifier(context));
						AppState.getInstance().userId = uid;
					}

					// Unread content is marked read; with a row view its background is cleared
					// directly, otherwise the list is asked to redraw.
					if (vo.isRead() == false) {
						if (view != null) {
							view.setBackgroundColor(0);
						} else {
							sendLocalBroadcast("refresh_view", context, null);
						}

						vo.setRead(true);
					}

					// The type decides the screen: "v", "pdf" and "audio" use VideoScreenActivity,
					// "e" EventScreenActivity, "s", "q", "p" and "form" SurveyActivity, "n"
					// NewsLetterActivity; other types open nothing but still count as accessed.
					if (type.equalsIgnoreCase("v") || type.equalsIgnoreCase("pdf") || type.equalsIgnoreCase("audio")) {
						startContentActivity(i, context, uid, VideoScreenActivity.class, isSearch, isCascadeQuiz);
					} else if (type.equalsIgnoreCase("e")) {
						startContentActivity(i, context, uid, EventScreenActivity.class, isSearch, isCascadeQuiz);
					} else if (type.equalsIgnoreCase("s") || type.equalsIgnoreCase("q") || type.equalsIgnoreCase("p") || type.equalsIgnoreCase("form")) {
						startContentActivity(i, context, uid, SurveyActivity.class, isSearch, isCascadeQuiz);
					} else if (type.equalsIgnoreCase("n")) {
						startContentActivity(i, context, uid, NewsLetterActivity.class, isSearch, isCascadeQuiz);
					} else if (type.equalsIgnoreCase("form")) {

					}

					// An empty ackType defaults to "n" on both the entry at position i and vo, so
					// i must be the item's position in AppState.content.
					if (vo.getAckType().equals("")) {
						((DataVO) AppState.getInstance().content.getMap().get(i)).setAckType("n");
						vo.setAckType("n");
					}

					// Search results are not reported, counted or saved here.
					if (isSearch == false) {
						request.sendServerRequest(context, ServerRequest.buildMapped(uid, cid, vo.getAckType(), "uid", "cid", "type").toString(), "ListAccessed.aspx", false, 276);
						vo.setViews(vo.getViews() + 1);
						sendLocalBroadcast("refresh_view", context, null);
					}

					if (isSearch == false) {
						LocalDataStore.getInstance().updateData(cid, vo);
					}

				} else {
					AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.content_perished), 11, 0, false);
					vo.getPerishableVO().setPerished(true);
					LocalDataStore.getInstance().updateData(vo.getCid(), vo);
				}
			} else {
				AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.content_perished), 11, 0, false);
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Checks for content time limit
	 * 
	 * @return <b>TRUE</b> if the content has not expired yet
	 */
	private static boolean isContentFresh(DataVO vo, Context context) {
		// Content is fresh while either its expiry date or its day window has not passed, and also
		// when neither rule is set.
		String currentTime = formatDate(new Date(), context.getResources().getString(R.string.standard_date_format));
		boolean result = true;
		String expiry_date = vo.getPerishableVO().getExpiry_date();
		String tdate = vo.getDate();

		if (!expiry_date.equalsIgnoreCase("") && !expiry_date.equalsIgnoreCase("NA")) {
			result = isAfterDate(currentTime, expiry_date, context);

			// A future expiry date returns true at once; a passed one gives false unless the day
			// rule below says otherwise.
			if (result) {
				return result;
			}
		}

		try {

			// Only perishable type "day" or "days" sets a window starting at the content date;
			// value "3" keeps content fresh until three days after its date.
			if (vo.getPerishableVO().getType().equalsIgnoreCase("days") || vo.getPerishableVO().getType().equalsIgnoreCase("day")) {

				// A non-numeric value throws NumberFormatException, caught below, and the result
				// of the expiry check stays.
				int numDays = Integer.parseInt(vo.getPerishableVO().getValue());

				String futureDate = addDays(tdate, numDays, context);
				result = isAfterDate(currentTime, futureDate, context);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static void startContentActivity(int position, Context context, String uid, Class<?> className, boolean isSearch, boolean isCascadeQuiz) {
		Intent intent = new Intent(context, className);
		// NEW_TASK lets this run from a non-Activity context; SINGLE_TOP reuses an instance
		// already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("position", position);
		intent.putExtra("uid", uid);
		intent.putExtra("search", isSearch);
		intent.putExtra("isCascadeQuiz", isCascadeQuiz);
		context.startActivity(intent);
	}

	/**
	 * Checks whether the first dotted version is greater than the second
	 */
	public static boolean isVersionGreater(String installedVersion, String currentVersion) {
		int vnum1 = 0;

		// Each dotted part is right-aligned to four characters and the strings are compared
		// lexicographically. Example: "1.10" becomes "   1  10" and "1.9" becomes "   1   9"; a
		// digit sorts after a space, so 1.10 counts as greater.
		vnum1 = padForCompare(installedVersion).compareTo(padForCompare(currentVersion));
		String status = vnum1 < 0 ? "<" : vnum1 > 0 ? ">" : "==";

		if (status.equalsIgnoreCase(">")) {
			return true;
		} else {
			return false;
		}
	}

	private static String padForCompare(String inputString) {
		// LITERAL makes the dot a plain dot instead of the regex wildcard.
		String[] x = Pattern.compile(".", Pattern.LITERAL).split(inputString);
		StringBuilder sb = new StringBuilder();

		for (String o : x) {
			sb.append(String.format("%4s", o));
		}

		return sb.toString();
	}

	public static LinkedList<DataVO> searchTitles(LinkedList<DataVO> dialogIdList, String searchText, LinkedList<DataVO> myspaceIdList) {
		for (int i = 0; i < myspaceIdList.size(); i++) {
			DataVO vo = myspaceIdList.get(i);
			// Titles are matched as case-insensitive substrings; an empty searchText matches every
			// title.
			if (vo.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
				// Items already present by cid are not added again; dialogIdList is changed in
				// place and returned.
				if (!containsCid(dialogIdList, vo.getCid())) {
					dialogIdList.add(vo);
				}
			}
		}

		return dialogIdList;
	}

	/**
	 * Cancels all system notifications
	 */
	private static void cancelNotifications(Activity activity) {
		// cancelAll removes only this app's notifications.
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		AppState.getInstance().downloadedCount = 0;
		AppState.getInstance().newContentCount = 0;
		AppState.getInstance().reminderCount = 0;
	}

	/**
	 * Deletes the files whose names contain the cid; with isExtractedZipDownloaded set, only .mp4 files.
	 */
	public static void deleteMatching(File fileOrDirectory, boolean isExtractedZipDownloaded, String cid) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				if (child.getName().contains(cid)) {
					if (isExtractedZipDownloaded) {
						if (child.getName().contains(".mp4")) {
							fileOrDirectory.delete();
						}
					} else {
						fileOrDirectory.delete();
					}
				}

				// The recursion visits every child, matching or not, so deeper files are checked
				// too.
				AppUtils.deleteMatching(child, isExtractedZipDownloaded, cid);
			}
		}

		// A node is tested on its own name after its children were visited, so a matching
		// directory can only go once it is empty, since File.delete fails on non-empty
		// directories.
		if (fileOrDirectory.getName().contains(cid)) {
			if (isExtractedZipDownloaded) {
				if (fileOrDirectory.getName().contains(".mp4")) {
					fileOrDirectory.delete();
				}
			} else {
				fileOrDirectory.delete();
			}
		}
	}

	/**
	 * Both the AppState download and upload observers receive every notifyObservers call made by
	 * sender.
	 */
	public static void registerObservers(Observable sender) {
		sender.addObserver(AppState.getInstance().downloads);
		sender.addObserver(AppState.getInstance().uploads);
	}

	public static void registerObserversFor(Observable sender, String cid) {
		// Only the task registered for this cid, when there is one, is attached.
		if (AppState.getInstance().downloads.getTasks().containsKey(cid)) {
			sender.addObserver((Observer) AppState.getInstance().downloads.getTasks().get(cid));
		}

		if (AppState.getInstance().uploads.getTasks().containsKey(cid)) {
			sender.addObserver((Observer) AppState.getInstance().uploads.getTasks().get(cid));
		}
	}

	private static void disposeObservers() {
		for (Map.Entry<String, DownloadTask> pairs : AppState.getInstance().downloads.getTasks().entrySet()) {
            // Each download task is stopped; upload tasks are not touched here.
            pairs.getValue().stop();
		}
	}

	public static void scheduleAlarm(Context context, long triggerAtMillis) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReciever.class);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
		// receiver, so only one alarm is pending; authenticate cancels it with the same intent.
		PendingIntent pint = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pint);
	}

	public static void startSurveyTask(final DataVO dataVO, final Context context, String methodName, String surveyType) {
		// The task runs asynchronously with one empty string argument.
		new DataRefreshTask(context, methodName, surveyType, dataVO).execute(new String[] { "" });
	}

	/**
	 * Same as addNotificationWithImage without an image.
	 */
	public static void addNotification(String message, int type, String title, boolean sync, int total) {
		addNotificationWithImage(message, type, title, sync, total, null);
	}

	public static void addNotificationWithImage(String message, int type, String title, boolean sync, int total, String imageUrl) {
		NotificationsVO vo = new NotificationsVO();
		vo.setDesc(message);
		// The stored id holds the type number as text and the stored type holds total.
		vo.setId(type + "");
		// The display date uses "MMM dd" in the default locale.
		vo.setTimeStamp(formatDate(new Date(), "MMM dd"));
		vo.setTitle(title);
		vo.setType(total);

		// The image URL is kept only when it is non-empty and not "NA".
		if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equalsIgnoreCase("NA")) {
			vo.setImage_url(imageUrl);
		}

		LocalDataStore.getInstance().saveNotification(vo, sync);
	}

	/**
	 * Finds the difference between dateItem and one week after currentTime
	 * 
	 * @return date difference in milliseconds, 0 if dateItem is not after currentTime
	 */
	public static long dateDiffMs(String currentTime, String dateItem, Context context) {
		SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(R.string.standard_date_format));
		try {
			Date date1 = format.parse(dateItem);
			Date date2 = format.parse(currentTime);

			if (date1.getTime() > date2.getTime()) {
				// The week is 604,800,000 ms, which fits an int. Example: dateItem 10 days after
				// currentTime gives |10 - 7| days = 259,200,000 ms; 2 days after gives |2 - 7|
				// days = 432,000,000 ms.
				long timeDifference = date1.getTime() - (date2.getTime() + 7 * 24 * 60 * 60 * 1000);

				if (timeDifference < 0) {
					timeDifference = timeDifference * -1;
				}

				return timeDifference;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}

	private static String addDays(String oldTime, int daysToAdd, Context context) {
		SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(R.string.standard_date_format));
		Calendar calendar = Calendar.getInstance();

		try {
			// An unparseable oldTime leaves the calendar at the current time, so the result is now
			// plus daysToAdd.
			Date date = format.parse(oldTime);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calendar.add rolls over months and years, so 3 days after the 30th of a 31-day month
		// lands on the 2nd of the next.
		calendar.add(Calendar.DATE, daysToAdd);
		SimpleDateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.standard_date_format));
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Checks whether date2 is after date1
	 * 
	 * @return <b>TRUE</b> if date2 is after date1 or a date cannot be parsed
	 */
	public static boolean isAfterDate(String date1, String date2, Context context) {
		// date2 must be strictly later; equal times give false, and a parse failure keeps the
		// initial true.
		boolean isAfter = true;
		SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(R.string.standard_date_format));

		try {
			Date comparativeDate = format.parse(date2);
			Date uiDate = format.parse(date1);

			if (comparativeDate.getTime() > uiDate.getTime()) {
				isAfter = true;
			} else {
				isAfter = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isAfter;
	}

	public static void setLocale(Context context, String lang) {
		Locale myLocale = new Locale(lang);
		// Sets the process-wide default locale as well as the locale of this context's resources,
		// so with "fr" later resource lookups return French strings where they exist.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * Name is checked before id for each element, so an earlier id match wins over a later name
	 * match; an empty id on the searched category disables the id check; -1 when nothing matches.
	 */
	public static int indexOfCategory(ArrayList<CategoryVO> array, CategoryVO category) {
		int index = -1;

		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getName().equalsIgnoreCase(category.getName())) {
				index = i;
				break;
			} else {
				String categoryId = category.getCategoryId();
				
				if (!categoryId.equalsIgnoreCase("") && array.get(i).getCategoryId().equalsIgnoreCase(categoryId)) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

	public static void hideCategories(ArrayList<CategoryVO> array) {
		for (int i = 0; i < array.size(); i++) {
			array.get(i).setHide(true);
		}
	}

	public static boolean containsCid(LinkedList<DataVO> array, String cid) {
		boolean isFound = false;

		for (int i = 0; i < array.size(); i++) {
			// cids are compared ignoring case; an empty list gives false.
			if (array.get(i).getCid().equalsIgnoreCase(cid)) {
				isFound = true;
				break;
			}
		}

		return isFound;
	}

	public static CategoryVO findCategoryByName(ArrayList<CategoryVO> array, String name) {
		CategoryVO category = null;

		for (int i = 0; i < array.size(); i++) {
			category = array.get(i);

			if (category.getName().equalsIgnoreCase(name)) {
				break;
			} else {
				// category is reset after each non-match, so a search without a hit returns null
				// and the first match wins.
				category = null;
			}
		}

		return category;
	}

	/**
	 * Deletes the stored content whose time limit has passed and reports it to the server.
	 */
	private static void deleteExpiredContent(Context context) {
		// Any exception ends the pass silently, leaving the remaining items for the next run.
		try {
			ContentVO content = LocalDataStore.getInstance().getContent();

			for (int i = 0; i < content.getMap().size(); i++) {
				DataVO vo = (DataVO) content.getMap().get(i);

				// Stale items are found with isContentFresh, the same rule openContentInternal
				// applies.
				if (!isContentFresh(vo, context)) {
					LocalDataStore.getInstance().deleteRecord(vo.getCid(), "data", "_cid");
					File fileOrDirectory = new File(StorageConstants.externalStorageDir + "/APP_DATA");
					// Files whose names contain the cid are removed under both the external and
					// the internal APP_DATA folders.
					AppUtils.deleteMatching(fileOrDirectory, false, vo.getCid());
					fileOrDirectory = new File(context.getFilesDir(), "/APP_DATA");
					AppUtils.deleteMatching(fileOrDirectory, false, vo.getCid());
					sendLocalBroadcast("refresh_view", context, null);
					AppUtils.addNotification(vo.getTitle() + " Was Deleted", 15, context.getResources().getString(R.string.perished_content_deleted), false, 0);

					// The deletion is reported to DeleteContent.aspx with the user id and cid.
					new ServerRequest(context).sendServerRequest(context, ServerRequest.buildKeyed(AppState.getInstance().userId, vo.getCid(), "uid", "cid").toString(), "DeleteContent.aspx", false, 15);
				}
			}

		} catch (Exception e) {

		}
	}
}
