/*
 * An ordered map from string keys to values that can be written to a DOM tree, read back from one,
 * and changed with optional undo support. Each entry is written as an "attribute" element that
 * carries its key and the value's class name, with the value as a nested node or as text. The
 * Element constructor reverses this by loading the class by name and rebuilding the value. put
 * removes the key on a null value and reports whether anything changed, and putWithEdit relies on
 * that report to decide whether to record an AttributeEdit, whose undo and redo call put again.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Map of attributes.
 */
public class AttributeMap implements DomSerializable {
    /**
     * Stays null until the first put or a copy of a non-null map, so reads must check for null;
     * its insertion order fixes the order of the serialized elements.
     */
    public LinkedHashMap attributes;

    public AttributeMap() {
    }

    public AttributeMap(final AttributeMap attrs) {
        if ((attrs != null) && (attrs.attributes != null)) {
            // The map itself is new, but the value objects are shared with the source.
            attributes = new LinkedHashMap(attrs.attributes);
        }
    }

    /**
     * Each child element of elem is read as one attribute element in the form that createElement
     * writes; one with no child node gets its value from the class's no-argument constructor.
     */
    public AttributeMap(final Element elem) throws IOException {

        for(Element attrElem : (Iterable<Element>) DomUtils.getChildElements(elem)) {
            final String key = DomUtils.getAttributeValue(attrElem, "key");
            final String cls = DomUtils.getAttributeValue(attrElem, "class");
            assert cls != null;

            Object val;
            try {
                // Failures in loading the class, creating the instance or converting the value
                // reach the generic catch below and surface as an IOException with the cause
                // attached, while runtime exceptions pass through unwrapped.
                final Class<?> type = Class.forName(cls);
                final Node valNode = attrElem.getFirstChild();
                if (valNode == null) {
                    val = type.newInstance();
                }
                else {

                    final Element valElem;
                    // A nested element takes precedence; otherwise the first child must be a text
                    // node, and any other node type is rejected with ExportException.
                    if ((valElem = DomUtils.findFirstChild(attrElem)) != null) {
                        val = DomUtils.createFromElement(type, valElem);
                    }
                    else {

                        final short nodeType = valNode.getNodeType();
                        if (nodeType != Node.TEXT_NODE) {
                            throw new ExportException("Unexpected node type: " + DomUtils.nodeTypeName(nodeType));
                        }

                        val = ColorUtil.createFromString(type, valNode.getNodeValue());
                    }
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            catch (Exception ex) {
                final IOException ioe = new IOException(AppException.messageOf(ex));
                ioe.initCause(ex);
                throw ioe;
            }
            // Going through put means a repeated key overwrites the earlier value but keeps the
            // position of its first occurrence.
            put(key, val);
        }
    }

    public final int size() {
        if (this.attributes == null) {
            return 0;
        }
        else {
            return this.attributes.size();
        }
    }

    public final Object get(final String name) {
        Object val = null;
        if (this.attributes != null) {
            val = this.attributes.get(name);
        }
        return val;
    }

    /**
     * Returns true only when the stored mapping actually changes. For example, put("a", 1) on an
     * empty map stores it and returns true, repeating it returns false, and put("a", null) then
     * removes the key and returns true.
     */
    public final boolean put(final String name, final Object value) {
        boolean changed = false;

        if (this.attributes == null) {
            this.attributes = new LinkedHashMap();
        }

        if (value != null) {
            Object oldVal;
            if ((oldVal = this.attributes.get(name)) == null || !oldVal.equals(value)) {
                this.attributes.put(name, value);
                changed = true;
            }
        }
        else if (this.attributes.containsKey(name)) {
            this.attributes.remove(name);
            changed = true;
        }

        return changed;
    }

    /**
     * The old value is read before put so that the edit can restore it, and when it was null, undo
     * removes the key again through put; no edit is recorded when put reports no change.
     */
    public final boolean putWithEdit(final String name, final Object value, final UndoableEdit undoableEditTo) {
        boolean isChanged = false;
        if (undoableEditTo == null) {
            isChanged = put(name, value);
        }
        else {
            final Object oldValue = get(name);
            if ((isChanged = put(name, value))) {
                undoableEditTo.addEdit(new AttributeEdit(name, value, oldValue));
            }
        }
        return isChanged;
    }
    /**
     * Writes one attribute element per entry in insertion order and records the value's runtime
     * class name so that the Element constructor can load it again.
     */
    public final Element createElement(final Document doc, final boolean multiDoc) {
        final Element attrsElem = DomUtils.createElement(doc, "attributes");
        if (this.attributes != null) {
            final LinkedHashMap map = this.attributes;
            for(Object obj : map.keySet()) {
                final String key = (String)obj;
                final Object val = this.attributes.get(key);
                final Element attrElem = DomUtils.createElement(doc, "attribute");
                DomUtils.setAttributeValue(attrElem, "key", key);
                DomUtils.setAttributeValue(attrElem, "class", val.getClass().getName());
                attrsElem.appendChild(attrElem);

                final Node valNode;
                // DomSerializable is checked before DomainModel; any other value becomes toString
                // text, which the reader turns back through ColorUtil.createFromString, so such
                // types need a string form that this method accepts.
                if (val instanceof DomSerializable) {
                    valNode = ((DomSerializable)val).createElement(doc, true);
                }
                else if (val instanceof DomainModel) {
                    valNode = ((DomainModel)val).toFragment(doc);
                }
                else {
                    valNode = doc.createTextNode(val.toString());
                }
                attrElem.appendChild(valNode);
            }
        }
        return attrsElem;
    }

    /**
     * Undoable edit recording a single attribute change.
     */
    private final class AttributeEdit extends AbstractUndoableEdit {
        /**
         * Either value may be null, which put treats as removing the key.
         */
        private String key;
        private Object newValue;
        private Object oldValue;

        private AttributeEdit(final String key, final Object newValue, final Object oldValue) {
            super();
            this.key = key;
            this.newValue = newValue;
            this.oldValue = oldValue;
        }

        @Override
        public final void undo() {
            // super.undo() throws CannotUndoException when this edit cannot be undone, so put runs
            // only after that state check passes; the change goes through put and so is not itself
            // recorded as a new edit.
            super.undo();
            put(this.key, this.oldValue);
        }


        @Override
        public final void redo() {
            // As with undo, the state check in super.redo() comes before the value is applied.
            super.redo();
            put(this.key, this.newValue);
        }
        @Override
        public final String toString() {
            return ('[' + getClass().getSimpleName() + " key:" + this.key + " newValue:" + this.newValue + " oldValue:" + this.oldValue + ']');
        }
    }
}
