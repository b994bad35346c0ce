package unnamed;

/**
 * Value strategy of {@link CompatWrapper} for versions below API 14; it sets nothing.
 */
final class FallbackValueSetter implements ValueSetter {

	@Override
	public final void set(final Object target, final int flags) {
	}

	@Override
	public final void set(final Object target, final boolean value) {
	}

	@Override
	public final void set(final Object target, final CharSequence value) {
	}

}
