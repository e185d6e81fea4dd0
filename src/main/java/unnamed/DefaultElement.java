/*
 * A final element type with no behaviour of its own: each constructor passes its arguments
 * straight to Element2, and one also forwards the willCreateChildren flag.
 */
package unnamed;

public final class DefaultElement extends Element2 {
    //
    // DefaultElement()
    //
    public DefaultElement(Point2 origin, Definition definition, Object identity, PrintSource source) {
        super(origin, definition, identity, source);
    }

    public DefaultElement(Point2 origin, Definition definition, Object identity, PrintSource source, boolean willCreateChildren) {
        super(origin, definition, identity, source, willCreateChildren);
    }
}
