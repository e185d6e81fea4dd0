/*
 * A PDF null object for the iText library, built with the null type and the content "null", with a
 * shared NULL instance.
 */
package unnamed;

import com.lowagie.text.pdf.PdfObject;

public final class NullValue extends PdfObject {
    public static final NullValue NULL = new NullValue();

    //
    // NullValue()
    //
    public NullValue() {
        super(PdfObject.NULL, "null");
    }

    //
    // toString()
    //
    public final String toString() {
        return "null";
    }
}
