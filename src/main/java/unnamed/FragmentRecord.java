package unnamed;

/**
 * Saved state of one fragment, kept in {@link ContainerHolder#fragmentStates}.
 */
public final class FragmentRecord {
}
