package unnamed;

/**
 * Node with next and prev links. No structure is enforced.
 */
public final class Node3 {
	
	public Node3 next;
	public Node3 prev;
	public Object value;
	
	public Node3(Object v) {
		value = v;
	}
	
}
