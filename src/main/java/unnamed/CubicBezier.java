/*
 * Holds a cubic Bézier segment as four final points and evaluates it exactly through the Bernstein
 * polynomial and its derivative. Distance, closest point, closest parameter and the numeric
 * tangent are approximations: each samples pointAt at 30 equal parameter steps and measures
 * against the straight chords between the samples using Line2. Their accuracy therefore depends on
 * how much each thirtieth of the curve bends. The degeneracy and linearity checks use fixed 0.0001
 * tolerances. equals and hashCode both read all four points, so equal curves hash alike.
 */
package unnamed;

import java.util.Objects;

// A cubic bezier curve

public final class CubicBezier {

  /**
   * All four points coincide, so the bounds are empty, isDegenerate is true and tangentAt falls
   * back to INITIAL_TANGENT.
   */
  public static final CubicBezier ZERO = new CubicBezier(Point2.ZERO);

  public final Point2 startPoint;
  public final Point2 endPoint;
  public final Point2 controlPoint1;
  public final Point2 controlPoint2;

  /**
   * Returned by tangentAt when the derivative is exactly zero, so callers always get a usable unit
   * direction.
   */
  private static final Size INITIAL_TANGENT = new Size(1, 0);

  // Points
  public CubicBezier(Point2 startPoint, Point2 controlPoint1, Point2 controlPoint2, Point2 endPoint) {
    this.startPoint = startPoint;
    this.controlPoint1 = controlPoint1;
    this.controlPoint2 = controlPoint2;
    this.endPoint = endPoint;
  }

  // Degenerate
  public CubicBezier(Point2 pt) {
    this.startPoint = this.controlPoint1 = this.controlPoint2 = this.endPoint = pt;
  }

  // Linear
  public CubicBezier(Line2 ln) {
    this.startPoint = ln.start;
    // Placing the controls at thirds makes pointAt(t) equal ln.pointAt(t) for every t, so the
    // straight segment is traced at uniform speed rather than only along the same path.
    this.controlPoint1 = ln.pointAt(1/3d);
    this.controlPoint2 = ln.pointAt(2/3d);
    this.endPoint = ln.end;
  }

  private CubicBezier(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
    this.startPoint = new Point2(x1, y1);
    this.controlPoint1 = new Point2(x2, y2);
    this.controlPoint2 = new Point2(x3, y3);
    this.endPoint = new Point2(x4, y4);
  }

  private boolean isBoundingBoxSmallerThan(double threshold) {
    Rect bounds = getBounds();
    // Both sides must fall below the threshold, so a long horizontal curve with zero height is not
    // degenerate.
    return (bounds.size.width < threshold && bounds.size.height < threshold);
  }

  public final boolean isDegenerate() {
    return isBoundingBoxSmallerThan(0.0001);
  }

  /**
   * Each control point is measured against the start-to-end segment, not the infinite line, so
   * controls lying beyond an endpoint count as off the line.
   */
  private boolean isLinearWithin(double tolerance) {
    Line2 ln = new Line2(startPoint, endPoint);
    return (
      ln.distanceToSegment(controlPoint1) < tolerance &&
      ln.distanceToSegment(controlPoint2) < tolerance
    );
  }

  public final boolean isLinear() {
    return isLinearWithin(0.0001);
  }

  // Bounds
  public final Rect getBounds() {
    // Uses the control points as well as the endpoints, which gives the hull's box: it always
    // contains the curve but can be larger than the curve's true extent.
    return new Rect(startPoint, endPoint).boundingRect(new Rect(controlPoint1, controlPoint2));
  }

  // Get point at interpolation value t
  public final Point2 pointAt(double t) {
    // mt is (t - 1), the negative of (1 - t), which is why the start term is negated. At t = 0.5
    // the weights come out as 1/8, 3/8, 3/8 and 1/8.
    double mt = t - 1;
    double x =
      - (mt * mt * mt * startPoint.x)
      + (3 * mt * t) * (mt * controlPoint1.x - t * controlPoint2.x)
      + t * t * t * endPoint.x
    ;
    double y =
      - (mt * mt * mt * startPoint.y)
      + (3 * mt * t) * (mt * controlPoint1.y - t * controlPoint2.y)
      + t * t * t * endPoint.y
    ;
    return new Point2(x, y);
  }

