/*
 * Wraps a DOM Document by handing it to DocumentHolder, and adds nothing of its own.
 */
package unnamed;

import org.w3c.dom.Document;

public final class XmlDocument extends DocumentHolder {
    public XmlDocument(Document document) {
        super(document);
    }
}
