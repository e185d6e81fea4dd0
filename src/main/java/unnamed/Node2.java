/*
 * Exposes a node's value, its DoublePoint origin and a LinkedNodeList context.
 */
package unnamed;

public interface Node2 {
    Object getValue();

    DoublePoint getOrigin();

    LinkedNodeList getContext();
}
