/*
 * Contract for objects that expose a PDF value together with an indirect reference giving its
 * type.
 */
package unnamed;

import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfIndirectReference;

public interface Typed
{
 PdfIndirectReference getValueType();
 PdfObject getValue();
}
