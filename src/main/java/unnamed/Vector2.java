/*
 * A mutable 2D double vector: instance methods change it in place, while the static helpers leave
 * their arguments alone and return new objects.
 */
package unnamed;

public final class Vector2 {
  private double x;
  private double y;

  public Vector2(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public Vector2(Vector2 v) {
    this.x = v.x;
    this.y = v.y;
  }

  /**
   * Points from pt2 to pt1.
   */
  public Vector2(DoublePoint pt1, DoublePoint pt2) {
    x = pt1.xValue - pt2.xValue;
    y = pt1.yValue - pt2.yValue;
  }

  public final void normalize() {

    // The zero vector stays as is, avoiding a division by zero.
    if (x == 0.0 && y == 0.0) {
      return;
    } else {
      double len = length();
      x = x / len;
      y = y / len;
    }
  }

  public final void add(Vector2 v) {
    x = x + v.x;
    y = y + v.y;
  }

  public static Vector2 sum(Vector2 v1, Vector2 v2) {
    Vector2 v = new Vector2(v1);
    v.add(v2);
    return v;
  }

  public static DoublePoint translate(DoublePoint p, Vector2 v) {
    return new DoublePoint(p.xValue + v.x, p.yValue + v.y);
  }

  public final void scale(double v) {
    x = x * v;
    y = y * v;
  }

  public final double length() {
    return Math.sqrt(x * x + y * y);
  }

  public static Vector2 normalized(Vector2 v) {
    Vector2 t = new Vector2(v.x, v.y);
    t.normalize();
    return t;
  }

  /**
   * Unit vector a quarter turn from v, (x, y) to (-y, x) over the length; (3, 4) gives (-0.8,
   * 0.6), and a zero vector gives (0, 0).
   */
  public static Vector2 perpendicular(Vector2 v) {
    double len = v.length();
    if (len == 0.0) {
      return new Vector2(0.0, 0.0);
    }
    return new Vector2(-v.y / len, v.x / len);
  }

  public final String toString() {
    return new String("X: " + x + " Y: " + y);
  }
}
