package unnamed;

/**
 * A map from the nodes (or edges) of a layout graph to values, and the data provider view of it.
 * Each group of names below is one operation: an implementation overrides one name of each group
 * (SlotAccessor the setValue/getValue group, the GraphMaps maps the get/set group).
 */
public interface NodeMap extends TreeNodeAccessor {
	default Object get(Object key) {
		return getValue(key);
	}

	default Object getValue(Object key) {
		return get(key);
	}

	default void set(Object key, Object value) {
		setValue(key, value);
	}

	default void setValue(Object key, Object value) {
		set(key, value);
	}

	default void set(Object key, int value) {
		setInt(key, value);
	}

	default void setInt(Object key, int value) {
		set(key, value);
	}

	default void set(Object key, double value) {
		setDouble(key, value);
	}

	default void setDouble(Object key, double value) {
		set(key, value);
	}

	default void set(Object key, boolean value) {
		setBoolean(key, value);
	}

	default void setBoolean(Object key, boolean value) {
		set(key, value);
	}

	default boolean getBool(Object key) {
		return getBoolean(key);
	}

	default boolean getBoolean(Object key) {
		return getBool(key);
	}

	int getInt(Object key);

	double getDouble(Object key);

	default void put(Object key, Object value) {
		set(key, value);
	}

	default void putInt(Object key, int value) {
		setInt(key, value);
	}

	default int indexOf(Object key) {
		return getInt(key);
	}

	default Object getNext(Object key) {
		return get(key);
	}

	default int getIndex(Object key) {
		return getInt(key);
	}

	default double getCost(Object key) {
		return getDouble(key);
	}

	default boolean isFixed(Object key) {
		return getBool(key);
	}
}
