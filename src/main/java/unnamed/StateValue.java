/*
 * PDF dictionary that implements Typed by reporting the indirect reference held in its state field
 * as its value type and itself as its value.
 */
package unnamed;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;

public final class StateValue extends PdfDictionary implements Typed{

    public PdfIndirectReference state;

    // Creates the visibility policy names
    static {
        new PdfName("AllOn");
        new PdfName("AnyOn");
        new PdfName("AnyOff");
        new PdfName("AllOff");
    }

	public final PdfIndirectReference getValueType() {
		return this.state;
	}

	public final PdfObject getValue() {
		return this;
	}

}
