package unnamed;

/**
 * Callback invoked with a layout graph and one of its nodes.
 */
public interface NodeVisitor {
    /**
     * The graph is passed with each node, so implementations need not hold a graph.
     */
    void visit(LayoutGraph graph, GraphNode node);
}
