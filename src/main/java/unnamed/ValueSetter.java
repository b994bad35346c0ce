package unnamed;

/**
 * Strategy through which {@link CompatWrapper} passes flags, a checked state and a label to the
 * object it wraps.
 */
interface ValueSetter {

	void set(Object target, int flags);

	void set(Object target, boolean value);

	void set(Object target, CharSequence value);

}