  // Get derivative at interpolation value t
  private Size derivativeAt(double t) {
    double t2 = t * t;
    // Expanded form of 3[(1-t)²(P1-P0) + 2t(1-t)(P2-P1) + t²(P3-P2)]. At t = 0 only 3(P1-P0)
    // remains, so a control point equal to its endpoint gives a zero derivative there.
    double x = 3 * (
      - startPoint.x + controlPoint1.x +
      2 * t * (startPoint.x - 2 * controlPoint1.x + controlPoint2.x) +
      t2 * (- startPoint.x + 3 * controlPoint1.x - 3 * controlPoint2.x + endPoint.x)
    );
    double y = 3 * (
      - startPoint.y + controlPoint1.y +
      2 * t * (startPoint.y - 2 * controlPoint1.y + controlPoint2.y) +
      t2 * (- startPoint.y + 3 * controlPoint1.y - 3 * controlPoint2.y + endPoint.y)
    );
    return new Size(x, y);
  }

  // Get normalized derivative at interpolation value t, or return a fallback size if the derivative is zero
  private Size normalizedTangentOr(double t, Size fallback) {
    Size derivative = derivativeAt(t);

    // Exact equality only: a tiny nonzero derivative is still normalized, so the fallback covers
    // just the strictly stationary case.
    if (derivative.equals(Size.ZERO)) {
      return fallback;
    }

    return derivative.normalized();
  }

  // Get tangent at interpolation value t
  public final Size tangentAt(double t) {
    return normalizedTangentOr(t, INITIAL_TANGENT);
  }

  // Get the interpolation of bezier curves pairwise by 0 <= t <= 1
  public final CubicBezier interpolate(CubicBezier c, double t) {
    return new CubicBezier(
      MathUtil.denormalize(t, startPoint.x, c.startPoint.x),
      MathUtil.denormalize(t, startPoint.y, c.startPoint.y),
      MathUtil.denormalize(t, controlPoint1.x, c.controlPoint1.x),
      MathUtil.denormalize(t, controlPoint1.y, c.controlPoint1.y),
      MathUtil.denormalize(t, controlPoint2.x, c.controlPoint2.x),
      MathUtil.denormalize(t, controlPoint2.y, c.controlPoint2.y),
      MathUtil.denormalize(t, endPoint.x, c.endPoint.x),
      MathUtil.denormalize(t, endPoint.y, c.endPoint.y)
    );
  }

  // Approximate distance from point
  private double sampledDistance(Point2 pt, int steps) {
    // With 30 steps, step = 1/30 and the loop visits t = 1/30, 2/30, …, 1. It starts from
    // startPoint so that the first chord begins at t = 0.
    double step = 1 / (double)steps;
    double minimumDistance = Double.POSITIVE_INFINITY;
    Point2 previousPt = startPoint;
    for (int i=1; i<=steps; i++) {
      double t = i * step;
      Point2 currentPt = pointAt(t);

      Line2 ln = new Line2(previousPt, currentPt);
      double distance = ln.distanceToSegment(pt);

      minimumDistance = Math.min(minimumDistance, distance);
      previousPt = currentPt;
    }
    return minimumDistance;
  }

  public final double distanceTo(Point2 pt) {
    return sampledDistance(pt, 30);
  }

