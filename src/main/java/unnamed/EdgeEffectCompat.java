package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

/**
 * Wraps an edge effect created by a version-specific delegate.
 * <p>
 * On devices below API 14 the delegate does nothing and
 * calls on this object have no visual effect.
 */
public final class EdgeEffectCompat {
	static {
		// The delegate is chosen once, when the class loads. API 14 and above use the platform
		// EdgeEffect, and older versions use a delegate whose calls do nothing.
		if (Build.VERSION.SDK_INT >= 14) {
			impl = new EdgeEffectImpl();
		} else {
			impl = new NoOpEdgeEffectImpl();
		}
	}

	private Object edgeEffect;
	private static EdgeEffectDelegate impl;

	public EdgeEffectCompat(final Context context) {
		// Below API 14 this is null, and the no-op delegate never reads it.
		edgeEffect = impl.createEffect(context);
	}

	/**
	 * Set the size of this edge effect in pixels.
	 */
	public final void setSize(final int width, final int height) {
		impl.setSize(edgeEffect, width, height);
	}

	/**
	 * @return true if the edge effect is finished animating
	 */
	public final boolean isFinished() {
		return impl.isFinished(edgeEffect);
	}

	/**
	 * Immediately finish the current animation.
	 */
	public final void finish() {
		impl.finish(edgeEffect);
	}

	/**
	 * Called when content is pulled away from an edge by the user.
	 *
	 * @param deltaDistance Change in distance since the last call.
	 */
	public final boolean onPull(final float deltaDistance) {
		// Returns true only when a platform effect received the pull. The no-op delegate always
		// returns false.
		return impl.onPull(edgeEffect, deltaDistance);
	}

	/**
	 * Called when the user releases the pull.
	 *
	 * @return true if the effect is finished afterwards
	 */
	public final boolean onRelease() {
		return impl.onRelease(edgeEffect);
	}

	/**
	 * Draw into the provided canvas.
	 *
	 * @param canvas The canvas which the effect layers into
	 * @return true if the effect drew something
	 */
	public final boolean draw(final Canvas canvas) {
		return impl.draw(edgeEffect, canvas);
	}
}
