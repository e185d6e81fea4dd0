/*
 * Copies the ends of a routed segment and keeps its edge for the overlap filters.
 */
package unnamed;

public final class EdgeWithNode extends LineSegment {

	public Segment sourceEdge;

	public EdgeWithNode(LineSegment e, Segment edge) {
		super(e.start, e.end);
		sourceEdge = edge;
	}
}
