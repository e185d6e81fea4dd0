package unnamed;

import java.awt.Point;
import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Immutable point with double coordinates; every operation returns a new point.
 */
public final class Point2 implements DomSerializable {
  public static final Point2 ORIGIN = new Point2(0, 0);
  public static final Point2 ZERO = ORIGIN;

  public final double x;
  public final double y;

  public Point2(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public Point2(Point p) {
    this(p.x, p.y);
  }

  public Point2(Point2D p) {
    this(p.getX(), p.getY());
  }

  /** Reads the x and y attributes of a point2 element, as createElement writes them. */
  public static Point2 fromElement(Element element) {
    return new Point2(Double.parseDouble(element.getAttribute("x")), Double.parseDouble(element.getAttribute("y")));
  }

  public final Point2 copy() {
    return new Point2(x, y);
  }

  public final Point2 plus(Point2 p) {
    return new Point2(x + p.x, y + p.y);
  }

  public final Point2 offset(Size s) {
    return plus(s);
  }

  public final Point2 translate(double dx, double dy) {
    return new Point2(x + dx, y + dy);
  }

  public final Point2 negate() {
    return new Point2(-x, -y);
  }

  public final Point2 plus(Size s) {
    return new Point2(x + s.width, y + s.height);
  }

  public final Point2 minus(Size s) {
    return new Point2(x - s.width, y - s.height);
  }

  /** The offset from p to this point. */
  public final Size minus(Point2 p) {
    return new Size(x - p.x, y - p.y);
  }

  public final Size subtract(Point2 p) {
    return minus(p);
  }

  public final double dot(Point2 p) {
    return x * p.x + y * p.y;
  }

  public final double distanceTo(Point2 p) {
    return Math.hypot(x - p.x, y - p.y);
  }

  public final double distance(Point2 p) {
    return distanceTo(p);
  }

  public final Point2 times(double f) {
    return multipliedBy(f);
  }

  public final Point2 multipliedBy(double f) {
    return new Point2(x * f, y * f);
  }

  public final Point2 dividedBy(double d) {
    return new Point2(x / d, y / d);
  }

  /** Rotates by angle (radians) around center. */
  public final Point2 rotate(double angle, Point2 center) {
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    double dx = x - center.x;
    double dy = y - center.y;
    return new Point2(center.x + dx * cos - dy * sin, center.y + dx * sin + dy * cos);
  }

  /** The point of rect nearest to this point; this point itself when it lies inside. */
  public final Point2 relativeTo(Rect rect) {
    return new Point2(Math.max(rect.getX(), Math.min(x, rect.getMaxX())), Math.max(rect.getY(), Math.min(y, rect.getMaxY())));
  }

  public final Point2 interpolate(Point2 p, double t) {
    return new Point2(MathUtil.denormalize(t, x, p.x), MathUtil.denormalize(t, y, p.y));
  }

  public final Point2 withX(double newX) {
    return new Point2(newX, y);
  }

  public final Point2 withY(double newY) {
    return new Point2(x, newY);
  }

  /** Rounds each coordinate to the nearest int. */
  public final Point2i toIntPoint() {
    return new Point2i((int) Math.round(x), (int) Math.round(y));
  }

  public final Point2i getLocation() {
    return toIntPoint();
  }

  public final Point toPoint() {
    return new Point((int) Math.round(x), (int) Math.round(y));
  }

  public final Point2D.Double toPoint2D() {
    return new Point2D.Double(x, y);
  }

  /** The offset from the origin to this point. */
  public final Size toSize() {
    return new Size(x, y);
  }

  @Override
  public final Element createElement(Document doc, boolean inherited) {
    Element el = doc.createElement("point2");
    el.setAttribute("x", Double.toString(x));
    el.setAttribute("y", Double.toString(y));
    return el;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof Point2)) return false;
    Point2 p = (Point2) obj;
    return x == p.x && y == p.y;
  }

  @Override
  public final int hashCode() {
    return Double.hashCode(x + 0.0) * 31 + Double.hashCode(y + 0.0);
  }

  @Override
  public final String toString() {
    return "Point2(" + x + ", " + y + ")";
  }
}
