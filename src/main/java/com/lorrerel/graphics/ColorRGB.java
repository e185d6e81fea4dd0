/*
 * Represents an immutable RGBA colour whose channels are doubles, with 0 to 1 as the intended
 * range. Constructors accept doubles, bytes or an AWT Color. Lightening, darkening, desaturating
 * and blending each return a new instance. contrastColor picks black or white text for this colour
 * from a gamma-adjusted luminance. Colours are written to and read back from DOM elements, and an
 * opaque colour is written without an alpha attribute.
 */
package com.lorrerel.graphics;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.Copyable;
import unnamed.DomSerializable;
import unnamed.DomUtils;
import unnamed.MathUtil;

public final class ColorRGB implements DomSerializable, Copyable {
  public final double red, green, blue, alpha;

  public final static ColorRGB TRANSPARENT = new ColorRGB(0, 0, 0, 0);
  public final static ColorRGB BLACK = new ColorRGB(0, 0, 0);
  public final static ColorRGB WHITE = new ColorRGB(1, 1, 1);
  public final static ColorRGB GRAY = new ColorRGB(.5, .5, .5);
  public final static ColorRGB RED = new ColorRGB(1, 0, 0);
  public final static ColorRGB GREEN = new ColorRGB(0, 1, 0);
  public final static ColorRGB BLUE = new ColorRGB(0, 0, 1);
  public final static ColorRGB CYAN = new ColorRGB(0, 1, 1);
  public final static ColorRGB MAGENTA = new ColorRGB(1, 0, 1);
  public final static ColorRGB PINK = new ColorRGB(1, 0, .5);
  public final static ColorRGB YELLOW = new ColorRGB(1, 1, 0);
  public final static ColorRGB ORANGE = new ColorRGB(1, .5, 0);

  public ColorRGB(double r, double g, double b) {
    // Colours built from three components are fully opaque.
    this(r, g, b, 1);
  }

  private ColorRGB(double r, double g, double b, double a) {
    // Channels are stored as given, with no clamping.
    this.red = r;
    this.green = g;
    this.blue = b;
    this.alpha = a;
  }

  public ColorRGB(byte redByte, byte greenByte, byte blueByte, byte alphaByte) {
    // The & 0xFF mask reads each signed byte as 0 to 255: (byte) -1 becomes 255, which gives 1.0.
    red = ((redByte & 0xFF) / 255.0);
    green = ((greenByte & 0xFF) / 255.0);
    blue = ((blueByte & 0xFF) / 255.0);
    alpha = ((alphaByte & 0xFF) / 255.0);
  }

  public ColorRGB(Color color) {
    float[] components = new float[4];
    // getRGBComponents fills the array with red, green, blue and alpha as floats between 0 and 1.
    color.getRGBComponents(components);
    this.red = components[0];
    this.green = components[1];
    this.blue = components[2];
    this.alpha = components[3];
  }

	public final ColorRGB withAlpha(double alpha) {
    return new ColorRGB(red, green, blue, alpha);
  }

  public final Color toAwtColor() {
    return new Color((float) red, (float) green, (float) blue, (float) alpha);
  }

  public final ColorRGB lighten(double ratio) {
    // Each colour channel moves toward 1.0 by ratio through MathUtil.lerp, and alpha is kept.
    return new ColorRGB(MathUtil.lerp(red, 1.0, ratio),
        MathUtil.lerp(green, 1.0, ratio), MathUtil.lerp(blue, 1.0, ratio),
        this.alpha);
  }

  public final ColorRGB darken(double ratio) {
    // Ratio becomes a keep factor: darken(0.25) scales each channel by 0.75, so red 0.8 becomes
    // 0.6.
    ratio = (1.0 - ratio);
    return new ColorRGB(red * ratio, green * ratio, blue * ratio, this.alpha);
  }

  private ColorRGB grayscale() {
    double lum = luminance();
    return new ColorRGB(lum, lum, lum, alpha);
  }

	public final ColorRGB desaturate(double amount) {
    return interpolate(grayscale(), amount);
  }

  private boolean isDark(double gamma) {
    double lum = gamma(gamma).luminance();
    // Luminance at or below 0.4 counts as dark: GRAY has 0.5 at gamma 1 but 0.25 at gamma 2.
    if (lum <= 0.4)
      return true;
    else
      return false;
  }

