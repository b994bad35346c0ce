package unnamed;

import android.os.Build;

import java.util.List;

/**
 * Wraps a delegate object created by a version-specific {@link HolderFactory}.
 */
public final class ObjectCompat {

	static {
		// The factory is chosen once, when the class loads. API 16 and above get
		// ModernHolderFactory, and older versions get LegacyHolderFactory.
		HolderFactory factory;

		if (Build.VERSION.SDK_INT >= 16) {
			factory = new ModernHolderFactory();
		} else {
			factory = new LegacyHolderFactory();
		}

		ObjectCompat.factory = factory;
	}

	/**
	 * The underlying delegate this compat wrapper is using.
	 */
	private final Object delegate;

	/**
	 * The factory used as a strategy to create a delegate for this
	 * compatibility wrapper, chosen by the platform's version.
	 */
	private static HolderFactory factory;

	/**
	 * Creates a new instance whose delegate is created by the
	 * version-specific {@link HolderFactory}.
	 */
	public ObjectCompat() {
		// The factory receives this while the constructor is still running, so the delegate field
		// is not yet assigned.
		delegate = factory.create(this);
	}

	/**
	 * Creates a new instance with the given object as a delegate
	 *
	 * @see #getValue()
	 */
	public ObjectCompat(final Object value) {
		// No factory is involved here; the given value becomes the delegate as it is.
		delegate = value;
	}

	/**
	 * @return always false
	 */
	public static boolean isAvailable() {
		return false;
	}

	/**
	 * @return always null
	 */
	public static CompatWrapper getWrapper() {
		return null;
	}

	/**
	 * @return always null
	 */
	public static List<CompatWrapper> getWrapperList() {
		return null;
	}

	/**
	 * @return The actual, wrapped value or delegate to the wrapped value
	 */
	public final Object getValue() {
		return this.delegate;
	}

}
