/*
 * A PDF dictionary that also carries one public indirect reference.
 */
package unnamed;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;

public final class ContentHolder extends PdfDictionary {
    public PdfIndirectReference content;
}
