package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers for reading and writing DOM documents. Navigation methods accept a null parent and
 * then find nothing.
 */
public final class DomUtils {

    private DomUtils() {
    }

    public static Document createDocument(String rootName) throws ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement(rootName));
        return doc;
    }

    public static Document parseDocument(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        // A doctype may name outside files or addresses; none of them is read, only the file itself.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder().parse(in);
    }

    public static String toXmlString(Document doc) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (TransformerException ex) {
            throw new IOException(AppException.messageOf(ex), ex);
        }
    }

    public static Element createEmptyElement(Document doc, String name) {
        return doc.createElement(name);
    }

    public static Element createElement(Document doc, String name) {
        return doc.createElement(name);
    }

    public static Element createElementWithValue(Document doc, String name, DomSerializable value) {
        return createElementWithChildren(doc, name, value);
    }

    public static Element createElementWithChildren(Document doc, String name, DomSerializable... values) {
        Element result = doc.createElement(name);
        for (DomSerializable value : values) {
            result.appendChild(value.createElement(doc, false));
        }
        return result;
    }

    /** Writes value.toString(); a null value removes the attribute. */
    public static void setAttributeValue(Element el, String name, Object value) {
        if (value == null) {
            el.removeAttribute(name);
        } else {
            el.setAttribute(name, value.toString());
        }
    }

    /** The attribute's text, or "" when it is absent. */
    public static String getAttributeValue(Element el, String name) {
        return (el == null) ? "" : el.getAttribute(name);
    }

    /**
     * Reads an attribute, parsed to the type of the default value (String, Integer, Boolean,
     * Double, Long, ...). An absent attribute gives the default; one that doesn't parse throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readAttribute(Element el, String name, T defaultValue) throws IOException {
        if (el == null || !el.hasAttribute(name)) {
            return defaultValue;
        }
        String text = el.getAttribute(name);
        if (defaultValue == null || defaultValue instanceof String) {
            return (T) text;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(text.trim());
            }
            return (T) ColorUtil.createFromString(defaultValue.getClass(), text.trim());
        } catch (Exception ex) {
            throw new IOException("Bad value of attribute " + name + ": " + text, ex);
        }
    }

    public static Element findChild(Element parent, String name) {
        for (Element child : getChildElements(parent)) {
            if (child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    public static List<Element> findChildren(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        for (Element child : getChildElements(parent)) {
            if (child.getNodeName().equals(name)) {
                result.add(child);
            }
        }
        return result;
    }

    public static List<Element> getChildElements(Element parent) {
        List<Element> result = new ArrayList<Element>();
        if (parent != null) {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); ++i) {
                if (nodes.item(i) instanceof Element) {
                    result.add((Element) nodes.item(i));
                }
            }
        }
        return result;
    }

    public static Element findFirstChild(Element parent) {
        List<Element> children = getChildElements(parent);
        return children.isEmpty() ? null : children.get(0);
    }

    /** Calls the type's static fromElement(Element). */
    public static Object createFromElement(Class type, Element el) throws IOException {
        try {
            Method m = type.getMethod("fromElement", Element.class);
            return m.invoke(null, el);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            throw new IOException(AppException.messageOf(cause), cause);
        } catch (ReflectiveOperationException ex) {
            throw new IOException(AppException.messageOf(ex), ex);
        }
    }

    public static String nodeTypeName(short nodeType) {
        switch (nodeType) {
        case Node.ELEMENT_NODE: return "element";
        case Node.ATTRIBUTE_NODE: return "attribute";
        case Node.TEXT_NODE: return "text";
        case Node.CDATA_SECTION_NODE: return "cdata";
        case Node.ENTITY_REFERENCE_NODE: return "entity reference";
        case Node.ENTITY_NODE: return "entity";
        case Node.PROCESSING_INSTRUCTION_NODE: return "processing instruction";
        case Node.COMMENT_NODE: return "comment";
        case Node.DOCUMENT_NODE: return "document";
        case Node.DOCUMENT_TYPE_NODE: return "document type";
        case Node.DOCUMENT_FRAGMENT_NODE: return "document fragment";
        case Node.NOTATION_NODE: return "notation";
        default: return "unknown (" + nodeType + ")";
        }
    }
}
