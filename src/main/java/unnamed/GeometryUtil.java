/*
 * Static geometry helpers that work in radians, except those named with Deg and polygonVertex,
 * which take degrees. They cover distances, angle normalization, sine easing, miter offsets for
 * outlining closed polygons, a smoothed path built from lines and curves, and regular-polygon
 * vertices. offsetPolygon calls miterOffsetPoint once per vertex with wrap-around neighbours.
 * toSmoothPath feeds fixed ratios into buildSmoothPath.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class GeometryUtil {

	private static final double DEG_TO_RADIANS = Math.PI * 2 / 360;

	public static double toRadians(double deg) {
		return deg * DEG_TO_RADIANS;
	}

	private static double sinDeg(double deg) {
		return Math.sin(deg * DEG_TO_RADIANS);
	}

	private static double cosDeg(double deg) {
		return Math.cos(deg * DEG_TO_RADIANS);
	}

	public static double length(double dx, double dy) {
		return Math.sqrt((dx * dx) + (dy * dy));
	}

	/**
	 * Returns the distance between (x1, y1) and (x2, y2).
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		return length(x2 - x1, y2 - y1);
	}

	private static double squaredLength(double dx, double dy) {
		return dx * dx + dy * dy;
	}

	/**
	 * Returns the squared distance of (x1, y1) and (x2, y2).
	 */
	public static double squaredDistance(double x1, double y1, double x2, double y2) {
		return squaredLength(x2 - x1, y2 - y1);
	}

	public static double angle(double dx, double dy) {
		return Math.atan2(dy, dx);
	}

	// shifts the angle by one full turn and only falls back to IEEEremainder if it is still out of range
	public static double normalizeAngle(double angle) {
		// Example: 7.0 becomes about 0.717 after one subtraction. 20.0 becomes about 13.717, which
		// is still too large, so IEEEremainder gives about 1.150. Results lie in [0, 2π], and
		// exactly 2π is returned unchanged.
		if (angle > Math.PI * 2) {
			angle -= Math.PI * 2;
			if (angle > Math.PI * 2) {
				angle = Math.IEEEremainder(angle, Math.PI * 2);
				if (angle < 0) {
					angle += Math.PI * 2;
				}
			}
		} else if (angle < 0) {
			angle += Math.PI * 2;
			if (angle < 0) {
				angle = Math.IEEEremainder(angle, Math.PI * 2);
				if (angle < 0) {
					angle += Math.PI * 2;
				}
			}
		}
		return angle;
	}

	public static double easeOutSine(double pos) {
		return Math.sin(0.5 * Math.PI * pos);
	}

	public static double easeInSine(double pos) {
		return -Math.cos(0.5 * Math.PI * pos) + 1;
	}

	public static double easeInOutSine(double pos) {
		// Passes through 0 at pos 0, 0.5 at pos 0.5 and 1 at pos 1.
		return 0.5 * (1.0 + Math.sin(Math.PI * (pos - 0.5)));
	}

	public static double easeInOutSplitA(double x) {
		// Below 0.5, MathUtil.remap receives the ranges [0, 0.5] and [0, 1]; from 0.5 upward it
		// receives [0.5, 1] and [1, 0]. easeInOutSplitB swaps only the second pair.
		double from0 = x < 0.5 ? 0.0 : 1.0;
		double to0 = x < 0.5 ? 1.0 : 0.0;
		double from1 = x < 0.5 ? 0.0 : 0.5;
		double to1 = x < 0.5 ? 0.5 : 1.0;
		return MathUtil.remap(x, from1, to1, from0, to0);
	}

	public static double easeInOutSplitB(double x) {
		double from0 = x < 0.5 ? 1.0 : 0.0;
		double to0 = x < 0.5 ? 0.0 : 1.0;
		double from1 = x < 0.5 ? 0.0 : 0.5;
		double to1 = x < 0.5 ? 0.5 : 1.0;
		return MathUtil.remap(x, from1, to1, from0, to0);
	}

	/**
	 * Returns the miter length at the corner p2 of the path p1-p2-p3.
	 */
	public static double miterLength(Point2 p1, Point2 p2, Point2 p3, double lineWidth) {
		// a1 already includes the extra 2π, so (a1 - a2) / 2 equals the half-angle used for ml in
		// miterOffsetPoint, and the two methods return the same length.
		double a1 = Math.PI * 2 + Math.atan2(p1.y - p2.y, p1.x - p2.x);
		double a2 = Math.atan2(-p2.y + p3.y, -p2.x + p3.x);
		return lineWidth * (1 / Math.sin((a1 - a2) / 2));
	}

	/**
	 * Returns the corner p2 of the path p1-p2-p3 moved along the angle bisector by the miter length.
	 */
	public static Point2 miterOffsetPoint(Point2 p1, Point2 p2, Point2 p3, double lineWidth) {
		double a1 = Math.atan2(p1.y - p2.y, p1.x - p2.x);
		double a2 = Math.atan2(-p2.y + p3.y, -p2.x + p3.x);
		// Example: p1=(0,0), p2=(1,0), p3=(1,1), width 1 give a1=π and a2=π/2. Then ml =
		// 1/sin(5π/4) ≈ -1.414 and ma = 7π/4, so the negative length reverses the step and the
		// result is (0,1), √2 from p2 between the two legs.
		double ml = lineWidth * (1 / Math.sin((Math.PI * 2 - a2 + a1) / 2));
		double ma = a2 + (Math.PI * 2 - a2 + a1) / 2;
		double mx = p2.x + ml * Math.cos(ma);
		double my = p2.y + ml * Math.sin(ma);
		return new Point2(mx, my);
	}

	/**
	 * The path is treated as closed: vertex 0 takes the last point as its predecessor, and the
	 * last vertex takes point 0 as its successor. Every element must be a Point2.
	 */
	public static PointList offsetPolygon(PointList path, double lineWidth) {
		final int len = path.size();
		// Gives one output point per input point, in the same order; an empty path yields an empty
		// list.
		final PointList res = new PointList(len);
		for (int i = 0; i < len; i++) {
			int i0 = i - 1;
			int i1 = i;
			int i2 = i + 1;
			if (i0 < 0) {
				i0 = len - 1;
			}
			if (i2 >= len) {
				i2 = 0;
			}
			res.add(miterOffsetPoint((Point2) path.get(i0), (Point2) path.get(i1), (Point2) path.get(i2), lineWidth));
		}
		return res;
	}

	private static SegmentList buildSmoothPath(List path, double pr1, double pr2) {
		PathBuilder pb = new PathBuilder();
		// pointCount is the number of segments: a single point returns no segments and two points
		// give one straight line.
		int pointCount = path.size() - 1;
		Iterator it = path.iterator();
		if (pointCount == 0) {
			return pb.segments;
		}
		if (pointCount == 1) {
			pb.addPoint((Point2) it.next());
			pb.addLine((Point2) it.next());
			return pb.segments;
		}
		Point2 p0 = (Point2) it.next();
		Point2 p1 = (Point2) it.next();
		Point2 p2 = (Point2) it.next();
		Line2 l0 = new Line2(p0, p1);
		// With toSmoothPath's pr1 = 2/3 and pr2 = 0, the parameter is 2/3 here and 1/3 for
		// curLeft, and the curve's control points use parameters 1 and 0.
		Point2 preLeft = l0.pointAt(1.0 - pr1 * 0.5);
		Line2 preLine = new Line2(preLeft, p1);
		double preRight = 1.0 - pr2;
		Line2 l1;
		// Runs once per interior point, replacing the corner at p1 with a line to preLeft and a
		// curve ending at curLeft. The final addLine reaches the last point.
		for (int i = 0; i < pointCount - 1; i++) {
			boolean start = i == 0;
			boolean end = i == pointCount - 2;
			l1 = new Line2(p1, p2);
			Point2 curLeft = l1.pointAt(pr1 * 0.5);
			Point2 curRight = l1.pointAt(1.0 - pr1 * 0.5);
			Line2 centerLine = new Line2(p1, curLeft);
			Line2 curLine = new Line2(curRight, p2);
			if (start) {
				pb.addPoint(p0);
			}
			pb.addLine(preLeft);
			pb.addCurve(preLine.pointAt(preRight), centerLine.pointAt(pr2), curLeft);
			if (end) {
				pb.addLine(p2);
			}
			// The next point is fetched only while more interior points remain, so exactly
			// path.size() points are read from the iterator.
			if (!end) {
				p0 = p1;
				p1 = p2;
				preLeft = curRight;
				preLine = curLine;
				p2 = (Point2) it.next();
			}
		}
		return pb.segments;
	}

	public static SegmentList toSmoothPath(List path) {
		return buildSmoothPath(path, 0.6666666666666666, 0.0);
	}

	public static Point2 polygonVertex(int sides, double radius, double offset, Point2 middle, boolean startAtTop, int iteration) {
		// The flag only picks the sign of each step. Example: sides 4, iteration 1, offset 0 and
		// startAtTop true give 90°, placing the vertex at (middle.x, middle.y + radius).
		double partArc = 360.0 / sides;
		double curAngle = iteration * (startAtTop ? partArc : -partArc);
		curAngle += offset;
		return new Point2(radius * cosDeg(curAngle) + middle.x, radius * sinDeg(curAngle) + middle.y);
	}
}
