/*
 * Delegate EdgeEffectCompat uses on API 14 and later: it casts each opaque effect object to the
 * platform EdgeEffect and forwards the call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class EdgeEffectImpl implements EdgeEffectDelegate {

	@Override
	public final Object createEffect(final Context context) {
		return new EdgeEffect(context);
	}

	@Override
	public final void setSize(final Object obj, final int width, final int height) {
		((EdgeEffect) obj).setSize(width, height);
	}

	@Override
	public final boolean isFinished(final Object obj) {
		return ((EdgeEffect) obj).isFinished();
	}

	@Override
	public final void finish(final Object obj) {
		((EdgeEffect) obj).finish();
	}

	/**
	 * The platform onPull here returns nothing, so this always reports true.
	 */
	@Override
	public final boolean onPull(final Object obj, final float deltaDistance) {
		((EdgeEffect) obj).onPull(deltaDistance);
		return true;
	}

	@Override
	public final boolean onRelease(final Object obj) {
		final EdgeEffect edgeEffect = (EdgeEffect) obj;
		edgeEffect.onRelease();
		// Read after onRelease so the result reflects the released state.
		return edgeEffect.isFinished();
	}

	@Override
	public final boolean draw(final Object obj, final Canvas canvas) {
		return ((EdgeEffect) obj).draw(canvas);
	}

}
