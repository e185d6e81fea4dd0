package unnamed;

/**
 * Collapses edges that share a neighbour into a single representative edge
 * and then offsets the routes of each collapsed group.
 */
public final class CollapsePass extends AttributeHolder {
    /** Whether only outgoing edges are considered. */
    public boolean outgoing = false;

    public double threshold;

    private boolean invert = false;

    private double factor = 20;

    private double damping = 0.1;

    private boolean enabled = true;

    public PropertyAccessor valueMap;
    public NodeSelector removedEdges = new NodeSelector();

    /**
     * Creates a new instance of <code>CollapsePass</code>.
     */
    public CollapsePass() {
        // Default threshold passed to offsetRoutes for every collapsed group.
        threshold = 10.0d;
    }

    /**
     * Lays out the given graph.
     */
    public final void layout(LayoutGraph ctx) {
        // Must be set before mergeEdges, which stores in it the merged edges for each
        // representative edge.
        valueMap = ctx.getPropertyAccessor();
        mergeEdges(ctx);
        runCoreLayouter(ctx);
        drainQueue(ctx);

        offsetMergedRoutes(ctx, valueMap);
        ctx.apply(valueMap);
    }

    private void offsetMergedRoutes(LayoutGraph ctx, PropertyAccessor handle) {
        for (KeyIterator ei = ctx.edgeIterator(); ei.isReady(); ei.start()) {
            Segment e = ei.current();
            // Only edges that absorbed at least one duplicate have a selector; edges with none are
            // left as they are.
            if (handle.getNext(e) != null) {
                NodeSelector s = (NodeSelector) handle.getNext(e);
                // invert takes effect only for non-degenerate edges.
                boolean degenerate = e.isDegenerate();
                DiagramLayouts.offsetRoutes(ctx, e, s, threshold, enabled, !degenerate && invert, factor, damping);
            }
        }
    }

    private void mergeEdges(Graph2 ctx) {
        NodeMap map = ctx.nodeMap();
        // group the edges of each vertex by their neighbour
        for (VertexIterator vi = ctx.vertices(); vi.hasNext(); vi.advance()) {
            GraphNode v = vi.current();
            for (KeyIterator ei = outgoing ? v.outEdgeIterator() : v.inEdgeIterator(); ei.isReady(); ei.start()) {
                Segment e = ei.current();
                GraphNode w = e.otherEnd(v);
                Segment f = (Segment) map.get(w);
                // An edge already recorded for this neighbour is not merged into itself.
                if (f != e) {
                    if (f == null) {
                        // remember the first edge reaching this neighbour
                        map.put(w, e);
                    } else {
                        // The selector is created on the first duplicate, so representatives
                        // without duplicates keep a null value.
                        if (valueMap.getNext(f) == null) {
                            valueMap.setValue(f, new NodeSelector());
                        }
                        NodeSelector s = (NodeSelector) valueMap.getNext(f);
                        s.add(e);
                        removedEdges.enqueue(e);
                        // The edge is removed only after it is recorded in the selector and the
                        // queue, so it can still be reached through both.
                        ctx.removeEdge(e);
                    }
                }
            }
            // clear the marks before the next vertex
            for (KeyIterator ei = outgoing ? v.outEdgeIterator() : v.inEdgeIterator(); ei.isReady(); ei.start()) {
                Segment e = ei.current();
                GraphNode w = e.otherEnd(v);
                map.put(w, null);
            }
        }
        // The node map is released here and must not be used after mergeEdges returns.
        ctx.releaseNodeMap(map);
    }

    // Puts the merged edges back once the layout has run, so offsetRoutes can route them.
    private void drainQueue(Graph2 ctx) {
        while (!removedEdges.isEmpty()) {
            ctx.reinsertEdge((Segment) removedEdges.removeFirst());
        }
    }

    public final void process(LayoutGraph graph) {
        layout(graph);
    }
}