  // Approximate closest point on path from pt
  private Point2 sampledClosestPoint(Point2 pt, int steps) {
    // The loop always runs at least once for steps ≥ 1, and the first finite distance replaces the
    // null.
    Point2 closestPoint = null;

    double closestPointDistance = Double.POSITIVE_INFINITY;
    double step = 1 / (double)steps;
    Point2 previousPt = startPoint;
    for (int i=1; i<=steps; i++) {
      double t = i * step;
      Point2 currentPt = pointAt(t);

      Line2 ln = new Line2(previousPt, currentPt);
      Point2 nearestPointOnLine = ln.closestPoint(pt, true);
      double pointDistance = nearestPointOnLine.distanceTo(pt);

      if (pointDistance < closestPointDistance) {
        closestPointDistance = pointDistance;
        closestPoint = nearestPointOnLine;
      }

      previousPt = currentPt;
    }
    return closestPoint;
  }

  public final Point2 closestPoint(Point2 pt) {
    return sampledClosestPoint(pt, 30);
  }

  // Approximate tangent at parameter t
  private Size numericTangentAt(double t, int steps) {
    double step = 1 / (double)steps;
    // Central difference over one step width. Near t = 0 or t = 1 it evaluates the polynomial
    // slightly outside [0, 1], for example at t = -1/60 with 30 steps.
    Point2 startPt = pointAt(t - 0.5 * step);
    Point2 endPt = pointAt(t + 0.5 * step);
    return new Size(endPt.x - startPt.x, endPt.y - startPt.y).normalized();
  }

  public final Size approximateTangentAt(double t) {
    return numericTangentAt(t, 30);
  }

  // Approximate closest point on path along the tangent at parameter t
  private Point2 projectNearSampled(Point2 pt, double t, int steps) {
    double step = 1 / (double)steps;
    // Projects onto a short chord centred on t with clamping, so the result stays within half a
    // step of pointAt(t) along the curve.
    Point2 startPt = pointAt(t - 0.5 * step);
    Point2 endPt = pointAt(t + 0.5 * step);

    Line2 ln = new Line2(startPt, endPt);
    return ln.closestPoint(pt, true);
  }

  public final Point2 projectNear(Point2 pt, double t) {
    return projectNearSampled(pt, t, 30);
  }

  // Approximate parameter of closest point on path from pt
  private double sampledClosestParameter(Point2 pt, int steps) {
    double closestPointDistance = Double.POSITIVE_INFINITY;
    double closestPointT = Double.NEGATIVE_INFINITY;

    double step = 1 / (double)steps;
    Point2 previousPt = startPoint;
    for (int i=1; i<=steps; i++) {
      double t = i * step;
      Point2 currentPt = pointAt(t);

      Line2 ln = new Line2(previousPt, currentPt);
      Point2 nearestPointOnLine = ln.closestPoint(pt, true);
      double pointDistance = nearestPointOnLine.distanceTo(pt);

      if (pointDistance < closestPointDistance) {
        closestPointDistance = pointDistance;
        // Reports the midpoint of the winning chord's parameter range rather than the exact
        // projected parameter. For the first chord with 30 steps, that is 1/60.
        closestPointT = t - 0.5 * step;
      }

      previousPt = currentPt;
    }
    return closestPointT;
  }

  public final double closestParameter(Point2 pt) {
    return sampledClosestParameter(pt, 30);
  }

  // Create an inverted copy of the bezier curve
  public final CubicBezier reversed() {
    // Swapping both the endpoints and the controls traces the same path backwards, so
    // reversed().pointAt(t) equals pointAt(1 - t).
    return new CubicBezier(endPoint, controlPoint2, controlPoint1, startPoint);
  }

  public final String toString() {
    return "Bezier2" + "("
      + startPoint + ", "
      + controlPoint1 + ", " + controlPoint2 + ", "
      + endPoint
    + ")";
  }

  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof CubicBezier)) return false;

    CubicBezier c = (CubicBezier)obj;
    return (
      startPoint.equals(c.startPoint) &&
      controlPoint1.equals(c.controlPoint1) &&
      controlPoint2.equals(c.controlPoint2) &&
      endPoint.equals(c.endPoint)
    );
  }

  public final int hashCode() {
    return Objects.hash(startPoint, controlPoint1, controlPoint2, endPoint);
  }

}
