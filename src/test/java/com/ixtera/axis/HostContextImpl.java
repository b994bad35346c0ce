package com.ixtera.axis;

import android.content.Intent;
import android.os.Build;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** As Android does, takes an implicit service intent from an app that targets an SDK before Lollipop. */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) super.validateServiceIntent(service);
	}

	@org.robolectric.annotation.Implementation
	@Override
	protected boolean bindService(Intent service, android.content.ServiceConnection conn, int flags) {
		Host host = HostActivityManager.host;
		return host != null && host.bind(service, conn) || super.bindService(service, conn, flags);
	}
}
