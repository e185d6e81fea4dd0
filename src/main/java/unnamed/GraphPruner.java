/*
 * Lays out only the part of a graph that the FIXED data provider accepts: other edges and nodes
 * are removed and recorded, the core layouter runs on what remains, and the removed elements are
 * reinserted afterwards. The two public lists hold them between those steps.
 */
package unnamed;

public final class GraphPruner extends AttributeHolder {
    public NodeSelector removedEdges = new NodeSelector();
    public VertexList removedNodes = new VertexList();

    public final void prune(LayoutGraph graph) {
        // Without a delegate nothing is removed or restored.
        if (delegate == null)
            return;
        pruneInvalid(graph);
        runCoreLayouter(graph);
        applyRemovals(graph);
    }

    // Removes nodes the accessor rejects, and every edge touching such a node
    private void pruneInvalid(Graph2 graph) {
        TreeNodeAccessor accessor;
        // No FIXED provider means nothing is removed.
        if ((accessor = graph.getDataProvider(Keys.FIXED)) != null) {
            // Edges go first, while both endpoints are still in the graph.
            KeyIterator i = graph.edges();
            while (i.isValid()) {
                Segment seg = i.current();
                if ((!accessor.isFixed(seg.start)) || (!accessor.isFixed(seg.end))) {
                    removedEdges.push(seg);
                    graph.removeEdge(seg);
                }
                i.advance();
            }
            VertexIterator vi = graph.nodes();
            while (vi.isValid()) {
                if (!accessor.isFixed(vi.node())) {
                    removedNodes.push(vi.node());
                    graph.removeNode(vi.node());
                }
                vi.advance();
            }
        }
    }


    // Puts the removed nodes back first, then the removed edges
    private void applyRemovals(Graph2 graph) {

        // Nodes must be back before edges, since each edge needs its endpoints present.
        while (!removedNodes.isEmpty()) {
            graph.reinsertNode(removedNodes.pop());
        }

        while (!removedEdges.isEmpty()) {
            graph.reinsertEdge(removedEdges.pop());
        }
    }

    public final void process(LayoutGraph graph) {
        prune(graph);
    }
}
