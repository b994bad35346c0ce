package com.ixtera.axis;

import android.app.Activity;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android's part under Robolectric. Launches the app from its launcher entry against the running stand-in
 * server, and prints each screen's class and visible texts, with a PNG of it in target/screens.
 * Run: mvn -B test -Dtest=AppLauncher (README).
 */
@RunWith(AxisTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void run() {
		Host host = new Host();
		File dir = new File("target/screens");
		File[] old = dir.listFiles();
		if (old != null) for (File f : old) f.delete();
		int[] count = {0};
		host.onLeave = a -> System.out.println(host.show(a, new File(dir, String.format("%02d-%s.png", ++count[0], a.getClass().getSimpleName()))));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixtera.axis");
		host.start(launch, -1);
		host.settle(5000, 120000);
		Activity top = host.top();
		if (top != null) host.onLeave.accept(top);
		for (Intent i : host.external) System.out.println("-> handed to another program: " + i);
	}
}
