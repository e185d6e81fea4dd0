/*
 * Brush-type meta object whose sample count and color readFrom fills, in that order, from a
 * little-endian reader.
 */
package unnamed;

import com.lowagie.text.pdf.codec.wmf.MetaObject;

import java.awt.Color;
import java.io.IOException;

public final class ColorParams extends MetaObject {
    
    public int sampleCount = 0;
    public Color color = Color.white;

    public ColorParams() {
        super();
        this.type = META_BRUSH;
    }
    
    public final void readFrom(LittleEndianReader in) throws IOException {
        this.sampleCount = in.readUnsignedShort();
        this.color = in.readColor();
        // Reads one more unsigned short only to move past it; its value is dropped.
        in.readUnsignedShort();
    }
}
