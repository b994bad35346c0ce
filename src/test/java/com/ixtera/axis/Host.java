package com.ixtera.axis;

import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part under Robolectric: runs the main looper, starts the activities and services the app asks for as
 * Android would (back stack, results, CLEAR_TOP/SINGLE_TOP), and keeps what the app hands to other programs.
 */
public final class Host {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final Map<Activity, Integer> requestCodes = new HashMap<>();
	final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** Intents for other programs (browser, market, mail, camera, scanner, push service ...). */
	public final List<Intent> external = new ArrayList<>();
	/** Called with an activity just before it is covered or finished, and by {@link #show}. */
	public java.util.function.Consumer<Activity> onLeave = a -> { };
	ComponentName starting;

	/** A device with its own IMEI (the app keys its data and its server record by it). */
	public Host() {
		this(String.valueOf(350000000000000L + (long) (Math.random() * 99999999999L)));
	}

	public final String imei;

	public Host(String imei) {
		this.imei = imei;
		HostContextImpl.serviceCalls.clear();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		HostActivityManager.host = this;
		// the battery's state is always there for the asking, as Android keeps it sticky
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
		// its SD card is mounted, and it and the internal storage have room (4 KB blocks: 2 GB free each)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		for (File dir : new File[] {android.os.Environment.getDataDirectory(), android.os.Environment.getExternalStorageDirectory()}) {
			org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
		}
	}

	public Activity launch(Class<? extends Activity> cls) {
		start(new Intent(app, cls).setAction(Intent.ACTION_MAIN), -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the host until nothing happens for 0.7 s of real time (at most 60 s). */
	public void settle() {
		settle(700, 60000);
	}

	public void settle(long quietMs, long maxMs) {
		long begin = System.currentTimeMillis(), last = begin;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (true) {
			long now = System.currentTimeMillis();
			if (now - last >= quietMs || now - begin >= maxMs) return;
			// the host acts between any two messages, as Android's activity manager does
			do {
				if (step()) last = System.currentTimeMillis();
				if (!main.isIdle()) main.runOneTask();
			} while (!main.isIdle());
			if (step()) last = System.currentTimeMillis();
			drawTop();
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs the host until the condition holds (at most 30 s); true if it does. */
	public boolean settleUntil(java.util.function.BooleanSupplier condition) {
		long begin = System.currentTimeMillis();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() - begin > 30000) return false;
			settle(100, 500);
		}
		return true;
	}

	/** One round of the host's work; true when it started, finished or stopped something. */
	boolean step() {
		boolean did = false;
		ShadowApplication sa = shadowOf(app);
		List<IntentForResult> started = new ArrayList<>();
		for (IntentForResult r; (r = sa.getNextStartedActivityForResult()) != null; ) started.add(0, r);
		sa.clearNextStartedActivities();
		for (IntentForResult r : started) {
			start(r.intent, r.requestCode);
			did = true;
		}
		while (sa.getNextStartedService() != null || sa.getNextStoppedService() != null) { }
		// starts and stops in the order the app made them (a restart is a stop, then a start)
		for (Map.Entry<Intent, Boolean> call; !HostContextImpl.serviceCalls.isEmpty(); did = true) {
			call = HostContextImpl.serviceCalls.remove(0);
			Intent i = call.getKey();
			ComponentName c = i.getComponent();
			if (!call.getValue()) {
				ServiceController<? extends Service> sc = c == null ? null : services.remove(c.getClassName());
				if (sc != null) sc.destroy();
				continue;
			}
			if (c == null || !c.getPackageName().equals(app.getPackageName())) {
				external.add(i);
				continue;
			}
			ServiceController<? extends Service> sc = services.get(c.getClassName());
			if (sc == null) services.put(c.getClassName(), sc = Robolectric.buildService(load(c), i).create());
			sc.withIntent(i).startCommand(0, services.size());
		}
		for (int n = stack.size() - 1; n >= 0; n--) {
			if (n < stack.size() && stack.get(n).get().isFinishing()) {
				finish(n);
				did = true;
			}
		}
		return did;
	}

	@SuppressWarnings("unchecked")
	<T> Class<T> load(ComponentName c) {
		try {
			return (Class<T>) Class.forName(c.getClassName(), true, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	void start(Intent intent, int requestCode) {
		ComponentName c = intent.getComponent();
		if (c == null || !c.getPackageName().equals(app.getPackageName())) {
			external.add(intent);
			Activity top = top();
			if (top != null && requestCode >= 0) requestCodes.remove(top);
			return;
		}
		starting = c; // the activity manager puts it on top at once; Robolectric runs the looper meanwhile
		try {
			open(intent, c, requestCode);
		} finally {
			starting = null;
		}
	}

	void open(Intent intent, ComponentName c, int requestCode) {
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) finishAt(stack.size() - 1, false);
		}
		for (int n = stack.size() - 1; n >= 0; n--) {
			ActivityController<? extends Activity> ac = stack.get(n);
			if (!ac.get().getClass().getName().equals(c.getClassName())) continue;
			boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
			if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				while (stack.size() - 1 > n) finishAt(stack.size() - 1, false);
			} else if (!(singleTop && n == stack.size() - 1)) break;
			if (singleTop) {
				ac.newIntent(intent);
				return;
			}
			finishAt(n, false);
			break;
		}
		Activity below = top();
		if (below != null) {
			onLeave.accept(below);
			stack.get(stack.size() - 1).pause();
		}
		ActivityController<? extends Activity> ac = Robolectric.buildActivity(load(c), intent).setup();
		stack.add(ac);
		if (below != null && requestCode >= 0) requestCodes.put(ac.get(), requestCode);
		if (below != null && !ac.get().getWindow().isFloating() && !below.isFinishing()) stack.get(stack.size() - 2).stop();
	}

	void finish(int n) {
		Activity a = stack.get(n).get();
		if (n == stack.size() - 1) onLeave.accept(a);
		finishAt(n, true);
	}

	/** Ends every activity and service, as when the process goes. */
	public void close() {
		while (!stack.isEmpty()) finishAt(stack.size() - 1, false);
		for (ServiceController<? extends Service> sc : services.values()) sc.destroy();
		services.clear();
		// the process goes: its threads that wait in the app's code are woken, and the busy ones are let finish their work,
		// so that none reaches the next process's singletons (three rounds in a row with none busy or newly woken)
		long end = System.currentTimeMillis() + 20000;
		java.util.Set<Thread> woken = new java.util.HashSet<>();
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; settle(100, 500)) {
			quiet++;
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (e.getKey() == Thread.currentThread() || java.util.Arrays.stream(e.getValue()).noneMatch(f -> f.getClassName().startsWith("unnamed.")
						|| f.getClassName().matches("com\\.ixtera\\.axis\\.(SplashScreenActivity|[a-z]+\\.).*"))) continue;
				boolean busy = e.getKey().getState() == Thread.State.RUNNABLE;
				if (!busy) e.getKey().interrupt();
				if (busy || woken.add(e.getKey())) quiet = 0;
			}
		}
	}

	void finishAt(int n, boolean resumeBelow) {
		ActivityController<? extends Activity> ac = stack.remove(n);
		Activity a = ac.get();
		boolean wasTop = n == stack.size();
		Integer code = requestCodes.remove(a);
		ac.pause();
		if (wasTop && resumeBelow && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (code != null) shadowOf(below.get()).receiveResult(new Intent(app, a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			if (below.get().isFinishing()) return;
			if (!a.getWindow().isFloating()) below.restart();
			below.resume();
		}
		ac.stop().destroy();
	}

	/** Returns the class and visible texts of the top screen and its showing dialogs, and writes it as a PNG. */
	public String show(Activity a, File png) {
		StringBuilder sb = new StringBuilder("== " + a.getClass().getName() + "\n");
		View decor = a.getWindow().getDecorView();
		texts(decor, sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing() || owner(d.getContext()) != a) continue;
			sb.append("-- dialog\n");
			texts(d.getWindow().getDecorView(), sb);
		}
		if (png != null) draw(decor, png);
		return sb.toString();
	}

	static Context owner(Context c) {
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
		return c;
	}

	static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) sb.append("   ").append(t.toString().trim().replace('\n', ' ')).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
		}
	}

	static void draw(View decor, File png) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Binds as Android does: the app's own service is created when not running, and its onBind binder goes to the connection. */
	boolean bind(Intent intent, android.content.ServiceConnection conn) {
		ComponentName c = intent.getComponent();
		if (c == null || !c.getPackageName().equals(app.getPackageName())) return false;
		ServiceController<? extends Service> sc = services.get(c.getClassName());
		if (sc == null) services.put(c.getClassName(), sc = Robolectric.buildService(load(c), intent).create());
		android.os.IBinder binder = sc.get().onBind(intent);
		new android.os.Handler(Looper.getMainLooper()).post(() -> conn.onServiceConnected(c, binder));
		return true;
	}

	/** Installs another program (a PDF reader, the market ...) whose activity handles the intents the filter matches. */
	public void install(String pkg, android.content.IntentFilter filter) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
		shadowOf(app).checkActivities(true); // as Android does, an intent no program handles is refused
	}

	android.net.NetworkInfo network;

	/** The device loses (up=false) or regains its network; Android tells the app's receivers. */
	public void network(boolean up) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
		if (!up && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(up ? network : null);
		if (wifi != null) shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi); // the radio stays, unconnected
		Intent change = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_TYPE, 0);
		app.sendBroadcast(up ? change : change.putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		settle();
	}

	/** Time passes: Android fires, in order, each of the app's alarms that falls due within it. */
	public void pass(Duration d) {
		org.robolectric.shadows.ShadowAlarmManager am = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long end = System.currentTimeMillis() + d.toMillis();
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a; (a = am.peekNextScheduledAlarm()) != null && a.triggerAtTime <= end; ) {
			am.fireAlarm(a);
			settle();
		}
	}

	/** The SD card goes in (and the media scanner goes over it) or comes out; Android tells the app's receivers. */
	public void sdCard(boolean mounted) {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(mounted ? android.os.Environment.MEDIA_MOUNTED : android.os.Environment.MEDIA_REMOVED);
		// Android adds the card's file: URI; Robolectric registers manifest receivers by their actions alone, so it is left off
		app.sendBroadcast(new Intent(mounted ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_REMOVED));
		if (mounted) app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
		settle();
	}

	Bitmap frame;

	/** The display draws the top window each frame: scrolls and animations advance as it draws. */
	void drawTop() {
		Activity a = top();
		View decor = a == null ? null : a.getWindow().peekDecorView();
		if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) return;
		if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
			frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		}
		decor.draw(new Canvas(frame));
	}

	/** The device's network: none (offline), mobile data, or a Wi-Fi network that gave it this IPv4 address. */
	public void network(int type, byte... wifiAddress) {
		ShadowConnectivityManager cm = shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		android.net.NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == TYPE_WIFI ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, TYPE_WIFI, 0, true,
				type == TYPE_WIFI ? State.CONNECTED : State.DISCONNECTED);
		cm.setActiveNetworkInfo(type < 0 ? null : type == TYPE_WIFI ? wifi : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, State.CONNECTED));
		cm.setNetworkInfo(TYPE_WIFI, wifi);
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		try {
			if (type == TYPE_WIFI) shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(wifiAddress));
		} catch (java.net.UnknownHostException e) {
			throw new IllegalArgumentException(e);
		}
		shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, type < 0));
		settle();
	}
}
