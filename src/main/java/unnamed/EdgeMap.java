package unnamed;

/**
 * A map from the edges of a layout graph to values (keyed by Segment.getIndex()), also usable
 * where an edge PropertyAccessor is expected.
 */
public interface EdgeMap extends NodeMap, PropertyAccessor {
	default void setValue(Object key, Object value) {
		set(key, value);
	}

	default Object getNext(Object key) {
		return get(key);
	}

	default void setEnabled(Object key, boolean value) {
		set(key, value);
	}

	default boolean isFixed(Object key) {
		return getBool(key);
	}

	default double getCost(Object key) {
		return getDouble(key);
	}

	default void setRank(Object key, int value) {
		set(key, value);
	}

	default int getIndex(Object key) {
		return getInt(key);
	}
}
