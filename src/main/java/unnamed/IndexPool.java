/*
 * Hands out slot numbers in every node's slots array to node maps, reuses released slots and
 * widens all nodes' arrays when no slot is free. Free slots sit on a stack, and each handed-out
 * map is kept in maps. When a map is released, its slot is cleared on every node and pushed back.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

/**
 * Hands out slot indices of the per-node data arrays and grows those arrays when needed.
 */
public final class IndexPool {
	// Current length of the per-node data arrays
	public int capacity;

	// Number of slots added each time the arrays grow
	public int growth;

	// Free slots management
	public Stack freeIndices;

	// Maps currently handed out
	public Vector maps;

	private IndexPool() {
	}

	public IndexPool(int capacity, int growth) {
		this.capacity = capacity;
		this.growth = growth;
		freeIndices = new Stack<>();

		// Slots are pushed from high to low so the first pops return 0, 1, 2 in order.
		for (int i = this.capacity - 1; i >= 0; i--) {
			freeIndices.push(new Integer(i));
		}

		maps = new Vector<>();
	}

	private int allocateIndex(IndexOwner owner) {
		int slot;

		if (freeIndices.empty()) {
			growArrays(owner, capacity, capacity + growth);

			// For example, with capacity 4 and growth 2, the arrays grow to 6, slot 5 is pushed,
			// slot 4 is returned and capacity becomes 6. The loop stops above capacity because
			// that slot is handed out directly.
			for (int i = capacity + growth - 1; i > capacity; i--) {
				freeIndices.push(new Integer(i));
			}

			slot = capacity;
			capacity += growth;
		}
		else {
			slot = ((Integer) freeIndices.pop()).intValue();
		}

		return slot;
	}

	public final NodeMap newMap(IndexOwner owner, String name) {
		int slot = allocateIndex(owner);
		SlotAccessor accessor = new SlotAccessor(slot, name, this);
		maps.addElement(accessor);
		// Clears the new slot on every node so the map starts with null for each.
		clearSlot(owner, slot);
		return accessor;
	}

	public final PropertyAccessor newIntMap(IndexOwner owner, String name) {
		int slot = allocateIndex(owner);
		IntSlotAccessor map = new IntSlotAccessor(slot, name, this);
		maps.addElement(map);
		clearSlot(owner, slot);
		return map;
	}

	private static void growArrays(IndexOwner owner, int from, int to) {
		// Walks the owner's node list and copies each node's first from entries into a new array
		// of length to.
		for (IndexedNode x = owner.head; x != null; x = IndexOwner.nextNode(x)) {
			Object[] data = new Object [to];
			System.arraycopy(x.slots, 0, data, 0, from);
			x.slots = data;
		}
	}

	public static void resizeArray(IndexedNode x, int from, int to) {
		Object[] data = new Object [to];
		System.arraycopy(x.slots, 0, data, 0, from);
		x.slots = data;
	}

	private static void clearSlot(IndexOwner owner, int slot) {
		for (IndexedNode x = owner.head; x != null; x = IndexOwner.nextNode(x)) {
			x.slots[slot] = null;
		}
	}

	/**
	 * Maps of another pool and maps already released throw; other map types are ignored. The slot
	 * is freed only if it is not already on the stack, so it is never pushed twice.
	 */
	public final void releaseMap(NodeMap map, IndexOwner owner) {
		if (map instanceof SlotAccessor) {
			SlotAccessor accessor = (SlotAccessor) map;

			if (accessor.handler != this) {
				throw new IllegalArgumentException("Map does not belong to this graph!");
			}

			if (accessor.locked) {
				throw new IllegalStateException("Map has been already disposed !");
			}

			accessor.lock();

			int slot = ((SlotAccessor) map).slot;

			if (!freeIndices.contains(new Integer(slot))) {
				clearSlot(owner, slot);
				freeIndices.push(new Integer(slot));
				maps.removeElement(map);
			}
		}
	}

	public final void releaseIntMap(PropertyAccessor map, IndexOwner owner) {
		if (map instanceof IntSlotAccessor) {
			IntSlotAccessor accessor = (IntSlotAccessor) map;

			if (accessor.handler != this) {
				throw new IllegalArgumentException("Map does not belong to this graph!");
			}

			if (accessor.locked) {
				throw new IllegalStateException("Map has been already disposed !");
			}

			accessor.lock();

			int slot = accessor.slot;

			if (!freeIndices.contains(new Integer(slot))) {
				clearSlot(owner, slot);
				freeIndices.push(new Integer(slot));
				maps.removeElement(map);
			}
		}
	}
}
