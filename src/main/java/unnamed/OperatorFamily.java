package unnamed;

import com.lannetia.logicgraph.operator.EdgeOperator;
import com.lannetia.logicgraph.operator.Operator;
import com.lannetia.logicgraph.operator.VertexOperator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Family of vertex and edge operators with forward
 * and reverse variants.
 */
public abstract class OperatorFamily implements DomSerializable {
    /**
     * Forward fields set through the setters below always hold non-reversed operators. The reverse
     * fields have no such check here.
     */
    public VertexOperator forwardStartVertex;
    public VertexOperator reverseStartVertex;
    public VertexOperator forwardEndVertex;
    public VertexOperator reverseEndVertex;
    public EdgeOperator forwardEdge;
    public EdgeOperator reverseEdge;

    public AttributeMap forwardProperties;
    /**
     * sharedProperties is never created here and stays null unless assigned directly.
     */
    public AttributeMap sharedProperties;
    public AttributeMap reverseProperties;

    /**
     * Assigns an operator to start the traversal of a forward
     * edge operator.
     *
     * @param operator  operator to start with.
     */
    public final void setForwardStart(VertexOperator operator) {
        checkForward(operator);
        forwardStartVertex = operator;
    }

    /**
     * Assigns an operator to end the traversal.
     *
     * @param operator  the operator to illustrate the last stop.
     */
    public final void setForwardEnd(VertexOperator operator) {
        checkForward(operator);
        forwardEndVertex = operator;
    }

    /**
     * Sets a forward edge operator for the path.
     *
     * @param operator  operator to traverse the link with.
     */
    public final void setForwardEdge(EdgeOperator operator) {
        checkForward(operator);
        forwardEdge = operator;
    }

    /**
     * A null operator fails here with NullPointerException.
     */
    private static void checkForward(Operator operator) {
        if (operator.reversed) {
            throw new IllegalArgumentException("Operator " + operator + " is not a forward operator.");
        }
    }

    /**
     * Sets a property for the forward edge.
     *
     * @param name      property name.
     * @param value     property value.
     *
     * @return the result reported by the property map.
     */
    public final boolean putForwardProperty(String name, Object value) {
        // Property maps are created on first put, so they are null until then.
        if (forwardProperties == null) {
            forwardProperties = new AttributeMap();
        }
        return forwardProperties.put(name, value);
    }

    /**
     * Sets a property for the reverse edge.
     *
     * @param name      property name.
     * @param value     property value.
     *
     * @return the result reported by the property map.
     */
    public final boolean putReverseProperty(String name, Object value) {
        if (reverseProperties == null) {
            reverseProperties = new AttributeMap();
        }
        return reverseProperties.put(name, value);
    }

    /**
     * Only the class name is written. Operators and properties are not, and includeReverse does
     * not change the output.
     */
    public final Element createElement(Document document, boolean includeReverse) {
        Element element = DomUtils.createEmptyElement(document, "operatorFamily");
        DomUtils.setAttributeValue(element, "class", getClass().getName());
        return element;
    }

    public static OperatorFamily fromXml(Element element) throws Exception {
        String className = DomUtils.getAttributeValue(element, "class");
        // The class is loaded without being initialized, and the type check runs before any
        // instance is created. So only OperatorFamily subclasses are constructed.
        Class type = Class.forName(className, false, OperatorFamily.class.getClassLoader());
        if (!OperatorFamily.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Class " + className + " is not an operator family.");
        }
        // Needs an accessible no-argument constructor. The result is a fresh instance, with no
        // operators or properties restored.
        return (OperatorFamily)(type.newInstance());
    }

    /**
     * Returns the operator to start link traversal from for a specified
     * name. The default implementation ignores the name and returns
     * the reverse or the forward start operator.
     *
     * @param name      name of the link to start traversal from.
     * @param reversed  @c true, if a reverse operator is needed,
     *                  @c false, if it is the forward one.
     *
     * @return desired operator that can be used to traverse a link.
     */
    public VertexOperator getStartVertex(String name, boolean reversed) {
        // Subclasses may override this to pick an operator per link name.
        return reversed ? reverseStartVertex : forwardStartVertex;
    }

    /**
     * Returns the operator to end traversal with for a specified
     * name. The default implementation ignores the name and returns
     * the reverse or the forward end operator.
     *
     * @param name      name of the link to stop traversal with.
     * @param reversed  @c true, if a reverse operator is needed,
     *                  @c false, if it is the forward one.
     *
     * @return desired operator that can be used to traverse a link.
     */
    public VertexOperator getEndVertex(String name, boolean reversed) {
        return reversed ? reverseEndVertex : forwardEndVertex;
    }
}
