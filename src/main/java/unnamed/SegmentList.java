/*
 * List of cubic Bézier segments with helpers for a bounding box and a point near the middle.
 * bounds spans every start, control and end point. Both nearest methods measure against the center
 * of that box and return either the closest segment point or the result of approximateTangentAt
 * there.
 */
package unnamed;

import java.util.ArrayList;

public final class SegmentList extends ArrayList<CubicBezier> {

  public SegmentList() {}

  public SegmentList(int initialCapacity) {
    super(initialCapacity);
  }


  public Rect bounds() {
    // An empty list leaves all four coordinates at 0.
    double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;
    int cnt = size();
    for (int idx = 0; idx<cnt; ++idx) {
      CubicBezier seg = get(idx);
      if (idx==0) {
        // The first segment's start point seeds both the minimum and the maximum, so the else-if
        // tests below can never miss an extreme.
        x1 = x2 = seg.startPoint.x;
        y1 = y2 = seg.startPoint.y;
      }

      if (seg.startPoint.x<x1) x1 = seg.startPoint.x; else if (seg.startPoint.x>x2) x2 = seg.startPoint.x;
      if (seg.startPoint.y<y1) y1 = seg.startPoint.y; else if (seg.startPoint.y>y2) y2 = seg.startPoint.y;

      if (seg.controlPoint1.x<x1) x1 = seg.controlPoint1.x; else if (seg.controlPoint1.x>x2) x2 = seg.controlPoint1.x;
      if (seg.controlPoint1.y<y1) y1 = seg.controlPoint1.y; else if (seg.controlPoint1.y>y2) y2 = seg.controlPoint1.y;

      if (seg.controlPoint2.x<x1) x1 = seg.controlPoint2.x; else if (seg.controlPoint2.x>x2) x2 = seg.controlPoint2.x;
      if (seg.controlPoint2.y<y1) y1 = seg.controlPoint2.y; else if (seg.controlPoint2.y>y2) y2 = seg.controlPoint2.y;

      if (seg.endPoint.x<x1) x1 = seg.endPoint.x; else if (seg.endPoint.x>x2) x2 = seg.endPoint.x;
      if (seg.endPoint.y<y1) y1 = seg.endPoint.y; else if (seg.endPoint.y>y2) y2 = seg.endPoint.y;
    }
    // Because control points are included, the box encloses the whole curve but can be wider than
    // the curve itself.
    return new Rect(x1, y1, x2, y2, false);
  }


  /** Returns the nearest Point2 to the center of the bounds of all segments
   *  in this list. */
  public Point2 nearestPoint() {
    Point2 closest = null;
    // The search stops as soon as a point comes within 0.001 of the center. Ties keep the earlier
    // segment, and an empty list returns null.
    final double eps = 0.001;
    final Point2 cntr = bounds().getCenter();
    double d, min = Double.POSITIVE_INFINITY;
    for (CubicBezier seg : this) {
      Point2 pt = seg.closestPoint(cntr);
      if ((d = pt.distanceTo(cntr))<min) {
        min = d;
        closest = pt;
        if (min<eps) break;
      }
    }
    return closest;
  }


  public Size nearestLocation() {
    Size closest = null;
    final double eps = 0.001;
    Point2 cntr = bounds().getCenter();
    double d, min = Double.POSITIVE_INFINITY;
    for (CubicBezier seg : this) {
      // Each segment's best parameter is measured through the point projectNear gives for it, and
      // the result is read at that same parameter. An empty list returns null.
      double t = seg.closestParameter(cntr);
      Point2 pt = seg.projectNear(cntr, t);
      if ((d = pt.distanceTo(cntr))<min) {
        min = d;
        closest = seg.approximateTangentAt(t);
        if (min<eps) break;
      }
    }
    return closest;
  }

}
