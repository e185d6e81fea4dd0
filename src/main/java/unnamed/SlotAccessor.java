package unnamed;

/**
 * Node data access through a fixed slot in the value array of
 * {@link IndexedNode}s.
 * <p>
 * Each instance owns one slot index; <code>setValue(n,value)</code> and
 * <code>getValue(n)</code> read and write that slot of the given node. If the
 * node's array is too short, it is resized by the handler first.
 * </p>
 * 
 * @see IndexedNode
 */
public final class SlotAccessor implements NodeMap {
	public int slot;
	public String name;
	public boolean locked = false;
	public IndexPool handler;
	public static final Integer[] SMALL_INTS = Constants.INTEGER_CACHE;
	public static final Integer[] NEGATIVE_INTS = Constants.NEGATIVE_INTEGER_CACHE;

	/**
	 * Create a named slot accessor.
	 *
	 * @param slot
	 * 	the allocated position in an object array where to store the value
	 * @param name
	 * 	the name of this accessor
	 * @param resizeHandler
	 * 	the handler responsible for resizing the array where the value is stored
	 */
	public SlotAccessor(int slot, String name, IndexPool resizeHandler) {
		this.slot = slot;
		this.name = name;
		handler = resizeHandler;
	}

	/**
	 * Associates an Object-Value with the specified node.
	 *
	 * @param n
	 * 	the node that is to be associated with the specified value
	 * @param value
	 * 	the Object-value associated with the specified n
	 */
	public final void setValue(Object n, Object value) {
		// When the array is too short it is grown to the handler's capacity and the write is
		// retried. This only terminates if handler.capacity exceeds slot.
		try {
			((IndexedNode) n).slots[slot] = value;
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			setValue(n, value);
		}
	}

	/**
	 * Returns the Object value this map associates with the specified node.
	 * Returns <code>null</code> if the node's array had to be resized.
	 *
	 * @param n
	 * 	the node whose associated value is to be returned
	 * @return the Object value to which this map maps the specified node
	 * @see SlotAccessor#setValue
	 */
	public final Object getValue(Object n) {
		try {
			return ((IndexedNode) n).slots[slot];
		} catch (IndexOutOfBoundsException ioobe) {
			// Returns null after growing instead of reading the slot again.
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			return null;
		}
	}

	/**
	 * Associates a <code>boolean</code> with the specified node. The value is
	 * stored as a Boolean.
	 *
	 * @param n
	 * 	the node that is to be associated with the specified value
	 * @param value
	 * 	the boolean-value associated with the specified element
	 * @see SlotAccessor#getBoolean
	 */
	public final void setBoolean(Object n, boolean value) {
		try {
			((IndexedNode) n).slots[slot] = value ? Boolean.TRUE : Boolean.FALSE;
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			setBoolean(n, value);
		}
	}

	/**
	 * Returns the <code>boolean</code> value this map associates with the
	 * specified element.
	 *
	 * @param n
	 * 	the node whose associated value is to be returned
	 * @return the boolean value to which this map maps the specified node
	 * @see SlotAccessor#setBoolean
	 */
	public final boolean getBoolean(Object n) {
		try {
			Object o = ((IndexedNode) n).slots[slot];
			// An unset slot reads as false. Any stored value that is not a Boolean throws
			// ClassCastException.
			return o == null ? false : ((Boolean) o);
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			return getBoolean(n);
		}
	}

	/**
	 * Associates an integer value with the specified node. The value is
	 * stored as an Integer, taken from the caches where possible.
	 *
	 * @param n
	 * 	the node that is to be associated with the specified value
	 * @param value
	 * 	the integer-value associated with the specified element
	 */
	public final void setInt(Object n, int value) {
		try {
			// Values from 0 up to SMALL_INTS.length - 1 come from SMALL_INTS. Negative values
			// index NEGATIVE_INTS by -value, so -3 uses NEGATIVE_INTS[3]. Integer.MIN_VALUE fails
			// the range test before -value could overflow.
			if (value >= 0) {
				((IndexedNode) n).slots[slot] = value < SMALL_INTS.length ? SMALL_INTS[value] :
						new Integer(value);
			} else {
				((IndexedNode) n).slots[slot] = value > -NEGATIVE_INTS.length ? NEGATIVE_INTS[-value] :
						new Integer(value);
			}
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			setInt(n, value);
		}
	}

	/**
	 * Returns the integer value this map associates with the specified node.
	 *
	 * @param n
	 * 	the node whose associated value is to be returned
	 * @return the integer value to which this map maps the specified node
	 * @see SlotAccessor#setInt
	 */
	public final int getInt(Object n) {
		try {
			Object o = ((IndexedNode) n).slots[slot];
			// Any Number is accepted: a stored Double 2.7 reads as 2. An unset slot reads as 0.
			return o == null ? 0 : ((Number) o).intValue();
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			return getInt(n);
		}
	}

	/**
	 * Associates a <code>double</code> value with the specified node. The
	 * value is stored as a Double.
	 *
	 * @param n
	 * 	the node that is to be associated with the specified value
	 * @param value
	 * 	the double-value associated with the specified element
	 * @see SlotAccessor#getDouble
	 */
	public final void setDouble(Object n, double value) {
		try {
			((IndexedNode) n).slots[slot] = new Double(value);
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			setDouble(n, value);
		}
	}

	/**
	 * Returns the <code>double</code> value this map associates with the
	 * specified element.
	 *
	 * @param n
	 * 	the node whose associated value is to be returned
	 * @return the double value to which this map maps the specified node
	 * @see SlotAccessor#setDouble
	 */
	public final double getDouble(Object n) {
		try {
			Object o = ((IndexedNode) n).slots[slot];
			// An unset slot reads as 0.0.
			return o == null ? 0 : ((Number) o).doubleValue();
		} catch (IndexOutOfBoundsException ioobe) {
			IndexPool.resizeArray((IndexedNode) n, ((IndexedNode) n).slots.length, handler.capacity);
			return getDouble(n);
		}
	}

	public final String toString() {
		return getClass() + " : " + name + " : " + slot;
	}

	/**
	 * Marks this accessor as locked.
	 */
	public final void lock() {
		locked = true;
	}
}
