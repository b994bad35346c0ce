/*
 * Delegate EdgeEffectCompat uses below API 14: createEffect returns null, and every other method
 * ignores its object and returns a fixed value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

final class NoOpEdgeEffectImpl implements EdgeEffectDelegate {

	@Override
	public final Object createEffect(final Context context) {
		return null;
	}

	@Override
	public final void setSize(final Object obj, final int width, final int height) {
		// no-op
	}

	@Override
	public final boolean isFinished(final Object obj) {
		// Always finished, so an effect here is never in progress.
		return true;
	}

	@Override
	public final void finish(final Object obj) {
		// no-op
	}

	@Override
	public final boolean onPull(final Object obj, final float deltaDistance) {
		// no-op
		return false;
	}

	@Override
	public final boolean onRelease(final Object obj) {
		return false;
	}

	/**
	 * Never draws anything, so it reports false.
	 */
	@Override
	public final boolean draw(final Object obj, final Canvas canvas) {
		// no-op
		return false;
	}

}
