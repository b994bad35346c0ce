package unnamed;

/**
 * Value strategy of {@link CompatWrapper} for API 14 and 15; it sets nothing.
 */
final class LegacyValueSetter implements ValueSetter {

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
