package unnamed;

/**
 * The straight line through two points, for intersecting offset copies of route segments.
 */
public final class Segment2 {
	public final DoublePoint p;
	public final DoublePoint q;

	public Segment2(DoublePoint p, DoublePoint q) {
		this.p = p;
		this.q = q;
	}

	/** The point where the lines through a and b meet, or null when they are parallel. */
	public static DoublePoint intersect(Segment2 a, Segment2 b) {
		double ax = a.q.xValue - a.p.xValue, ay = a.q.yValue - a.p.yValue;
		double bx = b.q.xValue - b.p.xValue, by = b.q.yValue - b.p.yValue;
		double d = ax * by - ay * bx;
		if (Math.abs(d) < 1e-9) {
			return null;
		}
		double t = ((b.p.xValue - a.p.xValue) * by - (b.p.yValue - a.p.yValue) * bx) / d;
		return new DoublePoint(a.p.xValue + t * ax, a.p.yValue + t * ay);
	}
}
