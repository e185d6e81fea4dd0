/*
 * Builds a PDF Separation color space array for the spot color named by colorSpaceName, using the
 * stored AWT color to pick the alternate device space and the tint function. The array holds the
 * family name, the colorant name, the alternate space and a function from PdfShadingFactory that
 * runs from white at tint 0 to the stored color at tint 1. Both public fields must be set before
 * toShading is called.
 */
package unnamed;

import com.lowagie.text.pdf.ExtendedColor;

import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.GrayColor;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

public final class ColorSpaceHolder {

  public PdfName colorSpaceName;

  public Color color;

  public final PdfObject toShading(final PdfWriter writer) {
    final PdfArray sh = new PdfArray(PdfName.SEPARATION);
    sh.add(colorSpaceName);
    // domain is the tint input range 0..1, and range stays null so no output range is passed to
    // the factory.
    float[] domain = {0f, 1f}, range = null, from, to;
    // The alternate space follows the color's type: gray or CMYK. Any other type throws.
    if (color instanceof ExtendedColor) {
      switch (((ExtendedColor) color).getType()) {
      case ExtendedColor.TYPE_GRAY:
        sh.add(PdfName.DEVICEGRAY);
        // In DeviceGray, 1 is white, so tint 0 starts at white.
        from = new float[] {1f};
        to = new float[1];
        to[0] = ((GrayColor) color).getGray();
        break;
      case ExtendedColor.TYPE_CMYK:
        sh.add(PdfName.DEVICECMYK);
        final CMYKColor cmyk = (CMYKColor) color;
        from = new float[] {0, 0, 0, 0};
        to = new float[4];
        to[0] = cmyk.getCyan();
        to[1] = cmyk.getMagenta();
        to[2] = cmyk.getYellow();
        to[3] = cmyk.getBlack();
        break;
      default:
        throw new RuntimeException(
            "Only RGB, Gray and CMYK are supported as alternative color spaces.");
      }
    } else {
      // RGB
      sh.add(PdfName.DEVICERGB);
      from = new float[] {1f, 1f, 1f};
      to = new float[3];
      // AWT channels 0..255 are scaled to 0..1; for example, red 128 becomes about 0.502.
      to[0] = color.getRed() / 255f;
      to[1] = color.getGreen() / 255f;
      to[2] = color.getBlue() / 255f;
    }
    // The function is appended last, after the family, the colorant name and the alternate space.
    sh.add(PdfShadingFactory.create(writer, domain, range, from, to, 1.0f).build());
    return sh;
  }
}
