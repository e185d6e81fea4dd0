/*
 * Gives each node that has a next neighbour in one of the given vertex lists a spacing value in
 * nodeMap, then lowers some of those values. assignPenalties picks the starting value from the
 * heights of each adjacent pair. applyConstraints then looks at narrow neighbours that share one
 * parent or one child and caps the value at the horizontal gap between their edge ports minus half
 * their widths. Nodes for which accessor.getNext is non-null are treated as chain nodes and looked
 * through, so that the edges meeting the real end nodes are compared.
 */
package unnamed;

public final class PenaltyRelaxer
{
    public double penaltyA;
    public double penaltyB;

    /**
     * Each consecutive pair writes to its first node, so the last node of a list gets no entry.
     * Both heights above 1 give penaltyA, both below 1 give penaltyB, and a small node with degree
     * 0 in a mixed pair gives 0. Any other case gives penaltyB, including a height of exactly 1.
     * Example: heights 2, 3, 0.5 give penaltyA to the first node; the second gets 0 if the third
     * has degree 0, and penaltyB otherwise.
     */
    private void assignPenalties(final LayoutGraph layoutGraph, final VertexList[] lists, final NodeMap nodeMap) {
        for (int i = 0; i < lists.length; ++i) {
            final VertexIterator vertexIterator;
            if ((vertexIterator = lists[i].newIterator()).valid()) {
                GraphNode previous = vertexIterator.current();
                double previousHeight = layoutGraph.nodeHeight(previous);
                while (true) {
                    final double lastHeight = previousHeight;
                    vertexIterator.advance();
                    if (!vertexIterator.valid()) {
                        break;
                    }
                    final GraphNode current = vertexIterator.current();
                    final double height = layoutGraph.nodeHeight(current);
                    NodeMap targetMap;
                    GraphNode target;
                    double penalty;
                    if (height > 1.0 && lastHeight > 1.0) {
                        targetMap = nodeMap;
                        target = previous;
                        penalty = this.penaltyA;
                    }
                    else if (height < 1.0 && lastHeight < 1.0) {
                        targetMap = nodeMap;
                        target = previous;
                        penalty = this.penaltyB;
                    }
                    else if (lastHeight < 1.0 && previous.degree() == 0) {
                        targetMap = nodeMap;
                        target = previous;
                        penalty = 0.0;
                    }
                    else if (height < 1.0 && current.degree() == 0) {
                        targetMap = nodeMap;
                        target = previous;
                        penalty = 0.0;
                    }
                    else {
                        targetMap = nodeMap;
                        target = previous;
                        penalty = this.penaltyB;
                    }
                    targetMap.setDouble(target, penalty);
                    previous = current;
                    previousHeight = height;
                }
            }
        }
    }
    
