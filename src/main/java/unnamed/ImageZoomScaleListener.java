/*
 * Handles pinch gestures for an ImageZoomView. It caps each event's factor and keeps currentScale
 * within the view's bounds, recomputing the pan limits from the new scale. It then scales the
 * view's matrix around the view center when the content fits the view in a dimension, or around
 * the fingers' focus otherwise. When zooming out it pulls the translation back within those
 * limits.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import com.ixtera.axis.imageloader.ImageZoomView;

public final class ImageZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ImageZoomView zoomView;

	private ImageZoomScaleListener(ImageZoomView paramImageZoomView) {
		this.zoomView = paramImageZoomView;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector) {
		// Limits each event to a 5% change: a raw factor of 1.2 becomes 1.05 and 0.8 becomes 0.95.
		float scaleFactor = (float) Math.min(Math.max(0.95F, paramScaleGestureDetector.getScaleFactor()), 1.05D);
		float originalScale = this.zoomView.currentScale;

		this.zoomView.currentScale *= scaleFactor;

		// On overshoot the factor is recomputed so that the matrix and currentScale stay in step.
		// With scale 2.9, max 3 and factor 1.05, the product 3.045 is capped to 3 and the factor
		// becomes 3/2.9, about 1.034.
		if (this.zoomView.currentScale > this.zoomView.maxScale) {
			this.zoomView.currentScale = this.zoomView.maxScale;
			scaleFactor = this.zoomView.maxScale / originalScale;
		} else if (this.zoomView.currentScale < this.zoomView.minScale) {
			this.zoomView.currentScale = this.zoomView.minScale;
			scaleFactor = this.zoomView.minScale / originalScale;
		}

		// The largest allowed pan is the scaled size minus the view size minus the scaled offsets
		// on both sides. For a view 400 wide at scale 2 with offset 0 it is 400, so the X
		// translation is kept within -400 to 0.
		this.zoomView.maxPanX = ((this.zoomView.viewWidth * this.zoomView.currentScale)
				- this.zoomView.viewWidth - (2.0F * this.zoomView.offsetX * this.zoomView.currentScale));
		this.zoomView.maxPanY = ((this.zoomView.viewHeight * this.zoomView.currentScale)
				- this.zoomView.viewHeight - (2.0F * this.zoomView.offsetY * this.zoomView.currentScale));

		// If the scaled content is no larger than the view in either dimension, scaling is
		// centered on the view so the image stays centered.
		if ((this.zoomView.contentWidth * this.zoomView.currentScale <= this.zoomView.viewWidth)

				|| (this.zoomView.contentHeight * this.zoomView.currentScale <= this.zoomView.viewHeight)) {

			this.zoomView.matrix.postScale(scaleFactor, scaleFactor,
					this.zoomView.viewWidth / 2.0F,
					this.zoomView.viewHeight / 2.0F);

			if (scaleFactor < 1.0F) {
				this.zoomView.matrix.getValues(this.zoomView.matrixValues);
				float translateX = this.zoomView.matrixValues[Matrix.MTRANS_X];
				float translateY = this.zoomView.matrixValues[Matrix.MTRANS_Y];

				if (scaleFactor < 1.0F) {
					// When the content is narrower than the view, only the vertical translation is
					// corrected; otherwise only the horizontal one is.
					if (Math.round(this.zoomView.contentWidth
							* this.zoomView.currentScale) < this.zoomView.viewWidth) {
						if (translateY < -this.zoomView.maxPanY) {
							this.zoomView.matrix.postTranslate(0.0F, -(translateY + this.zoomView.maxPanY));
						} else if (translateY > 0.0F) {
							this.zoomView.matrix.postTranslate(0.0F, -translateY);
						}

					} else if (translateX < -this.zoomView.maxPanX) {
						this.zoomView.matrix.postTranslate(-(translateX + this.zoomView.maxPanX), 0.0F);
					} else if (translateX > 0.0F) {
						this.zoomView.matrix.postTranslate(-translateX, 0.0F);
					}
				}
			}

		} else {

			// Content larger than the view in both dimensions zooms around the gesture focus
			// point.
			this.zoomView.matrix.postScale(scaleFactor, scaleFactor,
					paramScaleGestureDetector.getFocusX(),
					paramScaleGestureDetector.getFocusY());

			this.zoomView.matrix.getValues(this.zoomView.matrixValues);
			float translateX = this.zoomView.matrixValues[Matrix.MTRANS_X];
			float translateY = this.zoomView.matrixValues[Matrix.MTRANS_Y];

			// Corrections happen only on zoom-out, snapping each axis back so no gap opens past
			// the edges.
			if (scaleFactor < 1.0F) {
				if (translateX < -this.zoomView.maxPanX) {
					this.zoomView.matrix.postTranslate(-(translateX + this.zoomView.maxPanX), 0.0F);
				} else if (translateX > 0.0F) {
					this.zoomView.matrix.postTranslate(-translateX, 0.0F);
				}
				if (translateY < -this.zoomView.maxPanY) {
					this.zoomView.matrix.postTranslate(0.0F, -(translateY + this.zoomView.maxPanY));
				} else if (translateY > 0.0F) {
					this.zoomView.matrix.postTranslate(0.0F, -translateY);
				}
			}
		}
		// Returning true marks the event as handled, so the next event's factor is measured from
		// this one.
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector) {
		this.zoomView.touchMode = 2;
		// Returning true lets the detector go on delivering onScale for this gesture.
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {
	}

	public ImageZoomScaleListener(ImageZoomView paramImageZoomView, byte paramByte) {
		this(paramImageZoomView);
	}
}
