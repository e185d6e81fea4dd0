package unnamed;

import com.lowagie.text.pdf.PdfDictionary;

/**
 * A PdfDictionary subclass that declares no members of its own.
 */
public final class DefaultLayer extends PdfDictionary {

}