    public final void applyConstraints(LayoutGraph layoutGraph, final VertexList[] lists, final TreeNodeAccessor accessor, final NodeMap nodeMap) {
        
        // The starting values must be written first, because the passes below can only lower them.
        this.assignPenalties(layoutGraph, lists, nodeMap);
        // For edges inside chains of accessor nodes: the chain's edge leaving its real source, or entering its real target.
        final Segment[] sourceEdges = new Segment[layoutGraph.edgeCount()];
        final Segment[] targetEdges = new Segment[layoutGraph.edgeCount()];
        VertexIterator vertexIterator;
        for (vertexIterator = layoutGraph.nodeIterator(); vertexIterator.valid(); vertexIterator.advance()) {
            final GraphNode node = vertexIterator.current();
            // Only nodes with no next item are chain ends. From each such node, the walk follows
            // the first in-edge of each chain node back until it reaches a non-chain source.
            if (accessor.getNext(node) == null) {
                for (Segment inEdge = node.inHead; inEdge != null; inEdge = inEdge.nextIn) {
                    Segment chainEdge = inEdge;
                    while (true) {
                        final GraphNode start = chainEdge.start;
                        final Segment visited = chainEdge;
                        if (accessor.getNext(start) == null) {
                            break;
                        }
                        // Recorded only for edges whose source is a chain node, and mapped to the
                        // edge that enters the chain end.
                        targetEdges[visited.getIndex()] = inEdge;
                        chainEdge = start.inHead;
                    }
                }
                for (Segment outEdge = node.outHead; outEdge != null; outEdge = outEdge.nextOut) {
                    Segment chainEdge = outEdge;
                    while (true) {
                        final GraphNode end = chainEdge.end;
                        final Segment visited = chainEdge;
                        if (accessor.getNext(end) == null) {
                            break;
                        }
                        // Recorded only for edges whose target is a chain node, and mapped to the
                        // edge that leaves the real source.
                        sourceEdges[visited.getIndex()] = outEdge;
                        chainEdge = end.outHead;
                    }
                }
            }
        }
        for (int i = 0; i < lists.length; ++i) {
            VertexIterator listIterator;
            if ((listIterator = lists[i].newIterator()).valid()) {
                GraphNode previous = listIterator.current();
                double previousWidth = layoutGraph.nodeWidth(previous);
                while (true) {
                    final double lastWidth = previousWidth;
                    listIterator.advance();
                    if (!listIterator.valid()) {
                        break;
                    }
                    final GraphNode current = listIterator.current();
                    final double width = layoutGraph.nodeWidth(current);
                    // Only pairs whose widths are both at most 1 are capped; wider pairs keep
                    // their starting value.
                    if (width <= 1.0 && lastWidth <= 1.0) {
                        boolean limited = false;
                        // Shared-parent case. When both nodes are chain nodes, their in-edges are
                        // swapped for the chain edges leaving the real source. Example: ports at x
                        // 10 and 16 with widths 1 and 1 give a cap of 6 - 1 = 5, so a stored 8
                        // becomes 5 and a stored 3 stays 3.
                        if (current.inCount == 1 && previous.inCount == 1) {
                            Segment previousIn = previous.inHead;
                            Segment currentIn = current.inHead;
                            if (accessor.getNext(current) != null && accessor.getNext(previous) != null) {
                                previousIn = sourceEdges[previousIn.getIndex()];
                                currentIn = sourceEdges[currentIn.getIndex()];
                            }
                            if (previousIn.start == currentIn.start) {
                                final double distance = Math.abs(layoutGraph.sourcePoint(previousIn).xValue - layoutGraph.sourcePoint(currentIn).xValue);
                                final double halfWidths = 0.5 * (width + lastWidth);
                                if (nodeMap.getDouble(previous) > distance - halfWidths) {
                                    nodeMap.setDouble(previous, distance - halfWidths);
                                }
                                // Set whenever the parents match, even if the value was already
                                // below the cap.
                                limited = true;
                            }
                        }
                        if (current.outCount == 1 && previous.outCount == 1) {
                            Segment previousOut = previous.outHead;
                            Segment currentOut = current.outHead;
                            if (accessor.getNext(current) != null && accessor.getNext(previous) != null) {
                                previousOut = targetEdges[previousOut.getIndex()];
                                currentOut = targetEdges[currentOut.getIndex()];
                            }
                            if (previousOut.end == currentOut.end) {
                                final double distance = Math.abs(layoutGraph.targetPoint(previousOut).xValue - layoutGraph.targetPoint(currentOut).xValue);
                                final double halfWidths = 0.5 * (width + lastWidth);
                                final double current2 = nodeMap.getDouble(previous);
                                // When the parent case matched, limit is at least the current
                                // value, so only a pair without a shared parent is lowered here.
                                final double limit = limited ? Math.max(distance - halfWidths, current2) : (distance - halfWidths);
                                if (limit < current2) {
                                    nodeMap.setDouble(previous, limit);
                                }
                            }
                        }
                    }
                    previous = current;
                    previousWidth = width;
                }
            }
        }
    }
}
