package unnamed;

/**
 * Joins TreeNodeAccessor and Presentable under one type, and takes a byte value per node.
 */
public interface Describable extends TreeNodeAccessor, Presentable
{
    /** Records value (a tree walker's direction) for node. */
    void describe(GraphNode node, byte value);
}
