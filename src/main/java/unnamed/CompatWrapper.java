package unnamed;

import android.os.Build;

/**
 * Wraps an object and uses object compatibility under the hood depending on the
 * version of Android the client is running on.
 */
public final class CompatWrapper {

	static {
		// The strategy is chosen once, when the class loads. API 16 and above get
		// ModernValueSetter, API 14 and 15 get LegacyValueSetter, and older versions get
		// FallbackValueSetter.
		ValueSetter valueSetter;
		if (Build.VERSION.SDK_INT >= 16) {
			valueSetter = new ModernValueSetter();
		} else if (Build.VERSION.SDK_INT >= 14) {
			valueSetter = new LegacyValueSetter();
		} else {
			valueSetter = new FallbackValueSetter();
		}

		setter = valueSetter;
	}

	/**
	 * The object under the hood.
	 */
	private final Object target;

	/**
	 * Strategy to actually set the value
	 */
	private static ValueSetter setter;

	/**
	 * Construct a new instance by wrapping the raw object passed as an argument.
	 *
	 * @param value The raw object to wrap.
	 * @see #getValue() Use this to get the raw object again
	 */
	public CompatWrapper(final Object value) {
		target = value;
	}

	/**
	 * @return The raw object wrapped
	 */
	public final Object getValue() {
		return target;
	}

	/**
	 * Passes integer flags to the wrapped object through the current strategy.
	 *
	 * @param flags The flags as an integer number
	 */
	public final void setFlag(final int flags) {
		// Every instance shares the one static strategy. The set overload is picked by the
		// argument type.
		setter.set(target, flags);
	}

	/**
	 * Passes a boolean value to the wrapped object through the current strategy.
	 *
	 * @param value Boolean value
	 */
	public final void setChecked(final boolean value) {
		setter.set(target, value);
	}

	/**
	 * Passes a label to the wrapped object through the current strategy.
	 *
	 * @param value The label to set
	 */
	public final void setLabel(final CharSequence value) {
		setter.set(target, value);
	}

	@Override
	public final int hashCode() {
		// A null target hashes to 0. This matches equals, which treats two null targets as equal.
		return (target == null) ? 0 : target.hashCode();
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CompatWrapper other = (CompatWrapper) obj;
		// Two wrappers are equal when their targets are equal. Two null targets also count as
		// equal.
		if (target == null) {
			if (other.target != null) {
				return false;
			}
		} else if (!target.equals(other.target)) {
			return false;
		}
		return true;
	}

}
