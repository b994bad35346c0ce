package unnamed;

/**
 * Factory for versions below API 16: there is no delegate.
 */
final class LegacyHolderFactory implements HolderFactory {

	@Override
	public final Object create(final ObjectCompat compat) {
		return null;
	}

}
