package unnamed;

import java.awt.Dimension;

/**
 * Immutable width and height with double values; used as an extent and as a vector.
 */
public final class Size {
  public static final Size ZERO = new Size(0, 0);

  public final double width;
  public final double height;

  public Size(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public Size(Size s) {
    this(s.width, s.height);
  }

  public Size(Dimension d) {
    this(d.width, d.height);
  }

  public final Size plus(Size s) {
    return new Size(width + s.width, height + s.height);
  }

  /** This size grown by the insets on both sides. */
  public final Size plus(DoubleInsets insets) {
    return new Size(width + insets.getHorizontal(), height + insets.getVertical());
  }

  public final Size minus(Size s) {
    return new Size(width - s.width, height - s.height);
  }

  public final Size negated() {
    return new Size(-width, -height);
  }

  public final Size transposed() {
    return new Size(height, width);
  }

  public final Size scale(double f) {
    return multipliedBy(f);
  }

  public final Size scaledBy(double f) {
    return multipliedBy(f);
  }

  public final Size times(double f) {
    return multipliedBy(f);
  }

  public final Size multipliedBy(double f) {
    return new Size(width * f, height * f);
  }

  public final Size dividedBy(double d) {
    return new Size(width / d, height / d);
  }

  public final double dot(Size s) {
    return width * s.width + height * s.height;
  }

  public final double length() {
    return Math.hypot(width, height);
  }

  /** The unit vector of the same direction; ZERO stays ZERO. */
  public final Size normalized() {
    double len = length();
    return len == 0 ? this : dividedBy(len);
  }

  public final Size normalize() {
    return normalized();
  }

  /** The largest factor by which this size can be scaled and still fit within other. */
  public final double ratioTo(Size other) {
    return Math.min(other.width / width, other.height / height);
  }

  public final Size atLeast(Size other) {
    return new Size(Math.max(width, other.width), Math.max(height, other.height));
  }

  public final Size min(Size other) {
    return new Size(Math.min(width, other.width), Math.min(height, other.height));
  }

  public final Size interpolate(Size s, double t) {
    return new Size(MathUtil.denormalize(t, width, s.width), MathUtil.denormalize(t, height, s.height));
  }

  /** This vector, shortened to the given length if it is longer. */
  public final Size limit(double maxLength) {
    double len = length();
    return len > maxLength ? multipliedBy(maxLength / len) : this;
  }

  /**
   * A rect of this size's proportions inside dest, scaled down to fit if needed, placed by the
   * alignment bits of Rect.alignTo.
   */
  public final Rect fit(Rect dest, int alignment) {
    double scale = Math.min(1.0, ratioTo(dest.size));
    return new Rect(dest.origin, multipliedBy(scale)).alignTo(dest, alignment);
  }

  public final Size withWidth(double w) {
    return new Size(w, height);
  }

  public final Size withHeight(double h) {
    return new Size(width, h);
  }

  public final Size getFloored() {
    return new Size(Math.floor(width), Math.floor(height));
  }

  public final Delta2i round() {
    return toIntSize();
  }

  /** Rounds each value to the nearest int. */
  public final Delta2i toIntSize() {
    return new Delta2i((int) Math.round(width), (int) Math.round(height));
  }

  public final Point2 toPoint() {
    return new Point2(width, height);
  }

  public final Dimension toDimension() {
    return new Dimension((int) Math.ceil(width), (int) Math.ceil(height));
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof Size)) return false;
    Size s = (Size) obj;
    return width == s.width && height == s.height;
  }

  @Override
  public final int hashCode() {
    return Double.hashCode(width + 0.0) * 31 + Double.hashCode(height + 0.0);
  }

  @Override
  public final String toString() {
    return "Size(" + width + ", " + height + ")";
  }
}
