/*
 * An axis-aligned rectangle held as origin plus size in final fields; every operation returns a
 * new Rect or this. Most derived rects are built with the five-argument corner constructor, so
 * methods work in edges (x, maxX, y, maxY) and the width falls out as their difference. The
 * alignment and offset helpers place one rect against another, edge by edge or by center.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class Rect   {
  /**
   * Returned by union and roundOut for empty results.
   */
  static public final Rect EMPTY = new Rect(Point2.ORIGIN, Size.ZERO);
  
  final public Point2 origin;
  final public Size size;

  public Rect(Point2 origin, Size size) {
    this.origin = origin;
    this.size = size;
  }
  
  public Rect(double x, double y, double w, double h)  {
    this.origin = new Point2(x, y);
    this.size = new Size(w, h);
  }
  
  /**
   * Takes two corners, not a size; the boolean only selects this overload. Corners are not
   * reordered, so (1,2,4,6) gives size 3x4 but swapped corners give negative sizes.
   */
  public Rect(double x1, double y1, double x2, double y2, boolean ignore)  {
    this.origin = new Point2(x1, y1);
    this.size = new Size(x2 - x1, y2 - y1);
  }
  
  /**
   * Corners in any order: (4,1) and (1,5) give origin (1,1), size 3x4.
   */
  public Rect(Point2 pt1, Point2 pt2) {
    double minX = Math.min(pt1.x, pt2.x);
    double maxX = Math.max(pt1.x, pt2.x);
    double minY = Math.min(pt1.y, pt2.y);
    double maxY = Math.max(pt1.y, pt2.y);
    this.origin = new Point2(minX, minY);
    this.size = new Size(maxX - minX, maxY - minY);
  }
  
  public Rect(double x, double y, Size sz) {
    this(new Point2(x, y), sz);
  }
  
  public Rect(Rectangle r)  {
    this.origin = new Point2(r.x, r.y);
    this.size = new Size(r.width, r.height);
  }
  
  public Rect(Rectangle2D r2d)  {
    // Only Double, Float and Rectangle are handled; any other Rectangle2D subclass throws.
    if (r2d instanceof Rectangle2D.Double)  {
      Rectangle2D.Double dbl = (Rectangle2D.Double) r2d;
      this.origin = new Point2(dbl.x, dbl.y);
      this.size = new Size(dbl.width, dbl.height);
    } else if (r2d instanceof Rectangle2D.Float)  {
      Rectangle2D.Float flt = (Rectangle2D.Float) r2d;
      this.origin = new Point2(flt.x, flt.y);
      this.size = new Size(flt.width, flt.height);
    } else if (r2d instanceof Rectangle)  {
      Rectangle r = (Rectangle) r2d;
      this.origin = new Point2(r.x, r.y);
      this.size = new Size(r.width, r.height);
    } else  {
      throw new RuntimeException("Unknown subclass of Rectangle2D");
    }
  }
  
  final public Rectangle2D.Double toRectangle2D()  {
    return new Rectangle2D.Double(origin.x, origin.y, size.width, size.height);
  }
  
  final public Rectangle toRectangle()  {
    // Casts truncate toward zero, so 1.7 becomes 1 and -1.7 becomes -1, each of the four values
    // separately.
    return new Rectangle((int) origin.x, (int) origin.y, (int) size.width, (int) size.height);
  }
  
  final public IntRect toIntRect() {
    return new IntRect(origin.toIntPoint(), size.toIntSize());
  }
  
  private double width() { return size.width; }
  private double height() { return size.height; }
  final public double getX()    { return origin.x; }
  final public double getMaxX() { return getX() + width(); }
  final public double getY()    { return origin.y; }
  final public double getMaxY()  { return getY() + height(); }
  final public Point2 topRight()  { return new Point2(getMaxX(), getY());  }
  final public Point2 bottomRight()  { return new Point2(getMaxX(), getMaxY());  }
  final public Point2 bottomLeft()  { return new Point2(getX(), getMaxY());  }
  final public Rect withOrigin(Point2 newOrigin)  { return new Rect(newOrigin, size); }
  final public Rect withSize(Size newSize)  { return new Rect(origin, newSize); }
  final public double getWidth()  { return width();  }
  final public double getHeight()  { return height();  }
  final public Rect withWidth(double width)  { return new Rect(origin, size.withWidth(width));  }
  final public Rect withHeight(double height)  { return new Rect(origin, size.withHeight(height));  }
  
  final public Rect interpolate(Rect r2, double progress) {
    // Each edge goes through MathUtil.denormalize on its own and the result is rebuilt from
    // corners, so width and height follow the moving edges.
    double newX = MathUtil.denormalize(progress, getX(), r2.getX());
    double newY = MathUtil.denormalize(progress, getY(), r2.getY());
    double newY2 = MathUtil.denormalize(progress, getMaxY(), r2.getMaxY());
    
    return new Rect(newX, newY, MathUtil.denormalize(progress, getMaxX(), r2.getMaxX()), newY2, false);
  }

  final public Rect fromBottom(double h) {
    // Keeps the bottom edge: y 0 with height 10, fromBottom(4) gives y 6, height 4.
    return new Rect(origin.withY(getMaxY() - h), size.withHeight(h));
  }

  final public Rect multipliedBy(double scale) {
    return new Rect(origin.multipliedBy(scale), size.multipliedBy(scale));
  }

  final public Rect dividedBy(double scale) {
    return new Rect(origin.dividedBy(scale), size.dividedBy(scale));
  }

  final public boolean contains(Point2 pt)  {
    // Inclusive on every edge, unlike intersects, so a point on maxX or maxY is inside and a
    // zero-size rect contains its origin.
    return pt.x >= origin.x && pt.x <= getMaxX() && pt.y >= origin.y && pt.y <= getMaxY();
  }

  final public boolean isEmpty()  {
    // Only exact zero counts; negative sizes are not empty.
    if ( (size.width == 0) || (size.height == 0) ) return true;
    return false;
  }

  @Override final public boolean equals(Object obj)  {
    if (this == obj) return true;
    if (!(obj instanceof Rect)) return false;
    Rect r = (Rect) obj;
    if ( (!origin.equals(r.origin)) || (!size.equals(r.size)) ) return false;
    return true;
  }

  @Override final public int hashCode()  {
    return 31 * origin.hashCode() + size.hashCode();
  }

  @Override final public String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("Rect2(");
    builder.append(origin);
    builder.append(", ");
    builder.append(size);
    builder.append(')');
    return builder.toString();
  }

  private Rect insetBy(double dx, double dy) {
    // clampHalf caps each inset at half the size so opposite edges can at most meet: width 10
    // inset 8 uses 5 and gives width 0. Negative insets pass uncapped and grow the rect.
    double cx = clampHalf(size.width, dx);
    double cy = clampHalf(size.height, dy);
    return new Rect(getX() + cx, getY() + cy, getMaxX() - cx, getMaxY() - cy, false);
  }

  final public Rect inset(double dr) {
    return insetBy(dr, dr);
  }

  final public Rect insetBy(Size sz) {
    return insetBy(sz.width, sz.height);
  }
  
  final public Rect insetBy(DoubleInsets p) {
    // Insets here are not clamped and may cross edges.
    return new Rect(getX() + p.topLeft.width, getY() + p.topLeft.height, getMaxX() - p.bottomRight.width, getMaxY() - p.bottomRight.height, false);
  }
  
  final public Rect offsetSize(Size ds) {
    return new Rect(origin.plus(ds), size);
  }
  
  final public double getCenterX() { return origin.x + (size.width / 2); }
  final public double getCenterY() { return origin.y + (size.height / 2); }
  final public Point2 getCenter() { return origin.plus(size.dividedBy(2)); }
  
  final public Rect boundingRect(Rect r2) {
    double x1 = Math.min(getX(), r2.getX());
    double y1 = Math.min(getY(), r2.getY());
    double x2 = Math.max(getMaxX(), r2.getMaxX());
    double y2 = Math.max(getMaxY(), r2.getMaxY());
    return new Rect(x1, y1, x2, y2, false);
  }
  
  final public Rect union(Rect r2) {
    // Empty rects are ignored so a zero-size rect at a far point does not stretch the bounds that
    // boundingRect would give.
    if (r2.isEmpty()) {
      if (isEmpty()) {
        return EMPTY;
      } else {
        return this;
      }
    } else if (isEmpty()) {
      return r2;
    } else {
      return boundingRect(r2);
    }
  }

  final public boolean intersects(Rect r2) {
    // Strict comparisons: rects that only share an edge do not intersect.
    if (getMaxX() <= r2.getX()) return false;
    if (getX() >= r2.getMaxX()) return false;
    if (getMaxY() <= r2.getY()) return false;
    return getY() < r2.getMaxY();
  }

  final public Rect roundOut() {
    if (isEmpty()) {
      return EMPTY;
    } else {
      // Min edges are floored and max edges ceiled: x 0.5 with width 2.2 becomes x 0 to 3.
      return new Rect(
          Math.floor(getX()),
          Math.floor(getY()),
          Math.ceil(getMaxX()),
          Math.ceil(getMaxY()),
          false);
    }
  }
  
  // Alignment bits for one axis: 1 = leading edge, 2 = center, 4 = trailing edge.
  static private double alignCoord(double origin, double size, double sizedValue, int alignment) {
    // Bits are tried in order 1, 2, 4, so the first set bit wins; no bit keeps the current origin.
    // E.g. size 10 and value 20 give 20 leading, 15 center, 10 trailing.
    if ((alignment & 7) == 0) {
      return origin;
    } else if ((alignment & 1) != 0) {
      return sizedValue;
    } else if ((alignment & 2) != 0) {
      return sizedValue - (size / 2.0);
    } else if ((alignment & 4) != 0) {
      return sizedValue - size;
    } else {
      throw new RuntimeException("Illegal alignment value");
    }
  }
  
  static private double clampHalf(double base, double value) {
    // Only caps from above; values below half, negatives included, pass unchanged.
    double half = base / 2;
    if (value > half) {
      value = half;
    }
    return value;
  }
  
  final public Size offsetFrom(Rect rect) {
    // Per axis, how far this rect's edges sit past rect's range, by offsetBetween with rect as
    // outer.
    return new Size(
        offsetBetween(rect.getX(), rect.getMaxX(), getX(), getMaxX()),
        offsetBetween(rect.getY(), rect.getMaxY(), getY(), getMaxY()));
  }
  
  private Size overlapSize(Rect r2) {
    return new Size(
        offsetBetween(getX(), getMaxX(), r2.getX(), r2.getMaxX()),
        offsetBetween(getY(), getMaxY(), r2.getY(), r2.getMaxY()));
}

  final public Rect shiftedOnto(Rect r2) {
    // E.g. this x 0 to 10 and r2 x 5 to 20: edge offsets 5 and 10 give 5, moving this to 5 to 15;
    // r2 x 2 to 5 lies within this, so the offset is 0 and nothing moves.
    return offsetSize(overlapSize(r2));
  }

  // Zero when one range spans the other; otherwise the smaller of the two edge offsets.
  static private double offsetBetween(double outerMin, double outerMax, double innerMin, double innerMax) {
    assert outerMax >= outerMin;
    assert innerMax >= innerMin;
    double offset1 = innerMin - outerMin;
    double offset2 = innerMax - outerMax;
    // Opposite signs or a zero mean one range covers the other; same signs keep the offset nearer
    // zero with its sign, e.g. -3 and -8 give -3.
    if (offset1 * offset2 <= 0) {
      return 0.0;
    } else  {
      double offset;
      if (offset1 < 0) {
        offset = Math.max(offset1, offset2);
      } else  {
        offset = Math.min(offset1, offset2);
      }
      return offset;
    }
  }
  
  final public Rect alignOrigin(Point2 pt, int alignment) {
    // The low three bits align x; shifting by three brings the vertical bits 8, 0x10, 0x20 down to
    // 1, 2, 4. E.g. size 10x4, point (20,20), alignment 34 gives origin (15,16).
    double newX = alignCoord(getX(), size.width, pt.x, alignment >> 0);
    double newY = alignCoord(getY(), size.height, pt.y, alignment >> 3);
    if ((newX != getX()) || (newY != getY()))  {
      return new Rect(new Point2(newX, newY), size);
    } else  {
      return this;
    }
  }

  // Horizontal bits: 1 = left, 2 = center, 4 = right; vertical bits: 8 = top, 0x10 = center, 0x20 = bottom.
  final public Rect alignTo(Rect r, int alignment) {
    // Each axis takes its first set bit in order; bits above 0x20 are ignored. With 292 only 4 and
    // 0x20 act: a 6x6 rect against (0,0,20,20) lands at (14,14).
    Rect newRect = this;
    if ((alignment & 1) != 0) {
      newRect = newRect.moveLeftTo(r.getX());
    } else if ((alignment & 2) != 0) {
      newRect = newRect.alignCenterX(r.getCenterX());
    } else if ((alignment & 4) != 0) {
      newRect = newRect.alignRight(r.getMaxX());
    }
    
    if ((alignment & 8) != 0) {
      newRect = newRect.moveTopTo(r.getY());
    } else if ((alignment & 0x10) != 0) {
      newRect = newRect.alignCenterY(r.getCenterY());
    } else if ((alignment & 0x20) != 0) {
      newRect = newRect.moveBottomTo(r.getMaxY());
    }
    
    return newRect;
  }

  static private double remainingAfter(double origin, double matchSize, double sweep) {
    // Width left when the leading edge moves from origin to sweep, never below 0.
    double traveled = sweep - origin;
    double result = matchSize - traveled;
    if (result < 0) result = 0;
    return result;
  }

  static private double remainingBefore(double origin, double matchSize, double sweep) {
    double traveled = origin - sweep;
    double result = matchSize - traveled;
    if (result < 0) result = 0;
    return result;
  }

  final public Rect resizeLeftTo(double x) {
    // Keeps the right edge unless passed: for x 0 to 10, resizeLeftTo(4) gives 4 to 10,
    // resizeLeftTo(12) gives 12 to 12 with width 0, resizeLeftTo(-3) gives -3 to 10.
    return new Rect(x, getY(), x + remainingAfter(getX(), width(), x), getMaxY(), false);
  }

  final public Rect moveLeftTo(double x) {
    return new Rect(x, getY(), x + width(), getMaxY(), false);
  }

  final public Rect resizeTopTo(double y) {
    return new Rect(getX(), y, getMaxX(), y + remainingAfter(getY(), height(), y), false);
  }

  final public Rect resizeBottomTo(double y) {
    // Mirror of the left case on the bottom edge: for y 0 to 10, resizeBottomTo(7) gives 0 to 7
    // and resizeBottomTo(-2) gives -2 to -2.
    return new Rect(getX(), y - remainingBefore(getMaxY(), height(), y), getMaxX(), y, false);
  }

  final public Rect moveBottomTo(double y) {
    return new Rect(getX(), y - height(), getMaxX(), y, false);
  }
    
  private Rect moveTopTo(double y) {
    return new Rect(getX(), y, getMaxX(), y + height(), false);
  }

  private Rect alignRight(double rightX) {
    return new Rect(rightX - width(), getY(), rightX, getMaxY(), false);
  }

  private Rect alignCenterX(double centerX) {
    // Shifts by the gap between the wanted and current center, keeping size.
    return new Rect(new Point2((origin.x + centerX - getCenterX()), origin.y), size);
  }

  private Rect alignCenterY(double centerY) {
    return new Rect(new Point2(origin.x, (origin.y + centerY - getCenterY())), size);
  }
  
  final public Rect centeredAt(Point2 pt) {
    return new Rect(new Point2((origin.x + pt.x - getCenterX()), (origin.y + pt.y - getCenterY())), size);
  }
  
}
