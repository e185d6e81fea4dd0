package unnamed;

import java.awt.geom.Line2D;

public final class Line2 {
	public final Point2 start;
	public final Point2 end;

	static {
		new Line2(Point2.ORIGIN, Point2.ORIGIN);
	}

	public Line2(Point2 a, Point2 b) {
		start = a;
		end = b;
	}

	private Line2(double x1, double y1, double x2, double y2) {
		start = new Point2(x1, y1);
		end = new Point2(x2, y2);
	}

	/**
	 * Converts {@code this} to {@link Line2D.Double}
	 */
	public final Line2D.Double toLine2D() {
		return new Line2D.Double(start.x, start.y, end.x, end.y);
	}

	/**
	 * Returns difference between end and start X values
	 */
	private double deltaX() {
		return end.x - start.x;
	}

	/**
	 * Returns difference between end and start Y values
	 */
	private double deltaY() {
		return end.y - start.y;
	}

	/**
	 * Returns the direction angle of the segment.
	 */
	public final double length() {
		return GeometryUtil.angle(deltaX(), deltaY());
	}

	/**
	 * Returns the bounding rectangle of the segment.
	 */
	public final Rect toSegment() {
		return new Rect(start, end);
	}

	/**
	 * Returns the interpolated point at {@code normalizedPosition} along the segment.
	 */
	public final Point2 pointAt(double normalizedPosition) {
		return new Point2(MathUtil.denormalize(normalizedPosition, start.x, end.x), MathUtil.denormalize(normalizedPosition, start.y, end.y));
	}

	/**
	 * Returns 0.5 {@link #pointAt} (midpoint).
	 */
	public final Size getDelta() {
		return end.minus(start);
	}

	public final Point2 midpoint() {
		return pointAt(0.5);
	}

	public final Point2 offsetPoint(double fractionPosition, double offsetLength) {
		double slope, x, y;
		// The offset direction is the segment angle plus a quarter turn, so it is perpendicular to
		// the segment. Example: if the angle of (0,0)-(10,0) is 0, fraction 0.5 with offset 2
		// gives (5, 2). A negative offset goes to the other side.
		slope = length() + Math.PI / 2;
		Point2 atProgress = pointAt(fractionPosition);
		x = offsetLength * Math.cos(slope) + atProgress.x;
		y = offsetLength * Math.sin(slope) + atProgress.y;
		return new Point2(x, y);
	}

	/**
	 * Returns linear interpolation of {@code this} and {@code ls2} at {@code t}. {@code t} is not clamped.
	 */
	public final Line2 interpolate(Line2 ls2, double t) {
		return new Line2(MathUtil.denormalize(t, start.x, ls2.start.x), MathUtil.denormalize(t, start.y, ls2.start.y),
			MathUtil.denormalize(t, end.x, ls2.end.x), MathUtil.denormalize(t, end.y, ls2.end.y));
	}

	/**
	 * Returns the point of the line nearest to {@code p}; with {@code clampToSegment} the result
	 * is limited to the segment's end points.
	 */
	public final Point2 closestPoint(Point2 p, boolean clampToSegment) {
		// Projects p onto the line. A dot product of zero or less means p lies before start; one
		// at least the squared length means p lies past end. Example: (0,0)-(10,0) with p (4,3)
		// gives 40 / 100 and returns (4, 0). With clamping, a zero-length segment returns start
		// because the dot product is 0.
		Size closest = end.minus(start);
		Size delta = p.minus(start);
		double direction = delta.dot(closest);
		if (clampToSegment && direction <= 0) {
			return start;
		}
		double magnitude = closest.dot(closest);
		if (clampToSegment && magnitude <= direction) {
			return end;
		}
		closest = closest.scale(direction / magnitude);
		return start.plus(closest);
	}

	/**
	 * Returns distance between {@code p} and its nearest point on the segment.
	 */
	public final double distanceToSegment(Point2 p) {
		return p.distanceTo(closestPoint(p, true));
	}

	/**
	 * Applies {@link Point2#dot} to {@code p} and its nearest point on the segment.
	 */
	public final double distanceAlongSegment(Point2 p) {
		return p.dot(closestPoint(p, true));
	}

	@Override
	public final String toString() {
		return "Line2" + '(' + start + ", " + end + ')';
	}

	@Override
	public final boolean equals(Object other) {
		Line2 ls2;
		if (other == this) {
			return true;
		}
		if (!(other instanceof Line2)) {
			return false;
		}
		ls2 = (Line2) other;
		if (start.equals(ls2.start) && end.equals(ls2.end)) {
			return true;
		}
		return false;
	}
}
