package unnamed;

/**
 * Node with parent and next links. No structure is enforced.
 */
public final class Node3 {
	
	public Node3 parent;
	public Node3 next;
	public Object value;
	
	public Node3(Object v) {
		value = v;
	}
	
}