  private boolean isLight(double gamma) {
    if (isDark(gamma)) {
      return false;
    } else {
      return true;
    }
  }

	public final ColorRGB contrastColor(double gamma) {
    // For GRAY, gamma 1 gives BLACK and gamma 2 gives WHITE.
    if (isLight(gamma)) {
      return BLACK;
    } else {
      return WHITE;
    }
  }

  private double luminance() {
    // The weights add up to 1.0, so WHITE has luminance 1 and BLACK has 0.
    return 0.304688 * red + 0.533854 * green + 0.161458 * blue;
  }

	public final ColorRGB interpolate(ColorRGB end, double ratio) {
    // Each channel, alpha included, is blended between this colour and end by ratio through
    // MathUtil.denormalize.
    return new ColorRGB(MathUtil.denormalize(ratio, red, end.red),
        MathUtil.denormalize(ratio, green, end.green),
        MathUtil.denormalize(ratio, blue, end.blue),
        MathUtil.denormalize(ratio, alpha, end.alpha));
  }

  private ColorRGB fadeIn(double ratio) {
    // Same RGB with alpha 0, so only the opacity changes along the blend.
    ColorRGB faded = new ColorRGB(red, green, blue, 0);
    return faded.interpolate(this, ratio);
  }

  private ColorRGB fadeOut(double ratio) {
    ColorRGB faded = new ColorRGB(red, green, blue, 0);
    return interpolate(faded, ratio);
  }

  public final boolean equals(Object obj) {
    if (obj == this)
      return true;
    if (!(obj instanceof ColorRGB))
      return false;
    ColorRGB other = (ColorRGB) obj;
    // != on doubles treats -0.0 and 0.0 as equal, which hashCode matches.
    if (red != other.red || green != other.green || blue != other.blue
        || alpha != other.alpha) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Adding 0.0 turns -0.0 into 0.0, since equals treats the two zeros as equal.
    int h = 17;
    h = 31 * h + Double.hashCode(red + 0.0);
    h = 31 * h + Double.hashCode(green + 0.0);
    h = 31 * h + Double.hashCode(blue + 0.0);
    h = 31 * h + Double.hashCode(alpha + 0.0);
    return h;
  }

  public static ColorRGB mix(ColorRGB c1, ColorRGB c2, double ratio) {
    if (c1 == null) {
      if (c2 == null) {
        // With no colour on either side, the result falls back to opaque black.
        return ColorRGB.BLACK;
      } else {
        // With only one colour given, the result fades that colour's alpha instead of blending
        // hues.
        return c2.fadeIn(ratio);
      }
    } else {
      if (c2 == null) {
        return c1.fadeOut(ratio);
      } else {
        return c1.interpolate(c2, ratio);
      }
    }
  }

  private static double power(double value, double gamma) {
    return Math.pow(value, gamma);
  }

  private ColorRGB gamma(double gamma) {
    return new ColorRGB(power(red, gamma), power(green, gamma),
        power(blue, gamma), alpha);
  }

  @Override
	public final String toString() {
    return "ColorRGB(" + red + ", " + green + ", " + blue + ", " + alpha + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
  }

  @Override
	public final Element createElement(Document document, boolean deep) {
    Element el = DomUtils.createEmptyElement(document, "colorRGB");
    DomUtils.setAttributeValue(el, "red", red);
    DomUtils.setAttributeValue(el, "green", green);
    DomUtils.setAttributeValue(el, "blue", blue);
    // Fully opaque colours leave alpha out, and fromElement restores it as 1.0.
    if (alpha < 1) {
      DomUtils.setAttributeValue(el, "alpha", alpha);
    }
    return el;
  }

  public static ColorRGB fromElement(Element element) {
    double r = Double.parseDouble(DomUtils.getAttributeValue(element, "red"));
    double g = Double.parseDouble(DomUtils.getAttributeValue(element, "green"));
    double b = Double.parseDouble(DomUtils.getAttributeValue(element, "blue"));
    // a missing alpha attribute means fully opaque
    String alphaString = DomUtils.getAttributeValue(element, "alpha");
    double a = alphaString.length() == 0 ? 1.0 : Double.parseDouble(alphaString);
    return new ColorRGB(r, g, b, a);
  }
}
