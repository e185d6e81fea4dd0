package unnamed;

/**
 * Adds nothing to PdfDictionary and exists only as a distinct type.
 */
public final class DefaultLayer extends PdfDictionary {

}
