package unnamed;

/**
 * Creates the delegate of an {@link ObjectCompat}; chosen by the platform's version.
 */
interface HolderFactory {

	Object create(ObjectCompat compat);

}
