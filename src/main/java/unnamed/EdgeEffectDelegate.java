/*
 * Declares edge effect operations that take the effect as a plain Object, so callers can pass
 * along whatever object createEffect returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Version-specific edge effect operations used by {@link EdgeEffectCompat}.
 */
interface EdgeEffectDelegate {

	Object createEffect(Context context);

	void setSize(Object effect, int width, int height);

	boolean isFinished(Object effect);

	void finish(Object effect);

	boolean onPull(Object effect, float deltaDistance);

	boolean onRelease(Object effect);

	boolean draw(Object effect, Canvas canvas);

}
