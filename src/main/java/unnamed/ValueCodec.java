/*
 * Holds a PDF name, an indirect reference and a ColorSpaceHolder. resolve delegates to the
 * holder's toShading to produce the PDF object for a given writer.
 */
package unnamed;

import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfWriter;

public final class ValueCodec
{
    public PdfName type;
    public PdfIndirectReference pool;
    public ColorSpaceHolder resolver;

    public ValueCodec(PdfName type, PdfIndirectReference pool, ColorSpaceHolder resolver)
    {
        this.type = type;
        this.pool = pool;
        this.resolver = resolver;
    }

    public final PdfObject resolve(PdfWriter writer)
    {
        return resolver.toShading(writer);
    }

}
