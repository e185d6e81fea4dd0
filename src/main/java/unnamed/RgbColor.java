package unnamed;

import com.lowagie.text.pdf.PdfArray;

/// This class represents all colors in the RGB color model.
///
public final class RgbColor extends PdfArray {
  /// Constructs a new color in the RGB color model using the supplied
  /// component values.
  ///
  public RgbColor(int r, int g, int b) {
    // & 255 keeps the low 8 bits, so 256 becomes 0 and -1 becomes 255. Each component lands in 0.0
    // to 1.0, e.g. 128 gives about 0.502.
    super(new NumberCell((r & 255) / 255.0));
    add(new NumberCell((g & 255) / 255.0));
    add(new NumberCell((b & 255) / 255.0));
  }
}
