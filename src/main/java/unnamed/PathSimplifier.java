/*
 * Walks every edge of the layout graph and builds a temporary list of its source point, bend
 * points and target point. It slides a three-point window along that list and unlinks any middle
 * point that lies on a straight line with its neighbours, tested either exactly or after rounding.
 * When anything was removed, only the surviving interior points are written back as the edge's new
 * bend points.
 */
package unnamed;

/**
 * Removes redundant collinear points from edge paths.
 */
public final class PathSimplifier extends AttributeHolder {

	/**
	 * This is the number of decimal places roundPoint keeps, so 2.0 compares coordinates at
	 * hundredths.
	 */
	private double precision;

	public PathSimplifier() {
		super();
		precision = 2.0D;
	}

	public final void simplify(LayoutGraph graph) {
		checkGraph(graph);
		KeyIterator eCursor = graph.edges();
		while (eCursor.ok()) {
			Segment e = eCursor.current();
			PointList2 points = graph.getPoints(e);
			// An edge with no bend points has nothing to remove, because its end points are always
			// kept.
			if (points.size() < 1) {
				eCursor.next();
				continue;
			}
			LinkedNodeList newPoints = new LinkedNodeList();
			newPoints.add(graph.getSourcePoint(e));
			for (int i = 0; i < points.size(); i++) {
				newPoints.add(points.getPoint(i));
			}
			newPoints.add(graph.getTargetPoint(e));
			// The size is recorded here so that a later mismatch shows a point was unlinked.
			int expectedSize = newPoints.size();
			Node3 firstNode = newPoints.head;
			DoublePoint p1 = (DoublePoint) firstNode.value;
			Node3 middleNode = firstNode.next;
			DoublePoint p2 = (DoublePoint) middleNode.value;
			Node3 nextNode = middleNode.next;
			// p1 is the last kept point and p2 is the candidate. When p2 is removed, p1 stays put,
			// so the next candidate is tested against the same anchor. For example, with (0,0),
			// (1,1), (2,2), (3,0), the point (1,1) is dropped, then (2,2) is kept.
			while (nextNode != null) {
				DoublePoint p3 = (DoublePoint) nextNode.value;
				Node3 followingNode = nextNode.next;
				if (Geometry2.isCollinear(p1, p2, p3))
					newPoints.unlink(middleNode);
				else
				if (Geometry2.isCollinear(roundPoint(p1), roundPoint(p2), roundPoint(p3)))
					newPoints.unlink(middleNode);
				else
					p1 = p2;
				middleNode = nextNode;
				p2 = p3;
				nextNode = followingNode;
			}

			if (expectedSize != newPoints.size()) {
				// Only middle nodes are ever unlinked, so the head and tail are still the source
				// and target points added above. They are stripped before the bends are stored.
				newPoints.removeFirst();
				newPoints.removeLast();
				graph.setPoints(e, newPoints);
			}
			eCursor.next();
		}
	}

	// Rounds both coordinates to 'precision' decimal places.
	private DoublePoint roundPoint(DoublePoint point) {
		// With a precision of 2, the factor is 100, so 1.23456 becomes rint(123.456)/100 = 1.23.
		double factor = Math.pow(10D, precision);
		double x = Math.rint(point.xValue * factor) / factor;
		double y = Math.rint(point.yValue * factor) / factor;
		return new DoublePoint(x, y);
	}

	public final void process(LayoutGraph graph) {
		simplify(graph);
	}
}
