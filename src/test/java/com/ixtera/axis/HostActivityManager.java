/*
 * Stands in for Android's activity manager in Robolectric tests, answering from the static host
 * that the tests set. getRunningTasks reports a single task and picks its top activity in this
 * order: an intent the app has just started for one of its own components, then the activity the
 * host is starting, then the host's top activity, and finally a launcher component.
 * getRunningServices lists the classes the host is running as components of the app's package.
 * With no host set, the task shows the launcher and no services are listed.
 */
package com.ixtera.axis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import java.util.Collections;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The running task as Android's activity manager tells it: an activity the app starts is on top at once. */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {
	/**
	 * Shared with HostContextImpl, whose bindService reads it; while it is null, both shadows fall
	 * back to their no-host answers.
	 */
	static Host host;

	@Implementation
	@Override
	protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		// Peeking leaves the intent queued, so the host can still launch it later while the app
		// already sees it as its top activity.
		Intent pending = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity top = host == null ? null : host.top();
		// An intent aimed at another package is not treated as this app's top activity.
		if (pending != null && pending.getComponent() != null && pending.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			t.topActivity = pending.getComponent();
		} else if (host != null && host.starting != null) {
			t.topActivity = host.starting;
		} else {
			t.topActivity = top != null ? top.getComponentName() : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		}
		// The base is the bottom entry of the host's stack; with an empty stack the task is a
		// single activity, so base and top are the same.
		t.baseActivity = host == null || host.stack.isEmpty() ? t.topActivity : host.stack.get(0).get().getComponentName();
		return Collections.singletonList(t);
	}

	/** The services the host runs, as Android's activity manager lists them. */
	@Implementation
	@Override
	protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
		List<ActivityManager.RunningServiceInfo> list = new java.util.ArrayList<>();
		// With no host, iterating an empty set yields an empty list rather than null.
		for (String cls : host == null ? Collections.<String>emptySet() : host.services.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(RuntimeEnvironment.getApplication(), cls);
			list.add(info);
		}
		return list;
	}
}
