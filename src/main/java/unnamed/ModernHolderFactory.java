package unnamed;

/**
 * Factory for API 16 and above: the delegate is an {@link ObjectCompatImpl}.
 */
final class ModernHolderFactory implements HolderFactory {

	@Override
	public final Object create(final ObjectCompat compat) {
		return new ObjectCompatImpl(this, compat);
	}

}
