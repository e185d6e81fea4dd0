/*
 * Copies the editor's group graph into a fresh layout graph, runs a layering pipeline over it and
 * writes positions back. buildGraph creates one layout node per vertex and one layout edge per
 * input edge, records both in nodeMap by object id, and attaches group flags, sizes, insets,
 * parent links and reversal flags as data providers. runLayerers configures the direction, a layer
 * chooser chain for the bias and a minimum-size box provider, then runs the pipeline.
 * collectResults reads locations and paths through nodeMap and then disposes the data maps, so the
 * three steps must run in that order.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Lays out a group graph with a layered layouter and writes the resulting
 * node bounds and edge paths back to the editor.
 */
public final class HierarchicalLayout extends GraphEditor {
    /**
     * Rebuilt from scratch by each buildGraph call, so nodes from an earlier layout do not carry
     * over.
     */
    private LayoutGraph graph;

    /** Maps node and edge ids of the input graph to their layout graph counterparts. */
    private HashMap nodeMap;

    /**
     * Set to true only for the layout nodes of group vertices.
     */
    private NodeMap groupFlags;

    private NodeMap nodeIds;

    /** Maps each child layout node to the layout node of its group. */
    private NodeMap parentGroups;

    /**
     * Holds the size of each group's bounds, set only for group nodes.
     */
    private NodeMap nodeSizes;

    /** Group nodes carry the insets given to their vertex (setInsets), as java.awt.Insets. */
    private NodeMap groupInsets;

    /** Per-edge flag telling whether the edge is marked as reversed. */
    private PropertyAccessor edgeFlags;

    /** Attribute name of the reversed-edge flag; may be null. */
    private String reversalKey;

    /**
     * Snapshot of groupGraph taken in buildGraph and used for vertices, children, endpoints and
     * edge attributes.
     */
    private GroupGraph inputGraph;

    @Override
    public final Rect layout() {
        // collectResults needs the nodeMap filled here and disposes the maps the pipeline used, so
        // this order is required; the bounds are then read from the graph itself.
        this.buildGraph();
        this.runLayerers();
        this.collectResults();
        return new Rect(this.graph.getBounds());
    }

    private void buildGraph() {
        this.graph = new DefaultLayoutGraph();
        this.groupFlags = this.graph.createNodeMap();
        this.nodeIds = this.graph.createNodeMap();
        this.parentGroups = this.graph.createNodeMap();
        this.nodeSizes = this.graph.createNodeMap();
        this.groupInsets = this.graph.createNodeMap();
        this.edgeFlags = this.graph.createEdgeMap();
        this.graph.addDataProvider(AttributeKeys.GROUP_FLAGS, this.groupFlags);
        this.graph.addDataProvider(AttributeKeys.NODE_IDS, this.nodeIds);
        this.graph.addDataProvider(AttributeKeys.PARENT_GROUPS, this.parentGroups);
        this.graph.addDataProvider(AttributeKeys.NODE_SIZES, this.nodeSizes);
        this.graph.addDataProvider(AttributeKeys.INSETS, this.groupInsets);
        this.graph.addDataProvider(EdgeKeys.REVERSED_EDGES, this.edgeFlags);
        this.nodeMap = new HashMap();
        this.inputGraph = this.groupGraph;
        this.reversalKey = this.reversedAttribute;

        // The group loop below looks groups up in nodeMap by objectId, so each group must also
        // appear among these vertices.
        for (Vertex node : (Iterable<Vertex>) this.inputGraph.vertices) {
            GraphNode layoutNode = this.graph.createNode();
            Size size = this.getNodeSize(node);
            this.graph.setSize(layoutNode, size.width, size.height);

            EntityId descriptor = node.objectId;
            this.nodeMap.put(descriptor, layoutNode);
            this.nodeIds.set(layoutNode, layoutNode);
        }

        for (Vertex groupNode : (Iterable<Vertex>) this.inputGraph.groups) {
            GraphNode parentLayoutNode = (GraphNode) this.nodeMap.get(groupNode.objectId);
            this.groupFlags.set(parentLayoutNode, true);
            this.nodeSizes.set(parentLayoutNode, this.getGroupBounds(groupNode).size);
            // Insets are optional; a group without them gets no entry in groupInsets.
            if (this.getInsets(groupNode) != null) {
                this.groupInsets.set(parentLayoutNode, this.getInsets(groupNode).toInsets());
            }

            try {
                Iterator iter = this.inputGraph.getChildren(groupNode).iterator();

                while (iter.hasNext()) {
                    Vertex child = (Vertex) iter.next();
                    GraphNode childLayoutNode = (GraphNode) this.nodeMap.get(child.objectId);
                    this.parentGroups.set(childLayoutNode, parentLayoutNode);
                }

            } catch (EditException e) {
                e.printStackTrace();
            }
        }

        for (GraphEdge edge : (Iterable<GraphEdge>) this.inputGraph.edges) {
            Vertex from = this.inputGraph.getSource(edge);
            Vertex to = this.inputGraph.getTarget(edge);

            GraphNode layoutFrom = (GraphNode) this.nodeMap.get(from.objectId);
            GraphNode layoutTo = (GraphNode) this.nodeMap.get(to.objectId);

            Segment segment = this.graph.createEdge(layoutFrom, layoutTo);
            // Edges share nodeMap with vertices, keyed by their own objectId, so vertex and edge
            // ids must not collide.
            this.nodeMap.put(edge.objectId, segment);

            this.edgeFlags.setValue(segment, this.isReversed(edge));
        }

    }

