/*
 * Adds per-node setters and queries over untyped node objects to three inherited accessor
 * interfaces.
 */
package unnamed;

public interface PropertyAccessor extends TreeNodeAccessor, NodeAccessor, Describable
{
    void setValue(Object node, Object o);

    Object getNext(Object node);

    void setEnabled(Object node, boolean enabled);
    
    boolean isFixed(Object node);

    double getCost(Object node);

    void setRank(Object node, int value);

    int getIndex(Object node);

    /**
     * The byte widens to int, so the stored rank is between -128 and 127.
     */
    default void describe(GraphNode node, byte value)
    {
        setRank(node, value);
    }
}
