package unnamed;

/**
 * Value strategy of {@link CompatWrapper} for API 16 and above; it sets nothing.
 */
final class ModernValueSetter implements ValueSetter {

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
