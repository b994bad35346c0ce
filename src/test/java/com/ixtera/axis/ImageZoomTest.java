/*
 * Registers a new user on a device with an SD card, dismisses popups until a dialog shows the
 * broadcast's image, and waits for the banner file to be stored. A tap on the image then opens the
 * full-screen zoom view. The test synthesises a two-finger pinch with touch, which builds
 * multi-pointer MotionEvents, and then checks the zoom both through the view's own currentScale
 * and through the x scale of its image matrix, which scale reads.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.ixtera.axis.activities.DialogThemeActivity;
import com.ixtera.axis.activities.ImageZoomActivity;
import com.ixtera.axis.activities.RegistrationForm;
import com.ixtera.axis.imageloader.ImageZoomView;
import java.io.File;
import org.junit.Test;
import unnamed.StorageConstants;

/** A stored image opened full screen and zoomed. */
public class ImageZoomTest extends MediaCase {
	@Test
	public void aTapOnTheBroadcastsImageOpensItAndAPinchZoomsIn() {
		device(true);
		host.launch(SplashScreenActivity.class);
		top(RegistrationForm.class);
		type(R.id.txtName, "Asha Rao");
		// The nanosecond suffix gives each run a fresh email, so signing up never meets an
		// existing account.
		type(R.id.txtEmail, "asha" + System.nanoTime() + "@example.com");
		type(R.id.txtPassword, "secret12");
		type(R.id.txtPasswordConfirm, "secret12");
		click(R.id.btnSignup);
		// the channel's welcome broadcast pops up with its banner; the other popups are closed
		File banner = new File(StorageConstants.externalStorageDir + "/APP_DATA/Images/banner.png");
		// There are at most 20 rounds. Each round waits for a dialog activity and, if that dialog
		// has no image, closes it with "no" when shown and otherwise with "ok".
		for (int n = 0; n < 20 && !(host.top() instanceof DialogThemeActivity && view(R.id.image).isShown()); n++) {
			assertTrue(screen(), host.settleUntil(() -> host.top() instanceof DialogThemeActivity));
			View no = view(R.id.no);
			if (!view(R.id.image).isShown()) click(no.isShown() ? no : view(R.id.ok));
		}
		assertTrue(host.settleUntil(banner::exists));
		View image = view(R.id.image);
		// A down and an up at the same point form a tap.
		touch(image, MotionEvent.ACTION_DOWN, 40, 40);
		touch(image, MotionEvent.ACTION_UP, 40, 40);
		host.settle();

		ImageZoomView zoom = top(ImageZoomActivity.class).findViewById(R.id.zoomimage);
		assertNotNull(zoom.getDrawable());
		float before = scale(zoom);
		touch(zoom, MotionEvent.ACTION_DOWN, 200, 300);
		// The second finger's index 1 is shifted into the action's pointer-index bits. The two
		// fingers start 100 px apart, at y 300 and y 400.
		touch(zoom, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 300, 200, 400);
		// Each step moves each finger 15 px outward, so after step 10 they sit at y 150 and y 550,
		// 400 px apart, or four times the starting span.
		for (int step = 1; step <= 10; step++) touch(zoom, MotionEvent.ACTION_MOVE, 200, 300 - 15 * step, 200, 400 + 15 * step);
		touch(zoom, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 150, 200, 550);
		touch(zoom, MotionEvent.ACTION_UP, 200, 150);
		assertTrue(zoom.currentScale > 1.3f);
		assertTrue(scale(zoom) > before * 1.3f);
	}

	/**
	 * Returns the horizontal scale entry of the view's 3x3 image matrix.
	 */
	static float scale(ImageZoomView zoom) {
		float[] m = new float[9];
		zoom.getImageMatrix().getValues(m);
		return m[android.graphics.Matrix.MSCALE_X];
	}

	/** One touch event of one or two fingers (x, y pairs) as the screen delivers it. */
	static void touch(View v, int action, float... xy) {
		// Coordinates come in x, y pairs; integer division drops a trailing odd value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0..n-1 equal the pointer indexes, which the POINTER_DOWN/UP actions
			// above rely on.
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// The down time and event time are both set to now; the remaining arguments give no meta
		// state, no buttons, unit precision and default device, edge flags, source and flags.
		MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		// The event is dispatched synchronously, so it can go back to the pool straight away.
		e.recycle();
	}
}
