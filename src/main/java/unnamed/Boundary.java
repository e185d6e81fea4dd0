package unnamed;

/**
 * The side of a node at which an edge end attaches: 0 top, 1 right, 2 bottom, 3 left.
 */
public final class Boundary {
	public final int side;

	public Boundary(int side) {
		this.side = side;
	}
}
