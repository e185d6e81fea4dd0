package unnamed;

/**
 * Dictionary with one public page reference in content. Nothing here sets it.
 */
public final class ContentHolder extends PdfDictionary {
    public PageReference content;
}