    /**
     * Reads the edge attribute named by reversalKey; only a non-null Boolean true counts, and a
     * null key or a missing value gives false.
     */
    private boolean isReversed(GraphEdge edge) {
        boolean reversed = false;
        if (this.reversalKey != null) {
            Boolean value;
            if ((value = (Boolean) this.inputGraph.getAttribute(edge, this.reversalKey)) != null && value) {
                reversed = true;
            }

        }
        return reversed;
    }

    private void runLayerers() {
        LayeringPipeline pipeline = new LayeringPipeline();
        // Direction to pipeline code: LEFT_TO_RIGHT 1, RIGHT_TO_LEFT 3, BOTTOM_TO_TOP 2,
        // TOP_TO_BOTTOM 0; a direction whose table slot is 0 matches no case and leaves the
        // pipeline's default.
        switch (DirectionOrdinalMap.ordinalMap[this.direction.ordinal()]) {
            case 1:
                pipeline.setDirection((byte) 1);
                break;
            case 2:
                pipeline.setDirection((byte) 3);
                break;
            case 3:
                pipeline.setDirection((byte) 2);
                break;
            case 4:
                pipeline.setDirection((byte) 0);
        }

        pipeline.setPhase((byte) 1);

        BasicChooser basicChooser;
        (basicChooser = new BasicChooser()).offset = 0;

        PlacementChooser baseChooser = basicChooser;

        // END wraps the basic chooser, START uses it unchanged, and any other bias throws before
        // the pipeline runs.
        if (this.bias == Bias.END) {
            PlacementChooser inner = baseChooser;
            // Layers the reversed graph, then mirrors the layer numbers and restores the edges.
            baseChooser = new PlacementChooser() {
                public PlacementChooser delegate;

                {
                    this.delegate = inner;
                }

                @Override
                public final int choose(LayoutGraph graph, NodeMap layerGroups, NodeSelector reversedEdges) {
                    for (KeyIterator it = graph.edgeCursor(); it.ok(); it.next()) {
                        graph.reverseEdge(it.current());
                    }

                    int result = this.delegate.choose(graph, layerGroups, reversedEdges);

                    for (var nodes = graph.nodeCursor(); nodes.ok(); nodes.next()) {
                        // With a result of 4 layers, a node in layer 0 ends in layer 3 and one in
                        // layer 3 ends in layer 0.
                        layerGroups.set(nodes.node(), result - layerGroups.getInt(nodes.node()) - 1);
                    }

                    // Reversing every edge a second time restores each edge's original direction
                    // before returning.
                    for (var edges = graph.edgeCursor(); edges.ok(); edges.next()) {
                        graph.reverseEdge(edges.current());
                    }

                    return result;
                }
            };
        } else if (this.bias != Bias.START) {
            throw new IllegalArgumentException("Unknown bias:" + this.bias);
        }

        PlacementChooser enforced = baseChooser;
        // Reverses the edges marked by the graph's reversal data before delegating.
        pipeline.addStep(new PlacementChooser() {
            public static final Object reversalMarkKey = "ReversalCostLayerer#REVERSAL_MARK_DPKEY";
            private PlacementChooser delegate;

            {
                this.delegate = enforced;
            }

            @Override
            public final int choose(LayoutGraph graph, NodeMap layerGroups, NodeSelector reversedEdges) {
                TreeNodeAccessor fixed = graph.getDataProvider(reversalMarkKey);
                // With no provider under reversalMarkKey, a constant false means no edge is
                // reversed in this step.
                if (fixed == null) {
                    fixed = FixedNodes.constant(false);
                }

                for (var it = graph.edgeCursor(); it.ok(); it.next()) {
                    Segment edge = it.current();
                    if (fixed.isFixed(edge)) {
                        graph.reverseEdge(edge);
                        // Each edge reversed here is also added to reversedEdges, which is then
                        // passed on to the delegate.
                        reversedEdges.add(edge);
                    }
                }

                return this.delegate.choose(graph, layerGroups, reversedEdges);
            }
        });

        // Keeps every node box at least as large as the node itself.
        pipeline.boundsProvider = new PaddingBox() {
            @Override
            public final Rectangle2D getInsets(LayoutGraph graph, GraphNode node, VertexList result) {
                Rectangle2D rect = super.getInsets(graph, node, result);
                Definition def = graph.getDefinition(node);
                double width = rect.getWidth();
                double height = rect.getHeight();
                boolean changed = false;

                // Example: a 30 by 50 box with minimum 40 by 20 becomes 40 by 50 at the same x and
                // y; a new rectangle is built only when a side grew.
                if (width < def.minWidth) {
                    width = def.minWidth;
                    changed = true;
                }

                if (height < def.minHeight) {
                    height = def.minHeight;
                    changed = true;
                }

                if (changed) {
                    rect = new Rectangle2D.Double(rect.getX(), rect.getY(), width, height);
                }

                return rect;
            }
        };

        pipeline.run(this.graph);
    }

