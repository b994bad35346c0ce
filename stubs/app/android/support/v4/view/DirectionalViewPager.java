// Stands in for the DirectionalViewPager library class (com.directionalviewpager, not served, and built against an older ViewPager than support-v4 r7).
package android.support.v4.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support-v4 r7 {@link ViewPager} that can also be paged with vertical swipes. Horizontal is
 * plain ViewPager. Vertical keeps the pages laid out side by side as ViewPager lays them out, but
 * reads each touch with its axes swapped (scaled to the view's size), so a swipe up turns to the
 * next page and a swipe down to the previous one. r7 has no page transformer to draw the pages
 * stacked. As ViewPager does sideways, a vertical pager lets a page that can scroll vertically
 * under the finger scroll first, and pages otherwise, whatever its pages ask of their parent.
 */
public class DirectionalViewPager extends ViewPager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = HORIZONTAL;
	private final Matrix swap = new Matrix();

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Children get the event back in their own axes.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		super.requestDisallowInterceptTouchEvent(disallow && orientation != VERTICAL);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (orientation != VERTICAL) {
			return super.canScroll(v, checkV, dx, x, y);
		}
		// dx and (x, y) come in swapped axes
		float width = getWidth();
		float height = getHeight();
		return canScrollVertically(v, checkV, (int) (dx * height / width), (int) (y * width / height), (int) (x * height / width));
	}

	private static boolean canScrollVertically(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			x += v.getScrollX();
			y += v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()
						&& canScrollVertically(child, true, dy, x - child.getLeft(), y - child.getTop())) {
					return true;
				}
			}
		}
		return checkV && v.canScrollVertically(-dy);
	}

	// Swaps x and y of every pointer and historical sample, scaled so that the view's height maps
	// onto its width; applying it twice gives the original event back.
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			swap.setValues(new float[] { 0, width / height, 0, height / width, 0, 0, 0, 0, 1 });
			ev.transform(swap);
		}
		return ev;
	}
}
