package unnamed;

import java.awt.Color;

/**
 * Builds a PDF Separation color space whose tint transform runs from a base color at tint 0 to
 * this color at tint 1.
 */
public final class ColorSpaceHolder {

  public PdfName colorSpaceName;

  public Color color;

  public final PdfObject toShading(final PdfWriter writer) {
    final ColorComponents sh = new ColorComponents(PdfName.SEPARATION);
    sh.add(colorSpaceName);
    final PdfShading shading;
    // The tint domain is 0..1; range stays null, so the output range is not constrained.
    float[] domain = {0f, 1f}, range = null, from, to;
    // Indexed colors pick the alternate space by index: 1 is gray, 2 is CMYK. Any other index
    // throws.
    if (color instanceof IndexedColor) {
      switch (((IndexedColor) color).index) {
      case 1:
        sh.add(PdfName.DEVICEGRAY);
        from = new float[] {0};
        to = new float[1];
        to[0] = ((GrayColor) color).gray;
        break;
      case 2:
        sh.add(PdfName.DEVICECMYK);
        final CmykColor cmyk = (CmykColor) color;
        from = new float[] {0, 0, 0, 0};
        to = new float[4];
        to[0] = cmyk.cyan;
        to[1] = cmyk.magenta;
        to[2] = cmyk.yellow;
        to[3] = cmyk.black;
        break;
      default:
        throw new RuntimeException(
            "Only RGB, Gray and CMYK are supported as alternative color spaces.");
      }
    } else {
      // RGB
      sh.add(PdfName.DEVICERGB);
      // Tint 0 maps to white. Example: Color(255,128,0) gives to = {1, 0.502, 0}.
      from = new float[] {1f, 1f, 1f};
      to = new float[3];
      to[0] = color.getRed() / 255f;
      to[1] = color.getGreen() / 255f;
      to[2] = color.getBlue() / 255f;
    }
    // An exponent of 1.0 makes the interpolation between from and to linear.
    shading = PdfShadingFactory.create(writer, domain, range, from, to, 1.0f);
    sh.add(shading.build());
    return sh;
  }
}
