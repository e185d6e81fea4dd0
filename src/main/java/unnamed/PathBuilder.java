package unnamed;

/**
 * Builds a SegmentList piece by piece: addPoint sets the pen, and each line or curve runs from
 * the pen to its end point, which becomes the new pen.
 */
public final class PathBuilder {
  public final SegmentList segments = new SegmentList();
  private Point2 current = Point2.ORIGIN;

  public final void addPoint(Point2 p) {
    current = p;
  }

  public final void addLine(Point2 p) {
    segments.add(new CubicBezier(new Line2(current, p)));
    current = p;
  }

  public final void addCurve(Point2 control1, Point2 control2, Point2 end) {
    segments.add(new CubicBezier(current, control1, control2, end));
    current = end;
  }
}
