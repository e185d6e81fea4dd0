/*
 * Gives every TreeNodeAccessor method a default body that throws UnsupportedOperationException, so
 * a subclass overrides just the accessors it really supports.
 */
package unnamed;

public abstract class AbstractValueFunction implements TreeNodeAccessor {

    public Object getNext(Object node) {
        throw new UnsupportedOperationException();
    }

    public int getIndex(Object node) {
        throw new UnsupportedOperationException();
    }

    public double getCost(Object node) {
        throw new UnsupportedOperationException();
    }

    public boolean isFixed(Object node) {
        throw new UnsupportedOperationException();
    }
}
