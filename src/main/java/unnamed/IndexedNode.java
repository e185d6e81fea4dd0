/*
 * Doubly linked node whose slots array is created by allocateSlots.
 */
package unnamed;

public class IndexedNode {
	

	public IndexedNode prev;
	public IndexedNode next;
	public Object[] slots;
	
	public final void allocateSlots(int number) {
		this.slots = new Object[number];
	}
	
}
