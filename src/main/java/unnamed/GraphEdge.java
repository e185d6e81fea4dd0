/*
 * Graph element for an edge, named "edge" in XML. Its description and toString wrap the inherited
 * text in "(Edge ...)", and its DOM element adds "source" and "target" attributes taken from the
 * endpoint vertices' object ids.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GraphEdge extends GraphElement {

  public GraphEdge(Graph g, EntityId id) {
    super(g, id);
  }
  
  /**
   * Wraps the superclass description in "(Edge ...)".
   */
  @Override public final String describe(Map attributes) {
    return "(Edge " + super.describe(attributes) + ')';
  }

  @Override public final String toString() {
    return describe(Collections.EMPTY_MAP);
  }

  @Override public final String getElementName() {
    return "edge";
  }
  
  @Override public final Element createElement(Document doc, boolean includeSpecifics) {
    final Element el = super.createElement(doc, includeSpecifics);
    // source and target must already be assigned, because a null endpoint fails when its objectId
    // is read.
    DomUtils.setAttributeValue(el, "source", source.objectId.value);
    DomUtils.setAttributeValue(el, "target", target.objectId.value);
    return el;
  }
  
  public GraphEdge(final Graph g, final Element el) throws IOException {
    super(g, el);
  }

  public Vertex source, target;

}
