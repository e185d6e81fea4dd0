/*
 * Turns a value in -1..1 into an arc sweep, a fill colour and a centred symbol for the AngleArc
 * base class. The colour comes from a gradient shared by all instances. The plus, minus and ring
 * shapes are built once, on first use, and cached in static fields. Each shape is drawn scaled to
 * the target rect.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Dial for values in -1..1. drawSymbol adds a ring, plus or minus sign depending on the value.
 */
public final class ArrowDial extends AngleArc {
  private static final ColorRGB negativeColor = ColorRGB.RED.lighten(0.3D);
  private static final ColorRGB zeroColor = ColorRGB.YELLOW;
  private static final ColorRGB positiveColor = ColorRGB.GREEN.darken(0.15D);
  private static final Gradient colorGradient = new Gradient();
  private static GeneralPath plusPath = null;
  private static GeneralPath minusPath = null;
  private static GeneralPath ringPath = null;

  static {
    // Stops run from the negative colour through the zero colour to the positive colour.
    colorGradient.addStop(0.0D, ArrowDial.negativeColor);
    // A value of 0 falls at position 0.5, so these two stops give a narrow flat band of the zero
    // colour around it.
    colorGradient.addStop(0.495D, ArrowDial.zeroColor);
    colorGradient.addStop(0.505D, ArrowDial.zeroColor);
    colorGradient.addStop(1.0D, ArrowDial.positiveColor);
  }

  public ArrowDial(boolean reversed) {
    super(reversed);
  }

  public ArrowDial() {
  }

  private boolean isNearZero() { return MathUtil.isWithin(value, 0.0D, 0.01D); }

  @Override
  public final double getSweep() {
    double sweep;
	  
    // Out-of-range and near-zero values both draw a full sweep of 1.0; any other value is clamped,
    // so 0.4 stays 0.4 and -0.7 stays -0.7.
    if (isOutOfRange()) {
      sweep = 1.0D;
    } else if (isNearZero()) {
      sweep = 1.0D;
    } else {
      sweep = MathUtil.clampDouble(value, -1.0D, 1.0D);
    }
    
    return sweep;
  }

  @Override
  public final ColorRGB getFillColor() {
    // Out-of-range values get plain red instead of a colour from the gradient.
    if (isOutOfRange()) {
      return ColorRGB.RED;
    }
    // The -1..1 range is moved onto the gradient's 0..1 stops, so -1 lands on the negative colour,
    // 0 in the zero band and 1 on the positive colour.
    double position = MathUtil.remap(value, -1.0D, 1.0D, 0.0D, 1.0D);
    return colorGradient.colorAt(position);
  }

  @Override
  public final double getMin() {
    return -1.0D;
  }

  @Override
  public final double getMax() {
    return 1.0D;
  }

  @Override
  public final double getStart() {
    return -100.0D;
  }

  @Override
  public final double getEnd() {
    return 100.0D;
  }

  @Override
  public final void drawSymbol(Graphics2D graphics, Rect rect) {
    GeneralPath path;
    // This test comes before the sign test, so a tiny value such as 0.005 shows the ring rather
    // than a plus.
    if (isNearZero()) {
      path = ArrowDial.getRingPath();
    }
    else
    {
      if (value > 0.0D)
        path = ArrowDial.getPlusPath();
      else
        path = ArrowDial.getMinusPath();
    }
    ShapeUtil.setColor(graphics, ColorRGB.BLACK);

    // Saving and restoring the transform keeps the translate and scale from affecting later
    // drawing on the same graphics.
    AffineTransform savedTransform = graphics.getTransform();
    Point2 center = rect.getCenter();
    graphics.translate(center.x, center.y);
    // Paths are in unit coordinates scaled by half the width. A rect 40 wide gives scale 20, so
    // the 0.55 extent reaches 11 pixels from the centre. Only size.width is used, so the shape stays
    // square in a non-square rect.
    double scale = rect.size.width / 2.0D;
    graphics.scale(scale, scale);
    graphics.fill(path);
    graphics.setTransform(savedTransform);
  }

  // Plus sign in unit coordinates.
  private static GeneralPath getPlusPath() {
    if (ArrowDial.plusPath == null) {
      ArrowDial.plusPath = new GeneralPath();
      // The twelve corners trace a cross whose arms run from -0.55 to 0.55 and are 0.23 thick.
      double xOuterMin = -0.55D; double xOuterMax = 0.55D;
      double xInnerMin = -0.115D; double xInnerMax = 0.115D;
      double yOuterMin = -0.55D; double yOuterMax = 0.55D;
      double yInnerMin = -0.115D; double yInnerMax = 0.115D;
      ShapeUtil.moveTo(ArrowDial.plusPath, new Point2(xInnerMax, yOuterMin));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMax, yInnerMin));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xOuterMax, yInnerMin));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xOuterMax, yInnerMax));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMax, yInnerMax));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMax, yOuterMax));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMin, yOuterMax));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMin, yInnerMax));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xOuterMin, yInnerMax));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xOuterMin, yInnerMin));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMin, yInnerMin));
      ShapeUtil.lineTo(ArrowDial.plusPath, new Point2(xInnerMin, yOuterMin));
      ShapeUtil.closePath(ArrowDial.plusPath);
    }
    return ArrowDial.plusPath;
  }

  // Minus sign in unit coordinates.
  private static GeneralPath getMinusPath() {
    if (ArrowDial.minusPath == null) {
      ArrowDial.minusPath = new GeneralPath();
      // The bar has the same length and thickness as the plus arms, so both signs match in size.
      double left = -0.55D; double right = 0.55D;
      double top = -0.115D; double bottom = 0.115D;
      ShapeUtil.moveTo(ArrowDial.minusPath, new Point2(left, top));
      ShapeUtil.lineTo(ArrowDial.minusPath, new Point2(right, top));
      ShapeUtil.lineTo(ArrowDial.minusPath, new Point2(right, bottom));
      ShapeUtil.lineTo(ArrowDial.minusPath, new Point2(left, bottom));
      ShapeUtil.closePath(ArrowDial.minusPath);
    }
    return ArrowDial.minusPath;
  }

  // Ring: outer circle minus inner circle.
  private static GeneralPath getRingPath() {
    if (ArrowDial.ringPath == null) {
      ArrowDial.ringPath = new GeneralPath();
      // An inner radius of 0.32 leaves a band 0.23 wide, the same as the stroke of the signs.
      ShapeUtil.addCircle(ArrowDial.ringPath, Point2.ORIGIN, 0.55D, true);
      ShapeUtil.addCircle(ArrowDial.ringPath, Point2.ORIGIN, 0.32000000000000006D, false);
    }
    return ArrowDial.ringPath;
  }
}