    private void collectResults() {
        var outerGroup = this.groupGraph;

        for (Vertex node : (Iterable<Vertex>) outerGroup.vertices) {
            GraphNode layoutNode = (GraphNode) this.nodeMap.get(node.objectId);
            DoublePoint pos = this.graph.getLocation(layoutNode);
            Definition constraints = this.graph.getDefinition(layoutNode);
            // Width and height come from the definition's minimum sizes, not from the box the
            // provider above returned.
            Rect nodeBounds = new Rect(pos.xValue, pos.yValue, constraints.minWidth, constraints.minHeight);
            this.setNodeBounds(node, nodeBounds);
        }

        for (GraphEdge edge : (Iterable<GraphEdge>) outerGroup.edges) {
            Segment segment = (Segment) this.nodeMap.get(edge.objectId);
            DoublePoint sourcePt = this.graph.getSourcePoint(segment);
            Point2 source = new Point2(sourcePt.xValue, sourcePt.yValue);
            DoublePoint targetPt = this.graph.getTargetPoint(segment);
            Point2 target = new Point2(targetPt.xValue, targetPt.yValue);
            PointList2 bendPoints = this.graph.getPath(segment);
            int count = bendPoints.size();
            // Capacity covers source, every bend point and target, even though some bend points
            // may be dropped.
            PointList allPoints = new PointList(2 + count);
            allPoints.add(source);

            if (count > 0) {
                Point2 last = source;

                // Bend points closer than 5 to the previous one are dropped.
                for (int i = 0; i < count; ++i) {
                    DoublePoint ptx = bendPoints.getPoint(i);
                    Point2 current = new Point2(ptx.xValue, ptx.yValue);
                    boolean skip = current.distanceTo(last) < 5.0;
                    if (!skip) {
                        allPoints.add(current);
                    }

                    // last follows every bend point, kept or not: source (0,0) with bends (3,0)
                    // and (6,0) drops both, as each lies 3 from its predecessor.
                    last = current;
                }
            }

            // The target is always appended, however close it lies to the last point.
            allPoints.add(target);
            this.setEdgePath(edge, allPoints);
        }

        // These maps must not be read after disposal; nodeMap is a plain HashMap and stays filled
        // until the next buildGraph.
        this.graph.disposeMap(this.groupFlags);
        this.graph.disposeMap(this.nodeIds);
        this.graph.disposeMap(this.parentGroups);
        this.graph.disposeMap(this.nodeSizes);
        this.graph.disposeMap(this.groupInsets);
        this.graph.disposeMap(this.edgeFlags);
    }


}
