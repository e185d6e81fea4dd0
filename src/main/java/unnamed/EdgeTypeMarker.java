package unnamed;

/**
 * Disables every edge of a graph, then enables those whose start node has a lower rank
 * than their end node.
 */
public final class EdgeTypeMarker {
    /**
     * Ranks come from Traversals.assignRanks. Edges between equal ranks or toward a lower rank
     * stay disabled.
     */
    public static void markEdges(Graph2 graph, PropertyAccessor aAttrs)
    {
        int l[] = new int[graph.nodeCount()];
        Traversals.assignRanks(graph, l);
        for(KeyIterator e = graph.edges(); e.valid();)
        {
            Segment segment;
            segment = e.edge();
            aAttrs.setEnabled(segment, false);
            if(l[segment.start.index()] < l[segment.end.index()])
                aAttrs.setEnabled(segment, true);
            e.next();
        }
    }
}
