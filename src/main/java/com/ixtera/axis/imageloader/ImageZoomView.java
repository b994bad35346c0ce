/*
 * Shows a bitmap scaled to fit the view and centered, using an image matrix, and pans it with a
 * one-finger drag that is clamped to the content bounds. Every touch event also goes to a scale
 * gesture detector whose listener is given this view, so the public fields (matrix, currentScale,
 * scale limits, pan limits, content size) are reachable from it. onMeasure rebuilds the matrix
 * from the bitmap size that setImageBitmap stores. Until a bitmap is set, both sizes are 0 and the
 * fit divisions give infinity or NaN rather than throwing.
 */
package com.ixtera.axis.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.ImageZoomScaleListener;

/*
- Fits the image into the view depending on image width and height
- Pans the image by touch and zooms it with a scale gesture
 */
public class ImageZoomView extends ImageView {

    /**
     * Transform the view draws the image with; pans post-translate onto it, and onMeasure replaces
     * it with a fresh fit.
     */
    public Matrix matrix = new Matrix();

    /**
     * 1 while a one-finger drag is active and 0 otherwise; ACTION_MOVE pans only in mode 1.
     */
    public int touchMode = 0;

    /**
     * Buffer for Matrix.getValues; entries 2 and 5 hold the x and y translation.
     */
    public float[] matrixValues;

    // Remember some things for zooming
    PointF lastTouch = new PointF();
    /**
     * Where the current gesture started, used on ACTION_UP to tell a tap from a drag.
     */
    PointF downPoint = new PointF();
    public float minScale = 1f;
    public float maxScale = 3f;
    public float offsetX, offsetY;
    public float contentWidth, contentHeight;
    public float currentScale = 1f;
    public float maxPanX, maxPanY;
    public float viewWidth, viewHeight;
    float imageWidth, imageHeight;
    private ScaleGestureDetector scaleDetector;
    private Context context;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initZoom(context);
    }

    public ImageZoomView(Context context) {
        super(context);
        this.setClickable(true);
        initZoom(context);
    }

    private void initZoom(Context context) {
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ImageZoomScaleListener(this, (byte) 0));
        // This translation is temporary, because onMeasure overwrites it with setScale.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX scale type makes the view draw through the matrix set above, not its own fitting.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = 0, dy = 0;
        // The detector sees every event first, including multi-pointer ones, before pan handling
        // reads the matrix.
        scaleDetector.onTouchEvent(event);
        matrix.getValues(matrixValues);
        float x = matrixValues[2];
        float y = matrixValues[5];
        PointF curr = new PointF(event.getX(), event.getY());

        // Masking removes the pointer-index bits, so secondary pointer actions match
        // ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                downPoint.set(lastTouch);
                touchMode = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    dx = curr.x - lastTouch.x;
                    dy = curr.y - lastTouch.y;

                    // These are the fitted content sizes times the zoom, rounded; they choose
                    // which axes may move.
                    float scaleWidth = Math.round(contentWidth * currentScale);
                    float scaleHeight = Math.round(contentHeight * currentScale);

                    // If the content is narrower than the view, horizontal movement is locked and
                    // y is clamped to the range -maxPanY to 0. For example, y = -10 and dy = 30
                    // give dy = 10, so the image stops at y = 0.
                    if (scaleWidth < viewWidth) {

                        dx = 0;
                        if (y + dy > 0) {
                            dy = -y;
                        } else if (y + dy < -maxPanY) {
                            dy = -(y + maxPanY);
                        }

                    } else if (scaleHeight < viewHeight) {

                        dy = 0;
                        if (x + dx > 0) {
                            dx = -x;
                        } else if (x + dx < -maxPanX) {
                            dx = -(x + maxPanX);
                        }

                    } else {
                        if (x + dx > 0) {
                            dx = -x;
                        } else if (x + dx < -maxPanX) {
                            dx = -(x + maxPanX);
                        }

                        if (y + dy > 0) {
                            dy = -y;
                        } else if (y + dy < -maxPanY) {
                            dy = -(y + maxPanY);
                        }
                    }

                    matrix.postTranslate(dx, dy);
                    // Storing the current point makes each move's delta incremental rather than
                    // measured from the down point.
                    lastTouch.set(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                // A release within 3 pixels of the down point on both axes counts as a click; the
                // int cast truncates, so 2.9 counts as 2.
                int xDiff = (int) Math.abs(curr.x - downPoint.x);
                int yDiff = (int) Math.abs(curr.y - downPoint.y);
                if (xDiff < 3 && yDiff < 3)
                    this.performClick();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a second finger lifts, moves no longer pan until a new ACTION_DOWN, so the
                // remaining finger cannot make the image jump.
                touchMode = 0;
                break;
        }

        // The matrix is reapplied on every event so that changes made by the scale listener are
        // drawn too.
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap throws NullPointerException here, after the superclass call.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    public final void extendMaxScale() {
        maxScale = 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // fit the image into the view and center it
        float scaleX = (float) viewWidth / imageWidth;
        float scaleY = (float) viewHeight / imageHeight;
        // The smaller ratio makes the whole image fit. For example, a 1080x1920 view and a
        // 2000x1000 image give 0.54, a drawn size of 1080x540, offsetX = 0 and offsetY = 690.
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        // Each measure pass resets the zoom to 1 and discards any earlier zoom or pan.
        currentScale = 1f;
        offsetY = viewHeight - (scale * imageHeight);
        offsetX = viewWidth - (scale * imageWidth);
        offsetY /= 2;
        offsetX /= 2;
        matrix.postTranslate(offsetX, offsetY);
        // This is the fitted image size; in the example above it is 1080 by 540.
        contentWidth = viewWidth - (2 * offsetX);
        contentHeight = viewHeight - (2 * offsetY);

        // With currentScale 1 this reduces to -2 * offset, giving 0 for x and -1380 for y in the
        // example above.
        maxPanX = (viewWidth * currentScale) - viewWidth - (2 * offsetX) * currentScale;
        maxPanY = (viewHeight * currentScale) - viewHeight - (2 * offsetY) * currentScale;

        setImageMatrix(matrix);

    }

}
