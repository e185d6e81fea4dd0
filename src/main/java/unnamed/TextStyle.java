/*
 * Meta object of type 1 holding style, thickness and color, which readFrom fills from a
 * little-endian reader.
 */
package unnamed;

import com.lowagie.text.pdf.codec.wmf.MetaObject;

import java.awt.Color;
import java.io.IOException;

public final class TextStyle extends MetaObject {
  public int style = 0;
  public int thickness = 1;
  public Color color = Color.black;

  public TextStyle() {
    type = 1;
  }

  public final void readFrom(final LittleEndianReader d) throws IOException {
    style = d.readUnsignedShort();
    // Thickness is read as a signed value, unlike the other fields.
    thickness = d.readShort();
    // Read and discarded.
    d.readUnsignedShort();
    color = d.readColor();
  }
}
