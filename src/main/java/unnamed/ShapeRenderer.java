package unnamed;

/**
 * A connector drawn along one straight line, such as the arrow of a link being dragged.
 */
public final class ShapeRenderer extends PolylineShape {
  public ShapeRenderer(Canvas owner, Line2 line) {
    super(owner, new SegmentList(1));
    segments.add(new CubicBezier(line));
  }
}
