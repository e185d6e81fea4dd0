/*
 * A PDF boolean object whose content is the literal "true" or "false", with shared TRUE and FALSE
 * instances; toString returns the same literal.
 */
package unnamed;

import com.lowagie.text.pdf.PdfObject;

public final class BooleanValue extends PdfObject {
    public boolean value;

    public static final BooleanValue TRUE = new BooleanValue(true);
    public static final BooleanValue FALSE = new BooleanValue(false);

    public BooleanValue(boolean value) {
        super(1);
        setContent(value ? "true" : "false");
        this.value = value;
    }

    @Override
    public String toString() {
        return value ? "true" : "false";
    }
}
