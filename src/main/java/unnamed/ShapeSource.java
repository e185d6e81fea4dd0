package unnamed;

/**
 * A cursor over the line segments of a route.
 */
public interface ShapeSource extends Task3 {
	default LineSegment current() {
		return (LineSegment) getResult();
	}
}
