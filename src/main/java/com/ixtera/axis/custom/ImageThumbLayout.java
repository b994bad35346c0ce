/*
 * Image view that displays bitmaps delivered through two loader callbacks, hiding an optional
 * progress bar when one arrives, and opens ImageZoomActivity on a single tap. Taps go through a
 * GestureDetector that receives touch events only after setImagePath has supplied a non-null path.
 * The tap then launches the zoom screen with that path if the file exists. Loading and tapping are
 * independent: the path is not used to load the image.
 */
package com.ixtera.axis.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtera.axis.activities.ImageZoomActivity;

import java.io.File;

import unnamed.BitmapCallback;
import unnamed.ImageLoadedCallback;

public class ImageThumbLayout extends ImageView implements OnGestureListener , BitmapCallback , ImageLoadedCallback {
	private Context         context;
	private ProgressBar     progressBar;
	private String          imagePath;
	GestureDetector         gestureDetector;

	public ImageThumbLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public ImageThumbLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ImageThumbLayout(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		// Matrix scaling draws the bitmap unscaled from the top-left unless an image matrix is
		// set.
		setScaleType(ImageView.ScaleType.MATRIX);
		this.context = context;
		try {
			gestureDetector = new GestureDetector(this);
		} catch (Exception e) {e.printStackTrace();}
	}

	/** 
	 * Sets the loaded bitmap as the image and hides the progress bar.
	 */
	@Override
	public final void onImageLoaded(Bitmap bitmap) {
		// A null bitmap leaves the current image in place but still hides the progress bar, so the
		// spinner does not stay up after a failed load.
		if(bitmap != null) {
			try {
				setImageBitmap(bitmap);
			} catch (Exception e) {e.printStackTrace();}
		}

		if(progressBar!=null)
			progressBar.setVisibility(GONE);
	}

	/**
	 * @param progressBar the progressBar to set
	 */
	public final void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * to consume events only when the image path is specified
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false without a path leaves the touch unconsumed, so it passes to the parent
		// views.
		if(imagePath==null)
			return false;
		return gestureDetector.onTouchEvent(e);
	}

	/**
	 * @param imagePath the imagePath to set
	 */
	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap, boolean asBackground) {
		if (bitmap != null) {
			// With asBackground set, the bitmap becomes the background drawable instead, stretched
			// to the view bounds, and any foreground image stays.
			if(!asBackground) {
				setImageBitmap(bitmap);
			} else {
				/**
				 * Here the image will be set as the backGround
				 */
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
				setBackgroundDrawable(drawable);
			}
		}
		if(progressBar!=null)
			progressBar.setVisibility(GONE);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector keep receiving the gesture, so
		// onSingleTapUp can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// imagePath is non-null here because onTouchEvent feeds the detector only after it is set;
		// a missing file does nothing.
		File file = new File(imagePath);
		if(file.exists()) {
			Intent intent = new Intent(context, ImageZoomActivity.class);
			intent.putExtra("path", imagePath);
			context.startActivity(intent);
		}
		return false;
	}
}
