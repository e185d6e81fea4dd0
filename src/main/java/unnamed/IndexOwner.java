package unnamed;

/**
 * The chain of nodes (or edges) of a graph whose slot arrays an IndexPool keeps in step.
 * Members are linked forward through IndexedNode.next and backward through parent.
 */
public final class IndexOwner {
	public IndexedNode head;

	public IndexedNode tail;

	public int size;

	public static IndexedNode nextNode(IndexedNode x) {
		return x.next;
	}

	public final void add(IndexedNode x) {
		x.next = null;
		x.prev = tail;
		if (tail == null) {
			head = x;
		} else {
			tail.next = x;
		}
		tail = x;
		size++;
	}

	public final void remove(IndexedNode x) {
		if (x.prev == null) {
			head = x.next;
		} else {
			x.prev.next = x.next;
		}
		if (x.next == null) {
			tail = x.prev;
		} else {
			x.next.prev = x.prev;
		}
		x.next = null;
		x.prev = null;
		size--;
	}
}
