package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks for {@link ObjectCompat} created by {@link ModernHolderFactory}.
 */
final class ObjectCompatImpl implements CompatCallbacks {

	/**
	 * The factory that created this instance
	 */
	final ModernHolderFactory factory;
	/**
	 * The compat object these callbacks belong to
	 */
	final ObjectCompat compat;

	/**
	 * @param holderFactory The factory that created this instance
	 * @param compatibility The compat object these callbacks belong to
	 */
	ObjectCompatImpl(final ModernHolderFactory holderFactory, final ObjectCompat compatibility) {
		factory = holderFactory;
		compat = compatibility;
	}

	@Override
	public final boolean checkAvailable() {
		// This delegates to the static check in ObjectCompat, which always returns false.
		return ObjectCompat.isAvailable();
	}

	@Override
	public final List<Object> collectValues() {
		// Builds a new list of each wrapper's raw value, in the same order as the wrapper list.
		final List<Object> objects = new ArrayList<Object>();

		final List<CompatWrapper> wrapperList = ObjectCompat.getWrapperList();
		for (int i = 0, size = wrapperList.size(); i < size; i++) {
			objects.add(wrapperList.get(i).getValue());
		}

		return objects;
	}

	@Override
	public final Object fetchFallback() {
		// Unlike collectValues, this returns the wrapper itself rather than its raw value.
		return ObjectCompat.getWrapper();
	}

}
