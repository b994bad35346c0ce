package unnamed;

import java.util.List;

/**
 * Callbacks of the delegate that {@link ModernHolderFactory} creates.
 */
interface CompatCallbacks {

	boolean checkAvailable();

	List<Object> collectValues();

	Object fetchFallback();

}
