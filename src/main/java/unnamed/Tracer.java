package unnamed;

public interface Tracer {

	TracerSettings getSettings();

    /**
     * Combines both tree node accessors, the graph and the vertex into one Box2.
     */
    Box2 intersect(TreeNodeAccessor treeNodeAccessor, TreeNodeAccessor realizerTreeNodeAccessor, LayoutGraph layoutGraph, Vertex2 vertex2, byte flags);

    void apply(Vertex2 vertex2, Describable descriptable);
}
