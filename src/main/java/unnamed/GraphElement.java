/*
 * Base for Graph elements that carry an EntityId and an attribute map and are written to and read
 * from DOM XML. Equality rests only on the id, so elements with the same id are equal even with
 * different owners or attributes. createElement writes the tag from getElementName with an eid
 * attribute, plus a child from the attribute map when it is not empty. The Element constructor
 * reads the eid and an optional child named attributes back.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class GraphElement implements DomSerializable {
  public EntityId objectId;
  public Graph owner;
  public AttributeMap attributes;
  
  public GraphElement(Graph owner, EntityId objectId) {
    this.owner = owner;
    this.objectId = objectId;
    this.attributes = new AttributeMap();
  }
  
  @Override
  public boolean equals(final Object rhs) {
    if (this == rhs)
      return true;

    if (rhs instanceof GraphElement) {
      final GraphElement b = (GraphElement) rhs;
      return this.objectId.equals(b.objectId);
    }

    return false;
  }
  
  @Override
  public int hashCode() {
    return this.objectId.value;
  }
  
  public final boolean setAttribute(String key, Object value) {
    return attributes.put(key, value);
  }
  
  public String describe(Map attributes) {
    // A null map leaves out the attribute part; otherwise the map's own string form follows the
    // owner and id.
    if (attributes != null) {
      return owner.toString() + ' ' + objectId.toString() + ' ' + attributes;
    } else {
      return owner.toString() + ' ' + objectId.toString();
    }
  }
  
  @Override
  public String toString() {
    return describe(attributes.attributes);
  }
  
  public abstract String getElementName();
  
  public Element createElement(final Document document, final boolean fullData) {
    final String tag = getElementName();
    
    final Element result = DomUtils.createEmptyElement(document, tag);

    DomUtils.setAttributeValue(result, "eid", Integer.valueOf(objectId.value));

    // An empty map writes no child, which the reading constructor turns back into a new empty
    // AttributeMap.
    if (attributes.size() > 0) {
      result.appendChild(attributes.createElement(document, false));
    }

    return result;
  }
  
  public static EntityId readObjectId(final Element element) {
    return new EntityId(Integer.valueOf(DomUtils.getAttributeValue(element, "eid")));
  }

  public static EntityId[] parseObjectIds(final String text) {
    // Each parsed integer becomes one EntityId in the same order, and an empty parse gives an
    // empty array.
    final int[] values = CharIterables.parseInts(text);
    final EntityId[] result = new EntityId[values.length];

    for (int i = 0; i < values.length; ++i) {
      result[i] = new EntityId(values[i]);
    }

    return result;
  }

  public GraphElement(Graph owner, Element element) throws IOException {
    this.owner = owner;
    this.objectId = readObjectId(element); 
    Element attributesElement = DomUtils.findChild(element, "attributes");    
    this.attributes = attributesElement == null ? new AttributeMap() : new AttributeMap(attributesElement);
  }
}
