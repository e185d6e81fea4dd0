/*
 * Tests whether three points lie on one line, using the sign of a two-dimensional cross product of
 * their coordinates.
 */
package unnamed;

/**
 * Small geometry helpers.
 */
public final class Geometry2 {
	private Geometry2() {
	}

	private static int orientation(DoublePoint a, DoublePoint b, DoublePoint c) {
		return crossSign(a.xValue, a.yValue, b.xValue, b.yValue, c.xValue, c.yValue);
	}

	private static int crossSign(double ax, double ay, double bx, double by, double cx, double cy) {
		double f;
		// Zero is tested exactly, with no tolerance; for a=(0,0), b=(1,0), c=(0,1), f=-1, so 1 is
		// returned.
		if ((f = (cx - ax) * (by - ay) - (cy - ay) * (bx - ax)) < 0d) {
			return 1;
		} else if (f > 0d) {
			return -1;
		}
		return 0;
	}

	public static boolean isCollinear(DoublePoint a, DoublePoint b, DoublePoint c) {
		return orientation(a, b, c) == 0;
	}
}
