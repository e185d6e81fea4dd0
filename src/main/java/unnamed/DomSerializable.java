/*
 * Contract for objects that build their own DOM Element inside a supplied Document.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface DomSerializable {
    public Element createElement(Document doc, boolean inherited);
}
