package com.ixtera.axis;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** As Android does, takes an implicit service intent from an app that targets an SDK before Lollipop. */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) super.validateServiceIntent(service);
	}

	@Implementation
	@Override
	protected boolean bindService(Intent service, android.content.ServiceConnection conn, int flags) {
		Host host = HostActivityManager.host;
		return host != null && host.bind(service, conn) || super.bindService(service, conn, flags);
	}

	/** The app's service starts (true) and stops (false) in the order it made them, for the host to act on in that order. */
	static final List<Map.Entry<Intent, Boolean>> serviceCalls = Collections.synchronizedList(new ArrayList<>());

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		serviceCalls.add(new SimpleEntry<>(service, true));
		return super.startService(service);
	}

	@Implementation
	@Override
	protected boolean stopService(Intent name) {
		serviceCalls.add(new SimpleEntry<>(name, false));
		return super.stopService(name);
	}
}
