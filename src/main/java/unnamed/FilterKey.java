package unnamed;

/**
 * A choice (orientation, colour scheme, search option, unit, ...) known by the key under which its
 * label, icon and preference value are stored.
 */
public interface FilterKey {
	String getKey();
}
