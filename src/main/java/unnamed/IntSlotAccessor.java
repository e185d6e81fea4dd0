package unnamed;

/**
 * Edge data access through a fixed slot of the value arrays of {@link IndexedNode}s, seen as a
 * PropertyAccessor. The slot is read and written through a SlotAccessor on the same slot.
 */
public final class IntSlotAccessor implements PropertyAccessor {
	public int slot;
	public String name;
	public boolean locked = false;
	public IndexPool handler;
	private final SlotAccessor access;

	public IntSlotAccessor(int slot, String name, IndexPool resizeHandler) {
		this.slot = slot;
		this.name = name;
		handler = resizeHandler;
		access = new SlotAccessor(slot, name, resizeHandler);
	}

	public final void setValue(Object n, Object value) {
		access.setValue(n, value);
	}

	public final Object getNext(Object n) {
		return access.getValue(n);
	}

	public final void setEnabled(Object n, boolean enabled) {
		access.setBoolean(n, enabled);
	}

	public final boolean isFixed(Object n) {
		return access.getBoolean(n);
	}

	public final void setCost(Object n, double value) {
		access.setDouble(n, value);
	}

	public final double getCost(Object n) {
		return access.getDouble(n);
	}

	public final void setRank(Object n, int value) {
		access.setInt(n, value);
	}

	public final int getIndex(Object n) {
		return access.getInt(n);
	}

	public final String toString() {
		return getClass() + " : " + name + " : " + slot;
	}

	public final void lock() {
		locked = true;
	}
}
