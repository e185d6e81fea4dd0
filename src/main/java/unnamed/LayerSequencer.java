/*
 * Reorders the nodes inside each layer of a layered graph so that fewer edges cross, and returns
 * one node list per layer. sequenceLayers drives the run: initialize builds scratch arrays and
 * edge comparators from port constraints, orderLayers builds a first order by graph traversal, and
 * improveOrdering alternates downward and upward barycenter or median sweeps with neighbour swaps,
 * keeping the ordering with the fewest counted crossings. Further rounds restart from random
 * orders until no crossings remain, maxIterations rounds have run or the time limit passes. All
 * steps share the positions array, and per-node edge lists must be resorted whenever positions
 * change, because the crossing counters merge those sorted lists. Nodes that share a group value
 * within a layer are kept together by sortGroup and by the swap rules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders the nodes inside each layer to reduce edge crossings. Most steps read or rewrite
 * positions, and relinkLayers makes the layer lists follow it again. Cells run from head to tail
 * through next and back through prev.
 */
public final class LayerSequencer implements Copyable {
    /**
     * Layer index of every node: orderLayers files each node into layers[getInt(node)], and
     * priorityDifference subtracts two of these values to tell how many layers apart two nodes
     * lie.
     */
    private NodeMap priorities;
    /**
     * Per node index, the newest cell queued for that node in an open list during crossingsFor;
     * the scan for the node's edges stops right after it, and the entry is set back to null once
     * the node is handled.
     */
    private Node3[] lastCells;
    /**
     * Position of each node within its own layer, indexed by node index. Within one layer the
     * values must be exactly 0 to size - 1 with no repeats, because relinkLayers uses them as slot
     * numbers.
     */
    public int[] positions;
    /**
     * Scratch array with nodeCount slots, enough for any single layer, shared by sortLayer and
     * relinkLayers.
     */
    private GraphNode[] nodeBuffer;
    /**
     * Sort key per node for barycenterComparator, written by the sweeps, by the random restarts
     * and by randomizePositions; it has one slot more than there are nodes.
     */
    private float[] barycenters;
    /**
     * Neighbour values collected by medianPosition; sized maxDegree + 2, so the in- or out-edges
     * of any node fit.
     */
    private float[] sortBuffer;
    /**
     * Orders nodes by ascending barycenters entry; sortLayer uses it for every sweep and random
     * shuffle.
     */
    private Comparator barycenterComparator;
    /**
     * In-edge comparator used only by countGroupedCrossings; rightGroupComparator is the matching
     * out-edge comparator.
     */
    private Comparator leftGroupComparator;
    private Comparator rightGroupComparator;
    public LayoutGraph graph;
    public VertexList[] layers;
    /**
     * Created with the same constant seed on every initialize call.
     */
    private UnbiasedRandom random;
    /**
     * Budget in milliseconds, measured from initialize by withinTimeLimit. It is only checked
     * between passes and rounds, so one pass can run past it.
     */
    public long timeLimit = 1000L;
    /**
     * Set by initialize; withinTimeLimit measures elapsed time from here.
     */
    private long startTime;
    /**
     * Open lists for the interleaved crossing counts: A holds entries opened by lower-layer nodes
     * that wait to be closed at an upper-layer node, and B holds the reverse.
     */
    private LinkedNodeList tempListA;
    private LinkedNodeList tempListB;
    /**
     * One free list cell per edge index. A null value marks an edge that is not in any open list
     * while crossingsForReversed runs.
     */
    private Node3[] nodeCells;
    /**
     * 0 makes the sweeps use averagePosition and 1 makes them use medianPosition; any other value
     * leaves the barycenters from earlier use untouched.
     */
    private byte barycenterMode = 0;
    /**
     * When true, improveOrdering follows its sweeps with rounds of siftForward and siftBackward.
     */
    public boolean refine = false;
    /**
     * When true, each sweep step also runs swapImproving, and sweepPass ends with sweepAll.
     */
    public boolean useSweep = true;
    /**
     * Source-side port priority per edge index: 1 east, -1 west, -2 north, 0 for any other side or
     * no constraint. It is null when the graph has no source port data.
     */
    public int[] leftPriority;
    /**
     * Target-side port priority per edge index: 1 east, -1 west, -2 south, 0 otherwise. It is null
     * when the graph has no target port data.
     */
    public int[] rightPriority;
    /**
     * Rank of an edge among the strong source-side constraints on the same side of the same node,
     * starting at 1; 0 marks an edge without a strong constraint, and the comparators put ranked
     * edges first.
     */
    public int[] leftGroupRank;
    public int[] rightGroupRank;
    /**
     * Key of the graph data provider whose Number values assign nodes to groups.
     */
    public static final Object groupKey = "y.layout.hierarchic.ClassicLayerSequencer.GROUP_KEY";
    private boolean groupsPresent = false;
    /**
     * Per layer, the ascending group ids that occur at least twice in that layer, or null when
     * none does.
     */
    private int[][] groupIndices;
    /**
     * Group id per node index, or Integer.MIN_VALUE when the node has no Number group value or is
     * the only member of its group in its layer.
     */
    private int[] groupIds;
    /**
     * Comparator applied to every node's out-edge list, while rightComparator is applied to
     * in-edge lists; the inversion counts in swapImproving and groupMoveCost depend on lists
     * sorted by them.
     */
    public Comparator leftComparator;
    public Comparator rightComparator;
    /**
     * Position comparators used for the first edge sort in initialize; the forward one is also
     * used after a random restart.
     */
    private Comparator forwardLayerComparator;
    private Comparator backwardLayerComparator;
    /**
     * Per call of crossingsForReversed, how many edges the node has opened so far for each port
     * priority, indexed by priority + 2.
     */
    public final int[] crossingCounts = new int[4];
    /**
     * Upper bound on restart rounds in sequenceLayers after the first improvement run.
     */
    private int maxIterations = 40;

    /**
     * Copies only the settings from another LayerSequencer. Any other Copyable is ignored, and
     * per-run state such as positions and layers is left untouched.
     */
    public final void copyFrom(Copyable other) {
        if (other instanceof LayerSequencer) {
            LayerSequencer source = (LayerSequencer) other;
            this.refine = source.refine;
            this.useSweep = source.useSweep;
            this.groupsPresent = source.groupsPresent;
            this.timeLimit = source.timeLimit;
            this.barycenterMode = source.barycenterMode;
            this.refine = source.refine;
        }
    }

    /**
     * Runs the whole ordering and returns the layer lists. Every value in nodePriorities must be
     * below layerCount, since it indexes layers. Group indices are computed after the first order
     * because they are built from layer membership. Restart rounds run only if time remains and
     * the first result still has crossings.
     */
    public final VertexList[] sequenceLayers(LayoutGraph g, NodeMap nodePriorities, int layerCount) {
        this.initialize(g, nodePriorities, layerCount);
        this.orderLayers(false);
        this.computeGroupIndices();
        int best = this.improveOrdering();
        if (this.withinTimeLimit() && best > 0) {
            // Snapshot of positions for the best result so far; positions alone describe an order,
            // since relinkLayers can rebuild the lists from them.
            int[] bestOrder = this.copyOrder();

            for (int round = 0; round < this.maxIterations && best > 0 && this.withinTimeLimit(); ++round) {
                // alternate between a new traversal order and a random shuffle of every layer
                if ((round & 3) < 2) {
                    this.orderLayers(true);
                } else {
                    // Random keys for every slot, including the spare one, then a sort of each
                    // layer by these keys gives every layer a random permutation and rewrites
                    // positions.
                    for (int k = 0; k < this.barycenters.length; ++k) {
                        this.barycenters[k] = this.random.nextFloat();
                    }

                    for (int k = 0; k < this.layers.length; ++k) {
                        this.sortLayer(this.layers[k], this.barycenterComparator);
                    }
                }

                int crossings;
                // improveOrdering leaves positions at this round's own best, so that is the order
                // saved here.
                if ((crossings = this.improveOrdering()) < best) {
                    this.saveOrder(bestOrder);
                    best = crossings;
                }
            }

            // The layer lists still hold the last round's order at this point, so both the
            // snapshot and the relink are needed before the lists are returned.
            this.restoreOrder(bestOrder);
            this.relinkLayers();
        }

        // takeLayers drops the working references, so the sequencer needs another initialize
        // before any further use.
        return this.takeLayers();
    }

    /**
     * Works in two passes per layer: the first finds group ids seen more than once, the second
     * records each node's id only if its group is shared in its layer. Example: a layer whose
     * nodes carry 5, 5 and 7 gets groupIndices [5], and the node with 7 keeps Integer.MIN_VALUE
     * like nodes without a Number value. It does nothing when initialize found no group provider.
     */
    public final void computeGroupIndices() {
        if (this.groupsPresent) {
            this.groupIds = new int[this.graph.nodeCount()];
            // Integer.MIN_VALUE is the no-group mark, so a real group id with that value is never
            // treated as a group.
            Arrays.fill(this.groupIds, Integer.MIN_VALUE);
            this.groupIndices = new int[this.layers.length][];

            for (int layer = 0; layer < this.layers.length; ++layer) {
                Set seen = new HashSet<>();
                Set shared = new HashSet<>();
                VertexIterator nodes = this.layers[layer].newIterator();

                while (nodes.ok()) {
                    Object value;
                    if ((value = this.groupValue(nodes.node())) instanceof Number) {
                        // Boxed so the sets compare ids by value; non-integral Numbers are
                        // truncated by intValue.
                        Integer id = new Integer(((Number) value).intValue());
                        if (!seen.add(id)) {
                            shared.add(id);
                        }
                    }

                    nodes.next();
                }

                // only groups with more than one node in this layer are kept
                if (shared.size() > 0) {
                    List sorted;
                    // Sorted ascending so the second pass can binary-search it and sortGroup
                    // handles the groups of a layer from the lowest id up.
                    Collections.sort(sorted = new ArrayList(shared));
                    this.groupIndices[layer] = new int[sorted.size()];

                    for (int k = 0; k < sorted.size(); ++k) {
                        this.groupIndices[layer][k] = (Integer) sorted.get(k);
                    }
                }
            }

            for (int layer = 0; layer < this.layers.length; ++layer) {
                VertexIterator nodes = this.layers[layer].newIterator();

                while (nodes.ok()) {
                    GraphNode node = nodes.node();
                    Object value;
                    if ((value = this.groupValue(node)) instanceof Number) {
                        int[] target;
                        int index;
                        int id;
                        // A group that occurs only once in this layer gets the no-group mark for
                        // this node.
                        if (this.groupIndices[layer] != null && Arrays.binarySearch(this.groupIndices[layer], ((Number) value).intValue()) >= 0) {
                            target = this.groupIds;
                            index = node.index();
                            id = ((Number) value).intValue();
                        } else {
                            target = this.groupIds;
                            index = node.index();
                            id = Integer.MIN_VALUE;
                        }

                        target[index] = id;
                    }

                    nodes.next();
                }
            }
        }
    }

    /**
     * Derives port priorities and group ranks for every edge: source constraints from SPC_KEY for
     * out-edges, target constraints from TPC_KEY for in-edges. Each side's arrays stay null when
     * its provider is missing, and initialize and countCrossings choose their strategies by these
     * nulls. Only strong constraints get a rank; weak ones get a priority only.
     */
    private void computeSortKeys() {
        this.rightPriority = null;
        this.leftPriority = null;
        this.rightGroupRank = null;
        this.leftGroupRank = null;
        TreeNodeAccessor sourcePorts = this.graph.getDataProvider(PortConstraintKeys.SPC_KEY);
        TreeNodeAccessor targetPorts = this.graph.getDataProvider(PortConstraintKeys.TPC_KEY);
        if (sourcePorts != null || targetPorts != null) {
            // Scratch for sorting one node's edges of one side; edgeCount slots bound the degree
            // of any node.
            Segment[] edgeArray = new Segment[this.graph.edgeCount()];
            ArrayList eastEdges = new ArrayList<>(31);
            ArrayList westEdges = new ArrayList<>(31);
            ArrayList otherEdges = new ArrayList<>(31);
            ArrayList backEdges = new ArrayList<>(31);
            // In-edge order for countGroupedCrossings: target-side priority, then target-side
            // rank, then source position, then the source-side priority and rank. It reads all
            // four arrays, which countGroupedCrossings guarantees by running only when both sides
            // have port data.
            this.leftGroupComparator = new Comparator() {
                private final LayerSequencer outer;

                {
                    outer = LayerSequencer.this;
                }

                public final int compare(Object o1, Object o2) {
                    Segment first = (Segment) o1;
                    Segment second = (Segment) o2;
                    int firstIndex;
                    int secondIndex;
                    int diff;
                    if ((diff = this.outer.rightPriority[firstIndex = first.getIndex()] - this.outer.rightPriority[secondIndex = second.getIndex()]) != 0) {
                        return diff;
                    }
                    int firstRank = this.outer.rightGroupRank[firstIndex];
                    int secondRank = this.outer.rightGroupRank[secondIndex];
                    // Ranked edges (rank above 0) come before unranked ones, two ranked edges
                    // compare by rank, and two unranked edges fall through to the next key.
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    int firstPosition = this.outer.positions[first.start.index()];
                    if ((diff = firstPosition - this.outer.positions[second.start.index()]) != 0) {
                        return diff;
                    }
                    if ((diff = this.outer.leftPriority[firstIndex] - this.outer.leftPriority[secondIndex]) != 0) {
                        return diff;
                    }
                    firstRank = this.outer.leftGroupRank[firstIndex];
                    secondRank = this.outer.leftGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    return 0;
                }
            };
            // Out-edge order for countGroupedCrossings: source-side priority and rank first, then
            // target position, then the target-side priority and rank.
            this.rightGroupComparator = new Comparator() {
                private final LayerSequencer outer;

                {
                    outer = LayerSequencer.this;
                }

                public final int compare(Object o1, Object o2) {
                    Segment first = (Segment) o1;
                    Segment second = (Segment) o2;
                    int firstIndex;
                    int secondIndex;
                    int diff;
                    if ((diff = this.outer.leftPriority[firstIndex = first.getIndex()] - this.outer.leftPriority[secondIndex = second.getIndex()]) != 0) {
                        return diff;
                    }
                    int firstRank = this.outer.leftGroupRank[firstIndex];
                    int secondRank = this.outer.leftGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    int firstPosition = this.outer.positions[first.end.index()];
                    if ((diff = firstPosition - this.outer.positions[second.end.index()]) != 0) {
                        return diff;
                    }
                    if ((diff = this.outer.rightPriority[firstIndex] - this.outer.rightPriority[secondIndex]) != 0) {
                        return diff;
                    }
                    firstRank = this.outer.rightGroupRank[firstIndex];
                    secondRank = this.outer.rightGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    return 0;
                }
            };
            if (sourcePorts != null) {
                // port coordinate comparators; both sort in descending order
                Comparator byX = new Comparator() {
                    // leftSide chooses source points when true and target points otherwise, and
                    // xAxis chooses the coordinate; the initializer fixes both, so this instance
                    // compares source x values.
                    public boolean leftSide;
                    public boolean xAxis;
                    private final LayerSequencer outer;

                    {
                        outer = LayerSequencer.this;
                        leftSide = true;
                        xAxis = true;
                    }

                    // The operands are swapped on purpose, so a larger coordinate sorts first.
                    // Example: source x values 10 and 40 end up in the order 40, 10.
                    public final int compare(Object o1, Object o2) {
                        Segment first = (Segment) o2;
                        Segment second = (Segment) o1;
                        double firstValue;
                        double secondValue;
                        if (this.leftSide) {
                            if (xAxis) {
                                firstValue = outer.graph.getSourcePoint(first).xValue;
                                secondValue = outer.graph.getSourcePoint(second).xValue;
                            } else {
                                firstValue = outer.graph.getSourcePoint(first).yValue;
                                secondValue = outer.graph.getSourcePoint(second).yValue;
                            }
                        } else if (xAxis) {
                            firstValue = outer.graph.getTargetPoint(first).xValue;
                            secondValue = outer.graph.getTargetPoint(second).xValue;
                        } else {
                            firstValue = outer.graph.getTargetPoint(first).yValue;
                            secondValue = outer.graph.getTargetPoint(second).yValue;
                        }
                        double diff;
                        if ((diff = firstValue - secondValue) > 0.0D) {
                            return 1;
                        }
                        if (diff < 0.0D) {
                            return -1;
                        }
                        return 0;
                    }
                };
                Comparator byY = new Comparator() {
                    // Fixed by the initializer to compare source y values, again largest first.
                    public boolean leftSide;
                    public boolean xAxis;
                    private final LayerSequencer outer;

                    {
                        outer = LayerSequencer.this;
                        leftSide = true;
                        xAxis = false;
                    }

                    public final int compare(Object o1, Object o2) {
                        Segment first = (Segment) o2;
                        Segment second = (Segment) o1;
                        double firstValue;
                        double secondValue;
                        if (this.leftSide) {
                            if (xAxis) {
                                firstValue = outer.graph.getSourcePoint(first).xValue;
                                secondValue = outer.graph.getSourcePoint(second).xValue;
                            } else {
                                firstValue = outer.graph.getSourcePoint(first).yValue;
                                secondValue = outer.graph.getSourcePoint(second).yValue;
                            }
                        } else if (xAxis) {
                            firstValue = outer.graph.getTargetPoint(first).xValue;
                            secondValue = outer.graph.getTargetPoint(second).xValue;
                        } else {
                            firstValue = outer.graph.getTargetPoint(first).yValue;
                            secondValue = outer.graph.getTargetPoint(second).yValue;
                        }
                        double diff;
                        if ((diff = firstValue - secondValue) > 0.0D) {
                            return 1;
                        }
                        if (diff < 0.0D) {
                            return -1;
                        }
                        return 0;
                    }
                };
                // Sized by edgeCapacity because entries are indexed by edge index; entries of
                // edges never visited stay 0.
                this.leftPriority = new int[this.graph.edgeCapacity()];
                this.leftGroupRank = new int[this.graph.edgeCapacity()];
                VertexIterator nodes = this.graph.nodes();
                while (nodes.ok()) {
                    GraphNode node = nodes.node();
                    eastEdges.clear();
                    westEdges.clear();
                    otherEdges.clear();
                    backEdges.clear();
                    // allEdgeIterator and nextOut walk the node's out-edges, which carry the
                    // source-side port keys.
                    Segment edge = node.outHead;
                    // Every out-edge gets a priority, but only edges with a strong constraint join
                    // a side list for ranking.
                    while (edge != null) {
                        PortConstraint constraint;
                        // Priorities order the sides as -2 north, -1 west, 0 any other side, 1
                        // east; the port crossing count and the barycenter offsets depend on this
                        // order.
                        if ((constraint = (PortConstraint) sourcePorts.getNext(edge)) != null && constraint.strong) {
                            if (constraint.isEast()) {
                                this.leftPriority[edge.getIndex()] = 1;
                                eastEdges.add(edge);
                            } else if (constraint.isWest()) {
                                this.leftPriority[edge.getIndex()] = -1;
                                westEdges.add(edge);
                            } else if (constraint.isNorth()) {
                                this.leftPriority[edge.getIndex()] = -2;
                                backEdges.add(edge);
                            } else {
                                this.leftPriority[edge.getIndex()] = 0;
                                otherEdges.add(edge);
                            }
                        } else if (constraint == null) {
                            this.leftPriority[edge.getIndex()] = 0;
                        } else if (constraint.isEast()) {
                            this.leftPriority[edge.getIndex()] = 1;
                        } else if (constraint.isWest()) {
                            this.leftPriority[edge.getIndex()] = -1;
                        } else if (constraint.isNorth()) {
                            this.leftPriority[edge.getIndex()] = -2;
                        } else {
                            this.leftPriority[edge.getIndex()] = 0;
                        }
                        edge = edge.nextOut;
                    }
                    // byY gives descending source y, and ranks are handed out in that order, so
                    // the highest y gets rank 1 and equal y values share a rank. Example: y values
                    // 20, 20 and 10 get ranks 1, 1 and 2.
                    if (eastEdges.size() > 0) {
                        eastEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, eastEdges.size(), byY);
                        int rank = 0;
                        // Starting below every finite coordinate makes the first edge open rank 1.
                        double last = -1.7976931348623157E308D;
                        for (int k = 0; k < eastEdges.size(); ++k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getSourcePoint(ranked).yValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.leftGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    // West edges are ranked from the end of the descending order, so the lowest
                    // source y gets rank 1.
                    if (westEdges.size() > 0) {
                        westEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, westEdges.size(), byY);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = westEdges.size() - 1; k >= 0; --k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getSourcePoint(ranked).yValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.leftGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    // Edges on any other side are ranked by source x, lowest first.
                    if (otherEdges.size() > 0) {
                        otherEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, otherEdges.size(), byX);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = otherEdges.size() - 1; k >= 0; --k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getSourcePoint(ranked).xValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.leftGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    // North edges are ranked by source x, highest first.
                    if (backEdges.size() > 0) {
                        backEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, backEdges.size(), byX);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = 0; k < backEdges.size(); ++k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getSourcePoint(ranked).xValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.leftGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    nodes.next();
                }
            }
            // Same scheme for in-edges and target points, with south taking priority -2; the
            // comparators below read target points because leftSide is false.
            if (targetPorts != null) {
                Comparator byX = new Comparator() {
                    public boolean leftSide;
                    public boolean xAxis;
                    private final LayerSequencer outer;

                    {
                        outer = LayerSequencer.this;
                        leftSide = false;
                        xAxis = true;
                    }

                    public final int compare(Object o1, Object o2) {
                        Segment first = (Segment) o2;
                        Segment second = (Segment) o1;
                        double firstValue;
                        double secondValue;
                        if (this.leftSide) {
                            if (xAxis) {
                                firstValue = outer.graph.getSourcePoint(first).xValue;
                                secondValue = outer.graph.getSourcePoint(second).xValue;
                            } else {
                                firstValue = outer.graph.getSourcePoint(first).yValue;
                                secondValue = outer.graph.getSourcePoint(second).yValue;
                            }
                        } else if (xAxis) {
                            firstValue = outer.graph.getTargetPoint(first).xValue;
                            secondValue = outer.graph.getTargetPoint(second).xValue;
                        } else {
                            firstValue = outer.graph.getTargetPoint(first).yValue;
                            secondValue = outer.graph.getTargetPoint(second).yValue;
                        }
                        double diff;
                        if ((diff = firstValue - secondValue) > 0.0D) {
                            return 1;
                        }
                        if (diff < 0.0D) {
                            return -1;
                        }
                        return 0;
                    }
                };
                Comparator byY = new Comparator() {
                    public boolean leftSide;
                    public boolean xAxis;
                    private final LayerSequencer outer;

                    {
                        outer = LayerSequencer.this;
                        leftSide = false;
                        xAxis = false;
                    }

                    public final int compare(Object o1, Object o2) {
                        Segment first = (Segment) o2;
                        Segment second = (Segment) o1;
                        double firstValue;
                        double secondValue;
                        if (this.leftSide) {
                            if (xAxis) {
                                firstValue = outer.graph.getSourcePoint(first).xValue;
                                secondValue = outer.graph.getSourcePoint(second).xValue;
                            } else {
                                firstValue = outer.graph.getSourcePoint(first).yValue;
                                secondValue = outer.graph.getSourcePoint(second).yValue;
                            }
                        } else if (xAxis) {
                            firstValue = outer.graph.getTargetPoint(first).xValue;
                            secondValue = outer.graph.getTargetPoint(second).xValue;
                        } else {
                            firstValue = outer.graph.getTargetPoint(first).yValue;
                            secondValue = outer.graph.getTargetPoint(second).yValue;
                        }
                        double diff;
                        if ((diff = firstValue - secondValue) > 0.0D) {
                            return 1;
                        }
                        if (diff < 0.0D) {
                            return -1;
                        }
                        return 0;
                    }
                };
                // Allocated only here, so rightPriority and rightGroupRank are non-null exactly
                // when target port data exists.
                this.rightPriority = new int[this.graph.edgeCapacity()];
                this.rightGroupRank = new int[this.graph.edgeCapacity()];
                VertexIterator nodes = this.graph.nodes();
                while (nodes.ok()) {
                    GraphNode node = nodes.node();
                    eastEdges.clear();
                    westEdges.clear();
                    otherEdges.clear();
                    backEdges.clear();
                    // inHead and nextIn walk the node's in-edges, which carry the target-side port
                    // keys.
                    Segment edge = node.inHead;
                    while (edge != null) {
                        PortConstraint constraint;
                        if ((constraint = (PortConstraint) targetPorts.getNext(edge)) != null && constraint.strong) {
                            if (constraint.isEast()) {
                                this.rightPriority[edge.getIndex()] = 1;
                                eastEdges.add(edge);
                            } else if (constraint.isWest()) {
                                this.rightPriority[edge.getIndex()] = -1;
                                westEdges.add(edge);
                            } else if (constraint.isSouth()) {
                                this.rightPriority[edge.getIndex()] = -2;
                                backEdges.add(edge);
                            } else {
                                this.rightPriority[edge.getIndex()] = 0;
                                otherEdges.add(edge);
                            }
                        } else if (constraint == null) {
                            this.rightPriority[edge.getIndex()] = 0;
                        } else if (constraint.isEast()) {
                            this.rightPriority[edge.getIndex()] = 1;
                        } else if (constraint.isWest()) {
                            this.rightPriority[edge.getIndex()] = -1;
                        } else if (constraint.isSouth()) {
                            this.rightPriority[edge.getIndex()] = -2;
                        } else {
                            this.rightPriority[edge.getIndex()] = 0;
                        }
                        edge = edge.nextIn;
                    }
                    // Target east edges rank from the end of the descending y order, so the lowest
                    // target y gets rank 1, the reverse of the source side.
                    if (eastEdges.size() > 0) {
                        eastEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, eastEdges.size(), byY);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = eastEdges.size() - 1; k >= 0; --k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getTargetPoint(ranked).yValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.rightGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    // Target west edges rank in descending y order, so the highest target y gets
                    // rank 1.
                    if (westEdges.size() > 0) {
                        westEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, westEdges.size(), byY);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = 0; k < westEdges.size(); ++k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getTargetPoint(ranked).yValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.rightGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    // Edges on any other side rank by target x, lowest first, as on the source
                    // side.
                    if (otherEdges.size() > 0) {
                        otherEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, otherEdges.size(), byX);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = otherEdges.size() - 1; k >= 0; --k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getTargetPoint(ranked).xValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.rightGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    // South edges rank by target x, highest first.
                    if (backEdges.size() > 0) {
                        backEdges.toArray(edgeArray);
                        Arrays.sort(edgeArray, 0, backEdges.size(), byX);
                        int rank = 0;
                        double last = -1.7976931348623157E308D;
                        for (int k = 0; k < backEdges.size(); ++k) {
                            Segment ranked = edgeArray[k];
                            double value;
                            if ((value = this.graph.getTargetPoint(ranked).xValue) != last) {
                                last = value;
                                ++rank;
                            }
                            this.rightGroupRank[ranked.getIndex()] = rank;
                        }
                    }
                    nodes.next();
                }
            }
        }
    }

    /**
     * Prepares all per-run state for g and starts the clock for withinTimeLimit, so it must run
     * before the other methods. Arrays are sized by nodeCount and edgeCount but indexed by node
     * and edge index, so those indices must lie below the counts. It ends by choosing the edge
     * comparators: position comparators without port data, port-aware ones otherwise.
     */
    public final void initialize(LayoutGraph g, NodeMap priorities, int layerCount) {
        this.startTime = System.currentTimeMillis();
        this.graph = g;
        this.priorities = priorities;
        this.tempListA = new LinkedNodeList();
        this.tempListB = new LinkedNodeList();
        // Ascending by barycenters entry; a NaN difference fails both tests and so compares equal.
        this.barycenterComparator = new Comparator() {
            private final LayerSequencer outer;

            {
                outer = LayerSequencer.this;
            }

            public final int compare(Object o1, Object o2) {
                float diff;
                if ((diff = getBarycenters(outer)[((GraphNode) o1).index()] - getBarycenters(outer)[((GraphNode) o2).index()]) > 0.0F) {
                    return 1;
                }
                if (diff < 0.0F) {
                    return -1;
                }
                return 0;
            }
        };
        // The same constant seed on every call.
        this.random = new UnbiasedRandom(666L);
        this.layers = new VertexList[layerCount];

        for (int k = 0; k < this.layers.length; ++k) {
            this.layers[k] = new VertexList();
        }

        this.positions = new int[this.graph.nodeCount()];
        this.nodeBuffer = new GraphNode[this.graph.nodeCount()];
        this.barycenters = new float[this.graph.nodeCount() + 1];
        int maxDegree = 0;
        VertexIterator nodes = this.graph.nodes();

        while (nodes.ok()) {
            GraphNode node = nodes.node();
            // The largest in- or out-degree bounds how many values medianPosition collects for one
            // node.
            maxDegree = Math.max(maxDegree, Math.max(node.inCount, node.outCount));
            nodes.next();
        }

        // one detached list cell per edge, reused while counting crossings
        this.nodeCells = new Node3[this.graph.edgeCount()];
        LinkedNodeList cellFactory = new LinkedNodeList();
        KeyIterator edges = this.graph.edges();

        while (edges.ok()) {
            Segment edge = edges.current();
            Node3 cell;
            (cell = cellFactory.addFirstNode(edge)).value = null;
            // The cell's value was cleared right after creation, which crossingsForReversed reads
            // as an edge not yet opened; removeFirst then detaches the cell from the throwaway
            // list.
            this.nodeCells[edge.getIndex()] = cell;
            cellFactory.removeFirst();
            edges.next();
        }

        this.sortBuffer = new float[maxDegree + 2];
        this.lastCells = new Node3[this.graph.nodeCount()];
        this.forwardLayerComparator = new LayerOrderComparator(this.positions, (byte) 3);
        this.backwardLayerComparator = new LayerOrderComparator(this.positions, (byte) 4);
        // Group handling is switched on only if the group provider is present at this moment.
        this.groupsPresent = this.graph.getDataProvider(groupKey) != null;
        // Runs while positions are still all zero, before orderLayers assigns any.
        this.graph.sortEdges(this.backwardLayerComparator, this.forwardLayerComparator);
        this.computeSortKeys();
        LayerSequencer owner;
        Comparator comparator;
        // leftGroupRank is null exactly when there is no source port data, and then a plain
        // LayerOrderComparator is used. Otherwise rightComparator, applied to in-edge lists,
        // orders by source position, source-side priority and rank, then target position and
        // target-side priority and rank.
        if (this.leftGroupRank == null) {
            owner = this;
            comparator = new LayerOrderComparator(this.positions, (byte) 1);
        } else {
            owner = this;
            comparator = new Comparator() {
                private final LayerSequencer outer;

                {
                    outer = LayerSequencer.this;
                }

                public final int compare(Object o1, Object o2) {
                    Segment first = (Segment) o1;
                    Segment second = (Segment) o2;
                    int diff;
                    if ((diff = this.outer.positions[first.start.index()] - this.outer.positions[second.start.index()]) != 0) {
                        return diff;
                    }
                    int firstIndex;
                    int secondIndex;
                    if ((diff = this.outer.leftPriority[firstIndex = first.getIndex()] - this.outer.leftPriority[secondIndex = second.getIndex()]) != 0) {
                        return diff;
                    }
                    int firstRank = this.outer.leftGroupRank[firstIndex];
                    int secondRank = this.outer.leftGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    int firstPosition = this.outer.positions[first.end.index()];
                    if ((diff = firstPosition - this.outer.positions[second.end.index()]) != 0) {
                        return diff;
                    }
                    if ((diff = this.outer.rightPriority[firstIndex] - this.outer.rightPriority[secondIndex]) != 0) {
                        return diff;
                    }
                    firstRank = this.outer.rightGroupRank[firstIndex];
                    secondRank = this.outer.rightGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    return 0;
                }
            };
        }

        owner.rightComparator = comparator;
        // Same choice for leftComparator, keyed on target port data: its port-aware form orders
        // out-edges by target position, target-side priority and rank, then source position and
        // source-side keys.
        if (this.rightGroupRank == null) {
            owner = this;
            comparator = new LayerOrderComparator(this.positions, (byte) 0);
        } else {
            owner = this;
            comparator = new Comparator() {
                private final LayerSequencer outer;

                {
                    outer = LayerSequencer.this;
                }

                public final int compare(Object o1, Object o2) {
                    Segment first = (Segment) o1;
                    Segment second = (Segment) o2;
                    int diff;
                    if ((diff = this.outer.positions[first.end.index()] - this.outer.positions[second.end.index()]) != 0) {
                        return diff;
                    }
                    int firstIndex;
                    int secondIndex;
                    if ((diff = this.outer.rightPriority[firstIndex = first.getIndex()] - this.outer.rightPriority[secondIndex = second.getIndex()]) != 0) {
                        return diff;
                    }
                    int firstRank = this.outer.rightGroupRank[firstIndex];
                    int secondRank = this.outer.rightGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    int firstPosition = this.outer.positions[first.start.index()];
                    if ((diff = firstPosition - this.outer.positions[second.start.index()]) != 0) {
                        return diff;
                    }
                    if ((diff = this.outer.leftPriority[firstIndex] - this.outer.leftPriority[secondIndex]) != 0) {
                        return diff;
                    }
                    firstRank = this.outer.leftGroupRank[firstIndex];
                    secondRank = this.outer.leftGroupRank[secondIndex];
                    if (firstRank > 0) {
                        if (secondRank > 0) {
                            return firstRank - secondRank;
                        }
                        return -1;
                    }
                    if (secondRank > 0) {
                        return 1;
                    }
                    return 0;
                }
            };
        }

        owner.leftComparator = comparator;
    }

    /**
     * Hands over the layer lists and drops references to the graph and most scratch state;
     * positions and the port arrays keep their last values until the next initialize.
     */
    private VertexList[] takeLayers() {
        this.priorities = null;
        this.lastCells = null;
        this.nodeBuffer = null;
        this.barycenters = null;
        this.sortBuffer = null;
        this.barycenterComparator = null;
        this.rightComparator = null;
        this.leftComparator = null;
        this.graph = null;
        VertexList[] result = this.layers;
        this.layers = null;
        this.groupIds = null;
        this.tempListA = null;
        this.tempListB = null;
        this.leftGroupComparator = null;
        this.rightGroupComparator = null;
        return result;
    }

    /**
     * True while no more than timeLimit milliseconds have passed since initialize.
     */
    private boolean withinTimeLimit() {
        long elapsed;
        return (elapsed = System.currentTimeMillis() - this.startTime) <= this.timeLimit;
    }

    /**
     * Shuffles edge lists rather than positions: each node gets a random key, and edges are sorted
     * by the key of their source through the first comparator and of their target through the
     * second, so the next traversal meets neighbours in a new order. Keys pass through float and
     * back to int, so large keys that round to the same float tie.
     */
    private void randomizePositions() {
        VertexIterator nodes = this.graph.nodes();

        while (nodes.ok()) {
            this.barycenters[nodes.node().index()] = (float) this.random.nextInt();
            nodes.next();
        }

        this.graph.sortEdges(new Comparator() {
            private final LayerSequencer outer;

            {
                this.outer = LayerSequencer.this;
            }

            public final int compare(Object o1, Object o2) {
                return Integer.compare((int) getBarycenters(this.outer)[((Segment) o1).start.index()], (int) getBarycenters(this.outer)[((Segment) o2).start.index()]);
            }
        }, new Comparator() {
            private final LayerSequencer outer;

            {
                this.outer = LayerSequencer.this;
            }

            public final int compare(Object o1, Object o2) {
                return Integer.compare((int) getBarycenters(this.outer)[((Segment) o1).end.index()], (int) getBarycenters(this.outer)[((Segment) o2).end.index()]);
            }
        });
    }

    /**
     * Rebuilds every layer list by an undirected traversal, appending each node to its layer when
     * it is entered, and then derives positions from list order. With randomize set, edge lists
     * are shuffled first, so the traversal and therefore the order change.
     */
    public final void orderLayers(boolean randomize) {
        for (int k = 0; k < this.layers.length; ++k) {
            this.layers[k].clear();
        }

        if (randomize) {
            this.randomizePositions();
            // Positions are reset before the out-edge sort so values from the previous round take
            // no part in it.
            Arrays.fill(this.positions, 0);
            this.graph.sortEdges(null, this.forwardLayerComparator);
        }
        // start the traversal at a node of the lowest layer
        GraphNode start = this.graph.firstNode();
        // Finds a node of the smallest layer value and stops early at layer 0, which nothing can
        // beat.
        VertexIterator nodes = this.graph.nodes();
        while (nodes.ok()) {
            if (getPriorities(this).getInt(start) > getPriorities(this).getInt(nodes.node())) {
                start = nodes.node();
                if (getPriorities(this).getInt(start) == 0) {
                    break;
                }
            }
            nodes.next();
        }
        TraversalSearch search;
        (search = new TraversalSearch() {
            private final LayerSequencer outer;

            {
                this.outer = LayerSequencer.this;
            }

            // Nodes are appended in discovery order, so each layer lists its nodes in the order
            // the traversal reached them.
            public final void onVertexEntered(GraphNode node) {
                int layer = getPriorities(this.outer).getInt(node);
                this.outer.layers[layer].addLastNode(node);
            }

        }).directed = false;
        search.fullTraversal = true;
        search.traverseFrom(this.graph, start);
        // Positions must follow the new lists before any sweep or count reads them.
        this.updateIndices();
    }

    /**
     * Resorts all edge lists by current positions, as crossingsBetween and the port count expect.
     */
    private void sortGraphNodes() {
        this.graph.sortEdges(this.rightComparator, this.leftComparator);
    }

    /**
     * Uses the exact port-aware count when both sides have port data. Otherwise it sums the
     * interleaved count over each pair of adjacent layers and adds crossings among the
     * port-constrained edges of single nodes; edge lists are resorted first because both parts
     * read edges in list order.
     */
    public final int countCrossings() {
        if (this.leftPriority != null && this.rightPriority != null) {
            return this.countGroupedCrossings();
        } else {
            this.sortGraphNodes();
            int layerCrossings = 0;

            for (int k = 1; k < this.layers.length; ++k) {
                layerCrossings += this.crossingsBetween(this.layers[k - 1], this.layers[k]);
            }

            // crossings caused by port constraints at a single node
            int portCrossings = 0;
            VertexIterator nodes = this.graph.nodes();

            while (nodes.ok()) {
                GraphNode node = nodes.node();
                // Counts edge pairs out of priority order at one node: an edge of priority -1 or
                // -2 crosses every earlier 0 or 1, and a 0 crosses every earlier 1. Example:
                // out-edge priorities 1, 0, -1 in list order add 0 + 1 + 2 = 3. Pairs of -1 and -2
                // add nothing.
                if (this.leftPriority != null) {
                    int positive = 0;
                    int neutral = 0;

                    for (Segment edge = node.outHead; edge != null; edge = edge.nextOut) {
                        switch (this.leftPriority[edge.getIndex()]) {
                            case -2:
                            case -1:
                                portCrossings += neutral + positive;
                                break;
                            case 0:
                                ++neutral;
                                portCrossings += positive;
                                break;
                            case 1:
                                ++positive;
                                break;
                            default:
                                break;
                        }
                    }
                }

                // The same count for in-edges with target-side priorities.
                if (this.rightPriority != null) {
                    int positive = 0;
                    int neutral = 0;

                    for (Segment edge = node.inHead; edge != null; edge = edge.nextIn) {
                        switch (this.rightPriority[edge.getIndex()]) {
                            case -2:
                            case -1:
                                portCrossings += neutral + positive;
                                break;
                            case 0:
                                ++neutral;
                                portCrossings += positive;
                                break;
                            case 1:
                                ++positive;
                                break;
                            default:
                                break;
                        }
                    }
                }

                nodes.next();
            }

            return layerCrossings + portCrossings;
        }
    }

    /**
     * Counts crossings between two adjacent layers by visiting upper[0], lower[0], upper[1],
     * lower[1] and so on. Each edge is opened at whichever endpoint is visited first and closed at
     * the other. Example: upper u0, u1 and lower v0, v1 with edges u0-v1 and u1-v0: v0 opens the
     * edge to u1, and u1 closes it while u0's edge to v1 is still open, giving 1.
     */
    private int crossingsBetween(LinkedNodeList upper, LinkedNodeList lower) {
        Node3 upperCell = upper.head;
        Node3 lowerCell = lower.head;
        // Both open lists must start empty for each layer pair.
        this.tempListA.clear();
        this.tempListB.clear();

        int crossings = 0;
        for (; upperCell != null && lowerCell != null; upperCell = upperCell.next, lowerCell = lowerCell.next) {
            crossings += this.crossingsFor((GraphNode) upperCell.value, this.tempListA, this.tempListB, true);
            crossings += this.crossingsFor((GraphNode) lowerCell.value, this.tempListB, this.tempListA, false);
        }

        // Once the shorter layer runs out, the rest of the longer one is visited alone.
        while (upperCell != null) {
            crossings += this.crossingsFor((GraphNode) upperCell.value, this.tempListA, this.tempListB, true);
            upperCell = upperCell.next;
        }

        while (lowerCell != null) {
            crossings += this.crossingsFor((GraphNode) lowerCell.value, this.tempListB, this.tempListA, false);
            lowerCell = lowerCell.next;
        }

        return crossings;
    }

    /**
     * Closes this node's waiting edges in open, then opens its edges toward the other layer in
     * other; downward is true for an upper-layer node. The crossings returned are closed *
     * other.size() + passed.
     */
    private int crossingsFor(GraphNode node, LinkedNodeList open, LinkedNodeList other, boolean downward) {
        int closed = 0;
        int skipped = 0;
        int passed = 0;
        int index;
        int position = this.positions[index = node.index()];
        // lastCells marks the newest cell queued for this node, so the scan stops right after it
        // instead of walking the whole list.
        if (this.lastCells[index] != null) {
            // close the edges ending at this node and count the open edges they pass
            Node3 end = this.lastCells[index].next;
            Node3 cell = open.head;

            while (cell != end) {
                if (cell.value == node) {
                    ++closed;
                    // passed adds the count of foreign cells skipped so far once for each closed
                    // edge. Example: an open list x, n, y, n closes two edges after 1 and 2
                    // skipped cells, so passed = 3.
                    passed += skipped;
                    open.unlink(cell);
                } else {
                    ++skipped;
                }

                cell = cell.next;
            }

            this.lastCells[index] = null;
        }

        // Every edge still open in other crosses each edge closing here.
        int crossings = closed * other.size() + passed;
        if (downward) {
            for (Segment edge = node.outHead; edge != null; edge = edge.nextOut) {
                GraphNode target;
                int targetIndex = (target = edge.end).index();
                // An upper node opens an edge only if the target's position is equal or greater,
                // since lower[p] is visited after upper[p]; edges to smaller positions were
                // already opened from the lower side.
                if (this.positions[targetIndex] >= position) {
                    this.lastCells[targetIndex] = other.addLastNode(target);
                }
            }
            return crossings;
        }

        for (Segment edge = node.inHead; edge != null; edge = edge.nextIn) {
            GraphNode source;
            int sourceIndex = (source = edge.start).index();
            // A lower node uses strictly greater, because a source at the same position was
            // visited just before it and already opened that edge.
            if (this.positions[sourceIndex] > position) {
                this.lastCells[sourceIndex] = other.addLastNode(source);
            }
        }

        return crossings;
    }

    /**
     * Port-aware crossing count, used when both sides have port data. Edges are sorted with the
     * group comparators so each node's edges are in port order, and layer pairs are summed from
     * the last pair back to the first.
     */
    private int countGroupedCrossings() {
        this.graph.sortEdges(this.leftGroupComparator, this.rightGroupComparator);
        int crossings = 0;
        for (int k = this.layers.length - 1; k > 0; k--) {
            crossings += this.reverseCrossingsBetween(this.layers[k - 1], this.layers[k]);
        }
        return crossings;
    }

    /**
     * Same interleaved visit as crossingsBetween, but the open lists hold the edges' own cells
     * from nodeCells instead of node cells.
     */
    private int reverseCrossingsBetween(LinkedNodeList upper, LinkedNodeList lower) {
        Node3 upperCell = upper.head;
        Node3 lowerCell = lower.head;
        this.tempListA.clear();
        this.tempListB.clear();

        int crossings = 0;
        for (; upperCell != null && lowerCell != null; upperCell = upperCell.next, lowerCell = lowerCell.next) {
            crossings += this.crossingsForReversed((GraphNode) upperCell.value, this.tempListA, this.tempListB, true);
            crossings += this.crossingsForReversed((GraphNode) lowerCell.value, this.tempListB, this.tempListA, false);
        }

        while (upperCell != null) {
            crossings += this.crossingsForReversed((GraphNode) upperCell.value, this.tempListA, this.tempListB, true);
            upperCell = upperCell.next;
        }

        while (lowerCell != null) {
            crossings += this.crossingsForReversed((GraphNode) lowerCell.value, this.tempListB, this.tempListA, false);
            lowerCell = lowerCell.next;
        }

        return crossings;
    }

    /**
     * Walks the node's edges toward the other layer in sorted order. An edge whose cell is free is
     * opened: appended to other and counted in crossingCounts by priority. An edge already open
     * was started from the other endpoint: it is taken out of open and charged crossings against
     * the edges reached before it through prev and against the edges now open in other.
     */
    private int crossingsForReversed(GraphNode node, LinkedNodeList open, LinkedNodeList other, boolean downward) {
        int position = this.positions[node.index()];
        // The counters are per call, so only edges this node opened earlier in its own list are
        // subtracted below.
        this.crossingCounts[3] = this.crossingCounts[2] = this.crossingCounts[1] = this.crossingCounts[0] = 0;
        int crossings = 0;
        if (downward) {
            Segment edge = node.outHead;
            while (edge != null) {
                int index;
                Node3 cell;
                if ((cell = this.nodeCells[index = edge.getIndex()]).value == null) {
                    other.linkLast(cell);
                    cell.value = edge;
                    ++this.crossingCounts[this.leftPriority[index] + 2];
                } else {
                    open.unlink(cell);
                    cell.value = null;
                    // An edge with a strong constraint (rank above 0) is charged for every cell
                    // reached through prev and every edge open in other.
                    if (this.leftGroupRank[index] > 0) {
                        Node3 current = cell;

                        while (current.prev != null) {
                            ++crossings;
                            current = current.prev;
                        }

                        crossings += other.size();
                    } else {
                        int priority = this.leftPriority[index];
                        Node3 previous;

                        // For an unranked edge, a waiting edge counts only if its source lies
                        // further right or it has a higher source-side priority.
                        for (Node3 current = cell; (previous = current.prev) != null; current = previous) {
                            Segment waiting;
                            if (this.positions[(waiting = (Segment) previous.value).start.index()] > position || this.leftPriority[waiting.getIndex()] > priority) {
                                ++crossings;
                            }
                        }

                        // Edges this node opened with the same priority are taken off
                        // other.size(), so they do not count as crossing this one. Example: other
                        // holds 5 edges, 2 of them opened here with priority 0, so closing a
                        // priority 0 edge adds 3.
                        switch (priority) {
                            case -2:
                                crossings += other.size() - this.crossingCounts[0];
                                break;
                            case -1:
                                crossings += other.size() - this.crossingCounts[1];
                                break;
                            case 0:
                                crossings += other.size() - this.crossingCounts[2];
                                break;
                            case 1:
                                crossings += other.size() - this.crossingCounts[3];
                                break;
                            default:
                                break;
                        }
                    }
                }
                edge = edge.nextOut;
            }
            return crossings;
        }

        // Lower-layer node: the same scheme on in-edges with target-side priorities and ranks,
        // comparing the waiting edges' targets.
        Segment edge = node.inHead;
        while (edge != null) {
            int index;
            Node3 cell;
            if ((cell = this.nodeCells[index = edge.getIndex()]).value == null) {
                other.linkLast(cell);
                cell.value = edge;
                ++this.crossingCounts[this.rightPriority[index] + 2];
            } else {
                open.unlink(cell);
                cell.value = null;
                if (this.rightGroupRank[index] > 0) {
                    Node3 current = cell;

                    while (current.prev != null) {
                        ++crossings;
                        current = current.prev;
                    }

                    crossings += other.size();
                } else {
                    int priority = this.rightPriority[index];
                    Node3 previous;

                    for (Node3 current = cell; (previous = current.prev) != null; current = previous) {
                        Segment waiting = (Segment) previous.value;
                        if (this.positions[waiting.end.index()] > position || this.rightPriority[waiting.getIndex()] > priority) {
                            ++crossings;
                        }
                    }

                    switch (priority) {
                        case -2:
                            crossings += other.size() - this.crossingCounts[0];
                            break;
                        case -1:
                            crossings += other.size() - this.crossingCounts[1];
                            break;
                        case 0:
                            crossings += other.size() - this.crossingCounts[2];
                            break;
                        case 1:
                            crossings += other.size() - this.crossingCounts[3];
                            break;
                        default:
                            break;
                    }
                }
            }
            edge = edge.nextIn;
        }

        return crossings;
    }

    /**
     * Returns the lowest crossing count found and leaves positions and lists in that order. Sweeps
     * alternate direction until four passes have failed to beat the best (failures are never
     * reset), time runs out or no crossings remain. Each pass starts from the previous pass's
     * result even when that was worse than the best.
     */
    private int improveOrdering() {
        if (this.groupsPresent) {
            // Pulls grouped nodes together before the first count; with no side weighed, the
            // strangers of each group are split evenly.
            this.resetGroups();
        }

        Profiler.reset();
        int[] bestOrder = this.copyOrder();
        int best = this.countCrossings();
        boolean downward = true;
        int failures = 0;

        while (failures < 4 && this.withinTimeLimit() && best > 0) {
            int crossings;
            if ((crossings = this.sweepPass(downward)) < best) {
                this.saveOrder(bestOrder);
                best = crossings;
            } else {
                ++failures;
            }

            downward = !downward;
        }

        this.restoreOrder(bestOrder);
        this.relinkLayers();
        // Optional refinement that reorders chains of nodes with one in-edge and one out-edge,
        // repeated while each round strictly lowers the count.
        if (this.refine && best > 0) {
            int improved = 1;
            int crossings;
            for (; improved == 1 && best > 0; ) {
                this.siftForward();
                this.siftBackward();
                if ((crossings = this.countCrossings()) < best) {
                    improved = 1;
                    best = crossings;
                    this.saveOrder(bestOrder);
                } else {
                    improved = -1;
                }
            }

            // The last refinement round did not improve, so the best snapshot is put back.
            this.restoreOrder(bestOrder);
            this.relinkLayers();
        }

        return best;
    }

    // moves the nodes of dummy chains leaving a common node to the old positions of the matching chain nodes
    private void siftForward() {
        // Owner per chain edge; only nodes with at least two leaving chains own any.
        PropertyAccessor owners = this.buildForwardGroups();
        int[] order = this.copyOrder();
        // levels[owner][d] collects, in layer order, the chain edges that enter a node d + 1
        // layers beyond the owner.
        LinkedNodeList[][] levels = new LinkedNodeList[this.graph.nodeCount()][];

        // Walking from the highest layer index down, the first chain node met for an owner is one
        // of its farthest, and its distance fixes how many level lists the owner gets.
        for (int layer = this.layers.length - 1; layer >= 0; --layer) {
            Task3 cursor = this.layers[layer].cursor();
            while (cursor.isReady()) {
                GraphNode node;
                GraphNode owner;
                // Only ungrouped nodes with one in-edge and one out-edge trigger the allocation,
                // and each owner gets its lists once.
                if ((node = (GraphNode) cursor.getResult()).inCount == 1 && node.outCount == 1
                        && (!this.groupsPresent || this.groupIds[node.index()] == Integer.MIN_VALUE)
                        && (owner = (GraphNode) owners.getNext(node.outHead)) != null && levels[owner.index()] == null) {
                    int span = this.priorityDifference(node, owner);
                    int ownerIndex = owner.index();
                    LinkedNodeList[] ownerLevels = new LinkedNodeList[span + 1];
                    levels[ownerIndex] = ownerLevels;

                    for (int k = ownerLevels.length - 1; k >= 0; --k) {
                        ownerLevels[k] = new LinkedNodeList();
                    }
                }
                cursor.start();
            }
        }

        // Walking each layer in list order leaves every level list sorted by position, since each
        // level covers a single layer.
        for (int layer = 0; layer < this.layers.length; ++layer) {
            Task3 cursor = this.layers[layer].cursor();
            while (cursor.isReady()) {
                GraphNode node;
                // A node that ends chains files all its mapped in-edges, while a chain node files
                // its single in-edge.
                if ((node = (GraphNode) cursor.getResult()).inCount != 1 || node.outCount != 1) {
                    Segment edge = node.inHead;
                    while (edge != null) {
                        GraphNode owner;
                        if ((owner = (GraphNode) owners.getNext(edge)) != null) {
                            int ownerIndex = owner.index();
                            int level = this.priorityDifference(node, owner) - 1;
                            levels[ownerIndex][level].addLastNode(edge);
                        }
                        edge = edge.nextIn;
                    }
                } else {
                    GraphNode owner;
                    if ((owner = (GraphNode) owners.getNext(node.outHead)) != null) {
                        int ownerIndex = owner.index();
                        int level = this.priorityDifference(node, owner) - 1;
                        levels[ownerIndex][level].addLastNode(node.inHead);
                    }
                }
                cursor.start();
            }
        }

        VertexIterator nodes = this.graph.nodes();

        while (nodes.ok()) {
            GraphNode node = nodes.node();
            if (levels[node.index()] != null) {
                Segment edge = node.outHead;
                while (edge != null) {
                    GraphNode owner;
                    if ((owner = (GraphNode) owners.getNext(edge)) != null) {
                        LinkedNodeList[] ownerLevels = levels[owner.index()];

                        // Each round follows the first remaining edge of each level until one
                        // enters a node that is not a chain node; that edge is dropped, and the
                        // chain through chainEdge is walked back toward the owner.
                        while (ownerLevels[0].size() > 0) {
                            int level;
                            Segment chainEdge;
                            GraphNode target;
                            for (level = 0; (target = (chainEdge = (Segment) ownerLevels[level].getFirst()).end).inCount == 1 && target.outCount == 1; ++level) {
                            }

                            ownerLevels[level].removeFirst();
                            --level;
                            GraphNode current = chainEdge.start;
                            chain:
                            while (true) {
                                // At each level the current chain node takes the old position,
                                // read from order, of the node entered by the first remaining edge
                                // there. relinkLayers needs the positions within each layer to
                                // stay distinct after these moves.
                                GraphNode reference = ((Segment) ownerLevels[level].removeFirst()).end;
                                while (level >= 0) {
                                    if (order[current.index()] != order[reference.index()]) {
                                        this.positions[current.index()] = order[reference.index()];
                                    }

                                    current = current.inHead.start;
                                    if (--level >= 0) {
                                        continue chain;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    edge = edge.nextOut;
                }
            }

            nodes.next();
        }

        // Lists follow the new positions, and the edge map is released afterwards.
        this.relinkLayers();
        this.graph.disposeEdgeMap(owners);
    }

    // counterpart of siftForward for dummy chains entering a common node
    private void siftBackward() {
        // Mirror of siftForward for chains entering a common node: owners are the chains' end
        // nodes, levels count layers before the owner, and chains are walked forward along
        // out-edges.
        PropertyAccessor owners = this.buildBackwardGroups();
        int[] order = this.copyOrder();
        LinkedNodeList[][] levels = new LinkedNodeList[this.graph.nodeCount()][];

        // Walking from the lowest layer index up, the first chain node met for an owner is one of
        // its farthest.
        for (int layer = 0; layer < this.layers.length; ++layer) {
            Task3 cursor = this.layers[layer].cursor();
            while (cursor.isReady()) {
                GraphNode node;
                GraphNode owner;
                if ((node = (GraphNode) cursor.getResult()).inCount == 1 && node.outCount == 1
                        && (!this.groupsPresent || this.groupIds[node.index()] == Integer.MIN_VALUE)
                        && (owner = (GraphNode) owners.getNext(node.inHead)) != null && levels[owner.index()] == null) {
                    int span = this.priorityDifference(owner, node);
                    int ownerIndex = owner.index();
                    LinkedNodeList[] ownerLevels = new LinkedNodeList[span + 1];
                    levels[ownerIndex] = ownerLevels;

                    for (int k = ownerLevels.length - 1; k >= 0; --k) {
                        ownerLevels[k] = new LinkedNodeList();
                    }
                }
                cursor.start();
            }
        }

        // Filled from the highest layer index down; level is the owner's layer minus the node's
        // layer, minus 1.
        for (int layer = this.layers.length - 1; layer >= 0; --layer) {
            Task3 cursor = this.layers[layer].cursor();
            while (cursor.isReady()) {
                GraphNode node;
                if ((node = (GraphNode) cursor.getResult()).inCount != 1 || node.outCount != 1) {
                    Segment edge = node.outHead;
                    while (edge != null) {
                        GraphNode owner;
                        if ((owner = (GraphNode) owners.getNext(edge)) != null) {
                            int ownerIndex = owner.index();
                            int level = this.priorityDifference(owner, node) - 1;
                            levels[ownerIndex][level].addLastNode(edge);
                        }
                        edge = edge.nextOut;
                    }
                } else {
                    GraphNode owner;
                    if ((owner = (GraphNode) owners.getNext(node.inHead)) != null) {
                        int ownerIndex = owner.index();
                        int level = this.priorityDifference(owner, node) - 1;
                        levels[ownerIndex][level].addLastNode(node.outHead);
                    }
                }
                cursor.start();
            }
        }

        VertexIterator nodes = this.graph.nodes();

        while (nodes.ok()) {
            GraphNode node = nodes.node();
            if (levels[node.index()] != null) {
                Segment edge = node.inHead;
                while (edge != null) {
                    GraphNode owner;
                    if ((owner = (GraphNode) owners.getNext(edge)) != null) {
                        LinkedNodeList[] ownerLevels = levels[owner.index()];

                        while (ownerLevels[0].size() > 0) {
                            int level;
                            Segment chainEdge;
                            GraphNode source;
                            for (level = 0; (source = (chainEdge = (Segment) ownerLevels[level].getFirst()).start).inCount == 1 && source.outCount == 1; ++level) {
                            }

                            ownerLevels[level].removeFirst();
                            --level;
                            GraphNode current = chainEdge.end;
                            chain:
                            while (true) {
                                // As in siftForward, the current node takes the old position of
                                // the node at the head of its level.
                                GraphNode reference = ((Segment) ownerLevels[level].removeFirst()).start;
                                while (level >= 0) {
                                    if (order[current.index()] != order[reference.index()]) {
                                        this.positions[current.index()] = order[reference.index()];
                                    }

                                    current = current.outHead.end;
                                    if (--level >= 0) {
                                        continue chain;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    edge = edge.nextIn;
                }
            }

            nodes.next();
        }

        this.relinkLayers();
    }

    /**
     * Layer distance, positive when first lies at a higher layer value than second.
     */
    private int priorityDifference(GraphNode first, GraphNode second) {
        return this.priorities.getInt(first) - this.priorities.getInt(second);
    }

    // maps every edge of a dummy chain to the node the chain leaves from
    private PropertyAccessor buildForwardGroups() {
        // Backed by a fresh array over edge capacity, so edges never assigned map to null.
        PropertyAccessor owners = GraphMaps.edgeMapOfObjects(new GraphNode[this.graph.edgeCapacity()]);
        VertexIterator nodes = this.graph.nodes();

        while (nodes.ok()) {
            GraphNode node;
            // A node qualifies only if at least two of its out-edges enter ungrouped nodes with
            // one in-edge and one out-edge.
            if ((node = nodes.node()).outCount > 1) {
                int chains = 0;
                Segment edge = node.outHead;
                while (edge != null) {
                    GraphNode target;
                    if ((target = edge.end).inCount == 1 && target.outCount == 1 && (!this.groupsPresent || this.groupIds[target.index()] == Integer.MIN_VALUE)) {
                        ++chains;
                    }
                    edge = edge.nextOut;
                }

                if (chains > 1) {
                    Segment chainStart = node.outHead;
                    while (chainStart != null) {
                        Segment chainEdge = chainStart;
                        GraphNode target;
                        if ((target = chainStart.end).inCount == 1 && target.outCount == 1) {
                            // Follows the chain node by node, mapping each edge, and then maps the
                            // edge that finally leaves the chain too. Example: owner a and chain
                            // a→b→c→d with b and c single-in single-out map a→b, b→c and c→d to a.
                            for (; target.inCount == 1 && target.outCount == 1; target = (chainEdge = target.outHead).end) {
                                owners.setValue(chainEdge, node);
                            }

                            owners.setValue(chainEdge, node);
                        }
                        chainStart = chainStart.nextOut;
                    }
                }
            }

            nodes.next();
        }

        return owners;
    }

    // maps every edge of a dummy chain to the node the chain enters
    private PropertyAccessor buildBackwardGroups() {
        PropertyAccessor owners = GraphMaps.edgeMapOfObjects(new GraphNode[this.graph.edgeCapacity()]);
        VertexIterator nodes = this.graph.nodes();

        while (nodes.ok()) {
            GraphNode node;
            // Mirror of buildForwardGroups over in-edges: a node entered by at least two ungrouped
            // chains owns every edge of those chains, including the first edge into each chain.
            if ((node = nodes.node()).inCount > 1) {
                int chains = 0;
                Segment edge = node.inHead;
                while (edge != null) {
                    GraphNode source;
                    if ((source = edge.start).inCount == 1 && source.outCount == 1 && (!this.groupsPresent || this.groupIds[source.index()] == Integer.MIN_VALUE)) {
                        ++chains;
                    }
                    edge = edge.nextIn;
                }

                if (chains > 1) {
                    Segment chainStart = node.inHead;
                    while (chainStart != null) {
                        Segment chainEdge = chainStart;
                        GraphNode source;
                        if ((source = chainStart.start).inCount == 1 && source.outCount == 1) {
                            // Walks the chain backward through inHead and also maps the edge that
                            // enters its first node.
                            for (; source.inCount == 1 && source.outCount == 1; source = (chainEdge = source.inHead).start) {
                                owners.setValue(chainEdge, node);
                            }

                            owners.setValue(chainEdge, node);
                        }
                        chainStart = chainStart.nextIn;
                    }
                }
            }

            nodes.next();
        }

        return owners;
    }

    /**
     * One directed pass: downward reorders each layer by the layer before it, upward by the layer
     * after it, then optionally sweeps all layers with swaps; returns the count for the resulting
     * order.
     */
    private int sweepPass(boolean downward) {
        if (downward) {
            for (int level = 1; level < this.layers.length; ++level) {
                this.sweepFromAbove(level);
            }
        } else {
            for (int level = this.layers.length - 2; level >= 0; --level) {
                this.sweepFromBelow(level);
            }
        }

        if (this.useSweep) {
            this.sweepAll();
        }

        return this.countCrossings();
    }

    /**
     * Reorders layer level by the positions of its neighbours in layer level - 1; level must be at
     * least 1.
     */
    public final void sweepFromAbove(int level) {
        VertexList upper = this.layers[level - 1];
        VertexList current = this.layers[level];
        int upperSize = upper.size();
        int currentSize = current.size();
        Node3 cell = current.head;

        while (cell != null) {
            GraphNode node;
            int index = (node = (GraphNode) cell.value).index();
            switch (this.barycenterMode) {
                case 0:
                    // A node without in-edges gets its own position scaled to the upper layer's
                    // width.
                    this.barycenters[index] = this.averagePosition(node, currentSize, false, upperSize);
                    break;
                case 1:
                    this.barycenters[index] = this.medianPosition(node, currentSize, false, upperSize);
                    break;
                default:
                    break;
            }

            // the current position breaks ties
            this.barycenters[index] += (float) this.positions[index] / (float) (upperSize * 200);
            cell = cell.next;
        }

        // sortLayer also rewrites the positions of this layer.
        this.sortLayer(current, this.barycenterComparator);
        // This layer's in-edges are sorted by the new positions, neighbours are swapped by in-edge
        // crossings alone, and then the upper layer's out-edges, whose targets just moved, are
        // resorted.
        if (this.useSweep) {
            this.applySelected(current, true, false);
            this.swapImproving(current, true, false);
            this.applySelected(upper, false, true);
        }

        // Grouped nodes are pulled together again, weighing only crossings toward the upper layer.
        if (this.groupsPresent) {
            this.sortGroup(level, true, false);
        }
    }

    /**
     * Mirror of sweepFromAbove using out-edges toward layer level + 1; level must be below
     * layers.length - 1.
     */
    public final void sweepFromBelow(int level) {
        VertexList lower = this.layers[level + 1];
        VertexList current = this.layers[level];
        int lowerSize = lower.size();
        int currentSize = current.size();
        Node3 cell = current.head;

        while (cell != null) {
            GraphNode node;
            int index = (node = (GraphNode) cell.value).index();
            switch (this.barycenterMode) {
                case 0:
                    this.barycenters[index] = this.averagePosition(node, currentSize, true, lowerSize);
                    break;
                case 1:
                    this.barycenters[index] = this.medianPosition(node, currentSize, true, lowerSize);
                    break;
                default:
                    break;
            }

            // Tie-break term below currentSize / (lowerSize * 200). Example: lowerSize 5 and
            // position 3 add 3 / 1000 = 0.003.
            this.barycenters[index] += (float) this.positions[index] / (float) (lowerSize * 200);
            cell = cell.next;
        }

        this.sortLayer(current, this.barycenterComparator);
        if (this.useSweep) {
            // This layer's out-edges are sorted first, swaps use out-edge crossings alone, and
            // then the lower layer's in-edges are resorted.
            this.applySelected(current, false, true);
            this.swapImproving(current, false, true);
            this.applySelected(lower, true, false);
        }

        if (this.groupsPresent) {
            this.sortGroup(level, false, true);
        }
    }

    /**
     * Median of neighbour positions, nudged by port sides: west moves a value 0.3 left, priority
     * -2 moves it 0.31 left so it sorts before west, east moves it 0.3 right, and each rank step
     * adds 0.01.
     */
    private float medianPosition(GraphNode n, int nodes_in_layer, boolean forward, int numRefVertices) {
        int count = 0;
        if (forward) {
            for (Segment edge = n.outHead; edge != null; edge = edge.nextOut) {
                float value = this.positions[edge.end.index()];
                if (this.rightPriority != null) {
                    int index;
                    switch (this.rightPriority[index = edge.getIndex()]) {
                        case -2:
                            value -= 0.31F;
                            break;
                        case -1:
                            value -= 0.3F;
                            break;
                        case 1:
                            value += 0.3F;
                            break;
                        default:
                            break;
                    }

                    value += (float) this.rightGroupRank[index] * 0.01F;
                }

                this.sortBuffer[count++] = value;
            }
        } else {
            for (Segment edge = n.inHead; edge != null; edge = edge.nextIn) {
                float value = this.positions[edge.start.index()];
                if (this.leftPriority != null) {
                    int index;
                    switch (this.leftPriority[index = edge.getIndex()]) {
                        case -2:
                            value -= 0.31F;
                            break;
                        case -1:
                            value -= 0.3F;
                            break;
                        case 1:
                            value += 0.3F;
                            break;
                        default:
                            break;
                    }

                    value += (float) this.leftGroupRank[index] * 0.01F;
                }

                this.sortBuffer[count++] = value;
            }
        }

        Arrays.sort(this.sortBuffer, 0, count);
        int middle = count >> 1;
        // With no neighbours the node's own position is scaled to the reference layer. Example:
        // position 2 in a layer of 5 with 9 reference nodes gives 8 * 2 / 4 = 4.
        if (count == 0) {
            return (float) ((numRefVertices - 1) * this.positions[n.index()]) / (float) (nodes_in_layer - 1);
        }
        // Odd counts take the middle value, and two values take their mean.
        if (count % 2 == 1) {
            return this.sortBuffer[middle];
        }
        if (count == 2) {
            return (this.sortBuffer[0] + this.sortBuffer[1]) * 0.5F;
        }
        // weighted median: the two middle values are weighted by the spread on the opposite side
        float lowerSpread = this.sortBuffer[middle - 1] - this.sortBuffer[0];
        // Example: sorted values 0, 1, 5, 9 give spreads 1 and 4, so (1 * 4 + 5 * 1) / 5 = 1.8,
        // nearer the middle value on the tighter side.
        float upperSpread = this.sortBuffer[count - 1] - this.sortBuffer[middle];
        // Two zero spreads would divide by zero, so the plain mean is used.
        if (lowerSpread == 0.0F && upperSpread == 0.0F) {
            return (this.sortBuffer[middle - 1] + this.sortBuffer[middle]) * 0.5F;
        }
        return (this.sortBuffer[middle - 1] * upperSpread + this.sortBuffer[middle] * lowerSpread) / (lowerSpread + upperSpread);
    }

    /**
     * Mean of neighbour positions with the same port nudges as medianPosition. Example: neighbours
     * at 1 and 4, the second through an east port with rank 2, give (1 + 4 + 0.3 + 0.02) / 2 =
     * 2.66. A node with no edges on that side gets its own position scaled to the reference layer.
     */
    private float averagePosition(GraphNode n, int nodes_in_layer, boolean forward, int numRefVertices) {
        float sum = 0.0F;
        int degree;
        float numerator;
        int denominator;
        if ((degree = forward ? n.outCount : n.inCount) == 0) {
            numerator = (float) ((numRefVertices - 1) * this.positions[n.index()]);
            denominator = nodes_in_layer - 1;
        } else {
            if (forward) {
                for (Segment edge = n.outHead; edge != null; edge = edge.nextOut) {
                    sum += (float) this.positions[edge.end.index()];
                    if (this.rightPriority != null) {
                        int index;
                        switch (this.rightPriority[index = edge.getIndex()]) {
                            case -2:
                                sum -= 0.31F;
                                break;
                            case -1:
                                sum -= 0.3F;
                                break;
                            case 1:
                                sum += 0.3F;
                                break;
                            default:
                                break;
                        }

                        sum += (float) this.rightGroupRank[index] * 0.01F;
                    }
                }
            } else {
                for (Segment edge = n.inHead; edge != null; edge = edge.nextIn) {
                    sum += (float) this.positions[edge.start.index()];
                    if (this.leftPriority != null) {
                        int index;
                        switch (this.leftPriority[index = edge.getIndex()]) {
                            case -2:
                                sum -= 0.31F;
                                break;
                            case -1:
                                sum -= 0.3F;
                                break;
                            case 1:
                                sum += 0.3F;
                                break;
                            default:
                                break;
                        }

                        sum += (float) this.leftGroupRank[index] * 0.01F;
                    }
                }
            }

            numerator = sum;
            denominator = degree;
        }

        return numerator / (float) denominator;
    }

    /**
     * order must have at least positions.length slots.
     */
    private void saveOrder(int[] order) {
        System.arraycopy(this.positions, 0, order, 0, order.length);
    }

    /**
     * Only positions change; lists and edge orders are left as they were.
     */
    private void restoreOrder(int[] order) {
        System.arraycopy(order, 0, this.positions, 0, order.length);
    }

    /**
     * Fresh snapshot sized to positions.
     */
    private int[] copyOrder() {
        int[] order = new int[this.positions.length];
        this.saveOrder(order);
        return order;
    }

    /**
     * Derives positions from the current list order of every layer, the inverse of relinkLayers.
     */
    private void updateIndices() {
        for (int layer = 0; layer < this.layers.length; ++layer) {
            int position = 0;
            Node3 cell = this.layers[layer].head;

            while (cell != null) {
                this.positions[((GraphNode) cell.value).index()] = position;
                cell = cell.next;
                ++position;
            }
        }
    }

    // rearranges the nodes of every layer according to their stored positions
    private void relinkLayers() {
        for (int layer = 0; layer < this.layers.length; ++layer) {
            LinkedNodeList list = this.layers[layer];

            // The first pass drops each node into the slot named by its position.
            for (Node3 cell = list.head; cell != null; cell = cell.next) {
                GraphNode node = (GraphNode) cell.value;
                this.nodeBuffer[this.positions[node.index()]] = node;
            }

            int position = 0;

            // The second pass writes the slots back into the existing cells in order, so the cells
            // stay where they are. Two nodes with equal positions would lose one node and leave a
            // stale slot in its place.
            for (Node3 cell = list.head; cell != null; cell = cell.next) {
                cell.value = this.nodeBuffer[position++];
            }
        }
    }

    /**
     * Sorts one layer with comparator and writes the result into both the cells and positions.
     * Arrays.sort on objects is stable, so ties keep their current list order.
     */
    private void sortLayer(LinkedNodeList list, Comparator comparator) {
        Task3 cursor = list.cursor();

        int position;
        for (position = 0; position < list.size(); ++position) {
            this.nodeBuffer[position] = (GraphNode) cursor.getResult();
            cursor.start();
        }

        Arrays.sort(this.nodeBuffer, 0, list.size(), comparator);
        position = 0;

        for (Node3 cell = list.head; cell != null; cell = cell.next) {
            cell.value = this.nodeBuffer[position];
            this.positions[this.nodeBuffer[position].index()] = position;
            ++position;
        }
    }

    /**
     * Sweeps every layer from first to last.
     */
    private void sweepAll() {
        this.sweepRange(0, this.layers.length - 1);
    }

    /**
     * Sorts both edge lists of each layer in range and swaps neighbours by crossings on both
     * sides, repeating passes; when from is greater than to, layers are visited in descending
     * order.
     */
    public final void sweepRange(int from, int to) {
        if (from <= to) {
            boolean changed = true;

            while (changed) {
                changed = false;

                for (int level = from; level <= to; ++level) {
                    VertexList layer = this.layers[level];
                    // Both edge lists are resorted first because the merge counts in swapImproving
                    // need them ordered by current positions.
                    this.applyBothComparators(layer);
                    changed = this.swapImproving(layer, true, true);
                }
            }
        } else {
            boolean changed = true;

            while (changed) {
                changed = false;

                for (int level = from; level >= to; --level) {
                    VertexList layer = this.layers[level];
                    this.applyBothComparators(layer);
                    changed = this.swapImproving(layer, true, true);
                }
            }
        }
    }

    /**
     * Sorts out-edges with leftComparator and in-edges with rightComparator for every node of the
     * layer.
     */
    private void applyBothComparators(VertexList layer) {
        VertexIterator nodes = layer.newIterator();

        while (nodes.ok()) {
            nodes.node().sortOutEdges(this.leftComparator);
            nodes.node().sortInEdges(this.rightComparator);
            nodes.next();
        }
    }

    /**
     * inSide sorts each node's out-edges with leftComparator, and outSide sorts its in-edges with
     * rightComparator.
     */
    private void applySelected(VertexList layer, boolean outSide, boolean inSide) {
        VertexIterator nodes = layer.newIterator();

        while (nodes.ok()) {
            if (inSide) {
                nodes.node().sortOutEdges(this.leftComparator);
            }

            if (outSide) {
                nodes.node().sortInEdges(this.rightComparator);
            }
            nodes.next();
        }
    }

    // swaps neighbouring nodes while that lowers the crossings; one pass forward and one backward
    private boolean swapImproving(VertexList layer, boolean inSide, boolean outSide) {
        // True only if some swap strictly lowered the count; swaps on ties do not set it.
        boolean improved = false;
        Node3 cell = layer.head;

        for (int k = 0; k < layer.size() - 1; ++k) {
            Node3 leftCell = cell;
            cell = cell.next;
            GraphNode left = (GraphNode) leftCell.value;
            GraphNode right = (GraphNode) cell.value;
            boolean swappable = true;
            if (this.groupsPresent) {
                int leftGroup = this.groupIds[left.index()];
                int rightGroup = this.groupIds[right.index()];
                // With groups, two nodes may swap only if neither has a group or both share the
                // same one, so no foreign node enters a group's run.
                swappable = leftGroup == Integer.MIN_VALUE && rightGroup == Integer.MIN_VALUE || leftGroup == rightGroup;
            }

            if (swappable) {
                int current = 0;
                int swapped = 0;
                if (inSide) {
                    current = this.countGroupInversions(left.inHead, right.inHead);
                    // With in-edges alone, a pair with no current crossings cannot improve, so the
                    // swapped count is not computed and stays 0.
                    if (outSide || current > 0) {
                        swapped = this.countGroupInversions(right.inHead, left.inHead);
                    }
                }

                if (outSide) {
                    current += this.countInversions(left.outHead, right.outHead);
                    if (inSide || current > 0) {
                        swapped += this.countInversions(right.outHead, left.outHead);
                    }
                }

                // Swap when it lowers crossings, and also on a tie when both sides are weighed.
                // Example: current 3 and swapped 1 swap and report an improvement.
                if (current > swapped || inSide && outSide && swapped == current) {
                    if (current > swapped) {
                        improved = true;
                    }

                    // Only positions in this layer change, so the two nodes' own edge lists,
                    // ordered by positions in neighbour layers, stay valid for the next pair.
                    int position = this.positions[left.index()];
                    this.positions[left.index()] = this.positions[right.index()];
                    this.positions[right.index()] = position;
                    // The moved left node now sits in cell, which becomes the left cell of the
                    // next pair, so a node can travel several steps right in one pass.
                    cell.value = left;
                    leftCell.value = right;
                }
            }
        }

        // The second pass runs from the tail and moves nodes left; here both counts are always
        // computed.
        cell = layer.tail;

        for (int k = layer.size() - 1; k > 0; --k) {
            Node3 rightCell = cell;
            GraphNode left = (GraphNode) (cell = cell.prev).value;
            GraphNode right = (GraphNode) rightCell.value;
            boolean swappable = true;
            if (this.groupsPresent) {
                int leftGroup = this.groupIds[left.index()];
                int rightGroup = this.groupIds[right.index()];
                swappable = leftGroup == Integer.MIN_VALUE && rightGroup == Integer.MIN_VALUE || leftGroup == rightGroup;
            }

            if (swappable) {
                int current = 0;
                int swapped = 0;
                if (inSide) {
                    current = this.countGroupInversions(left.inHead, right.inHead);
                    swapped = this.countGroupInversions(right.inHead, left.inHead);
                }

                if (outSide) {
                    current += this.countInversions(left.outHead, right.outHead);
                    swapped += this.countInversions(right.outHead, left.outHead);
                }

                if (current > swapped || inSide && outSide && swapped == current) {
                    if (current > swapped) {
                        improved = true;
                    }

                    int position = this.positions[left.index()];
                    this.positions[left.index()] = this.positions[right.index()];
                    this.positions[right.index()] = position;
                    rightCell.value = left;
                    cell.value = right;
                }
            }
        }

        return improved;
    }

    /**
     * With both side flags off, every move cost is 0, so each group's strangers are split evenly:
     * with 5 strangers the first 2 go in front of the group and the last 3 behind it, unless the
     * split falls inside a run of a lower-id group.
     */
    private void resetGroups() {
        for (int layer = 0; layer < this.layers.length; ++layer) {
            this.sortGroup(layer, false, false);
        }
    }

    // pulls the nodes of each group together by moving foreign nodes in between in front of or behind the group
    private void sortGroup(int layerIndex, boolean inSide, boolean outSide) {
        // For each group of the layer, lowest id first, takes the non-members lying between the
        // group's first and last member and moves each in front of or behind the group, choosing a
        // split index from groupMoveCost. Members keep their relative order, and the moved nodes
        // keep theirs on each side.
        int[] groups;
        if ((groups = this.groupIndices[layerIndex]) == null) {
            return;
        }
        LinkedNodeList layer = this.layers[layerIndex];
        LinkedNodeList members = new LinkedNodeList();
        LinkedNodeList strangers = new LinkedNodeList();

        for (int g = 0; g < groups.length; ++g) {
            int group = groups[g];
            Node3 first = null;
            Node3 last = null;
            members.clear();
            strangers.clear();
            Node3 cell = layer.head;
            // Finds the first member, then scans to the end of the list for the last one.
            while (cell != null) {
                if (!this.isInGroup(group, (GraphNode) cell.value)) {
                    cell = cell.next;
                    continue;
                }
                last = cell;
                first = cell;
                Node3 following;
                for (Node3 current = cell; (following = current.next) != null; current = following) {
                    if (this.isInGroup(group, (GraphNode) following.value)) {
                        last = following;
                    }
                }
                break;
            }

            // first equals last when the group has only one member here, which leaves nothing
            // between.
            if (first != last) {
                // members and strangers hold the layer's cells as their values, not nodes.
                members.addFirstNode(first);
                Node3 following;
                for (Node3 current = first; (following = current.next) != last; current = following) {
                    if (this.isInGroup(group, (GraphNode) following.value)) {
                        members.addLastNode(following);
                    } else {
                        strangers.addLastNode(following);
                    }
                }

                members.addLastNode(following);
                if (strangers.size() > 0) {
                    Node3[] cells = new Node3[strangers.size()];
                    strangers.toArray(cells);
                    int[] costs;
                    // Integer.MAX_VALUE marks a cost not computed yet, so later steps can reuse
                    // computed costs.
                    Arrays.fill(costs = new int[cells.length], Integer.MAX_VALUE);
                    int lastCost;
                    // A negative cost means fewer crossings in front of the group; if even the
                    // last stranger prefers the front, all strangers go in front.
                    boolean lastBefore = (lastCost = this.groupMoveCost(group, layer, members, cells[cells.length - 1], inSide, outSide)) < 0;
                    costs[cells.length - 1] = lastCost;
                    // cells before split move in front of the group, the rest behind it
                    int split;
                    if (cells.length == 1) {
                        split = lastBefore ? 0 : 1;
                    } else if (lastBefore) {
                        split = cells.length;
                    } else {
                        int cost;
                        boolean firstBefore = (cost = this.groupMoveCost(group, layer, members, cells[0], inSide, outSide)) < 0;
                        costs[0] = cost;
                        boolean bothNeutral = costs[0] == 0 && costs[cells.length - 1] == 0;
                        // The first stranger prefers the back and the two ends are not both
                        // neutral, so all strangers go behind.
                        if (!firstBefore && !bothNeutral) {
                            split = 0;
                        } else {
                            int found;
                            if (!bothNeutral) {
                                int high = cells.length - 1;
                                int low = 0;
                                search:
                                while (true) {
                                    int start = low;
                                    int mid;
                                    // Bisection between low and high. A probe that prefers the
                                    // front raises low and restarts the loop; otherwise high drops
                                    // to the probe. A zero cost counts as front in the left half
                                    // of the strangers. The result is taken from high.
                                    for (; high - start > 1; high = mid) {
                                        mid = start + (high - start) / 2;
                                        cost = this.groupMoveCost(group, layer, members, cells[mid], inSide, outSide);
                                        costs[mid] = cost;
                                        boolean before;
                                        if (cost == 0) {
                                            before = mid < cells.length / 2;
                                        } else {
                                            before = cost < 0;
                                        }
                                        if (before) {
                                            low = mid;
                                            continue search;
                                        }
                                    }
                                    // Example: six strangers with costs -3, -1, -2, 2, 1, 4: mid 2
                                    // (cost -2) raises low to 2, mid 3 (cost 2) drops high to 3,
                                    // so found = 3 and strangers 0 to 2 go in front.
                                    found = high;
                                    break;
                                }
                            } else {
                                // Both ends neutral: the first half, rounded down, goes in front.
                                found = cells.length / 2;
                            }

                            split = found;
                            GraphNode splitNode = (GraphNode) cells[split].value;
                            int nested;
                            // do not cut through a run of another group's nodes
                            if ((nested = this.groupIds[splitNode.index()]) != Integer.MIN_VALUE && nested < group) {
                                // Only lower ids matter, since those groups were gathered earlier
                                // in this call. cost holds the last cost computed: when positive,
                                // the split moves to the start of the run and the whole run goes
                                // in front only if its summed costs are negative; otherwise the
                                // split moves past the run and the run goes behind only if its sum
                                // is positive.
                                if (cost > 0) {
                                    for (; split > 0 && this.isInGroup(nested, (GraphNode) cells[split - 1].value); --split) {
                                    }

                                    if (costs[split] == Integer.MAX_VALUE) {
                                        costs[split] = this.groupMoveCost(group, layer, members, cells[split], inSide, outSide);
                                    }

                                    if (costs[split] < 0) {
                                        int total = 0;
                                        int end;
                                        for (end = split; end < cells.length && this.isInGroup(nested, (GraphNode) cells[end].value); ++end) {
                                            if (costs[end] == Integer.MAX_VALUE) {
                                                costs[end] = this.groupMoveCost(group, layer, members, cells[end], inSide, outSide);
                                            }

                                            total += costs[end];
                                        }

                                        if (total < 0) {
                                            split = end;
                                        }
                                    }
                                } else {
                                    for (; split < cells.length && this.isInGroup(nested, (GraphNode) cells[split].value); ++split) {
                                    }

                                    if (costs[split - 1] == Integer.MAX_VALUE) {
                                        costs[split - 1] = this.groupMoveCost(group, layer, members, cells[split - 1], inSide, outSide);
                                    }

                                    if (costs[split - 1] >= 0) {
                                        int total = 0;
                                        int end;
                                        for (end = split - 1; end >= 0 && this.isInGroup(nested, (GraphNode) cells[end].value); --end) {
                                            if (costs[end] == Integer.MAX_VALUE) {
                                                costs[end] = this.groupMoveCost(group, layer, members, cells[end], inSide, outSide);
                                            }

                                            total += costs[end];
                                        }

                                        if (total > 0) {
                                            split = end + 1;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Strangers before split are linked in front of first one by one, which keeps
                    // their order; the rest are linked after last from the back, which keeps
                    // theirs too.
                    for (int k = 0; k < split; ++k) {
                        layer.unlink(cells[k]);
                        layer.linkBefore(cells[k], first);
                    }

                    for (int k = cells.length - 1; k >= split; --k) {
                        layer.unlink(cells[k]);
                        layer.linkAfter(cells[k], last);
                    }

                    // Positions of this layer must be rebuilt before the next group is handled.
                    this.updateIndicesFrom(layer);
                }
            }
        }
    }

    // crossings with the group when the node is put in front of it minus those when it is put behind it
    private int groupMoveCost(int group, LinkedNodeList layer, LinkedNodeList members, Node3 cell, boolean inSide, boolean outSide) {
        // With no side to weigh, both placements cost the same.
        if (!inSide && !outSide) {
            return 0;
        } else {
            int before = 0;
            int after = 0;
            GraphNode node = (GraphNode) cell.value;
            Node3 successor = cell.next;
            // limit separates the members: those left of the stranger sit below limit once it
            // moves to the front, and those right of it keep positions of limit or more.
            int limit = this.positions[((GraphNode) cell.value).index()] + 1;
            layer.unlink(cell);
            // Trial move to the front of the group; the neighbours' edge lists are resorted so the
            // inversion counts see the trial order.
            layer.linkBefore(cell, (Node3) members.getFirst());
            this.updateIndicesFrom(layer);
            this.resortNeighborEdges(node, inSide, outSide);

            Node3 memberCell = members.head;
            Node3 current;
            while (true) {
                current = memberCell;
                // Counts crossings between the stranger and each member it jumped over, with the
                // stranger now on the left.
                if (this.positions[((GraphNode) ((Node3) current.value).value).index()] >= limit) {
                    break;
                }
                GraphNode member = (GraphNode) ((Node3) current.value).value;
                if (this.isInGroup(group, member)) {
                    if (inSide) {
                        before += this.countGroupInversions(node.inHead, member.inHead);
                    }

                    if (outSide) {
                        before += this.countInversions(node.outHead, member.outHead);
                    }
                }
                memberCell = current.next;
            }

            // Trial move behind the group; current is the first member that was right of the
            // stranger, and counting continues from it with the stranger on the right.
            layer.unlink(cell);
            layer.linkAfter(cell, (Node3) members.getLast());
            this.updateIndicesFrom(layer);
            this.resortNeighborEdges(node, inSide, outSide);

            for (; current != null; current = current.next) {
                GraphNode member = (GraphNode) ((Node3) current.value).value;
                if (this.isInGroup(group, member)) {
                    if (inSide) {
                        after += this.countGroupInversions(member.inHead, node.inHead);
                    }

                    if (outSide) {
                        after += this.countInversions(member.outHead, node.outHead);
                    }
                }
            }

            // Puts the cell back before its old successor, which exists because a stranger always
            // lies before the group's last member, and restores positions and edge orders.
            layer.unlink(cell);
            layer.linkBefore(cell, successor);
            this.updateIndicesFrom(layer);
            this.resortNeighborEdges(node, inSide, outSide);
            // Example: 4 crossings in front and 1 behind give 3, so the stranger is better placed
            // behind.
            return before - after;
        }
    }

    /**
     * After a node moves, its neighbours' edge lists, sorted by positions in this layer, must be
     * resorted: sources of its in-edges resort their out-edges, and targets of its out-edges
     * resort their in-edges.
     */
    private void resortNeighborEdges(GraphNode node, boolean updateInEdges, boolean updateOutEdges) {
        if (updateInEdges) {
            KeyIterator edges = node.inEdges();
            while (edges.ok()) {
                edges.current().start.sortOutEdges(this.leftComparator);
                edges.next();
            }
        }

        if (updateOutEdges) {
            KeyIterator edges = node.outEdges();
            while (edges.ok()) {
                edges.current().end.sortInEdges(this.rightComparator);
                edges.next();
            }
        }
    }

    /**
     * Recomputes positions for one layer only, from its list order.
     */
    private void updateIndicesFrom(LinkedNodeList list) {
        int position = 0;
        Node3 cell = list.head;

        while (cell != null) {
            GraphNode node = (GraphNode) cell.value;
            this.positions[node.index()] = position++;
            cell = cell.next;
        }
    }

    /**
     * The no-group mark never matches, so ungrouped nodes are never members of each other.
     */
    private boolean isInGroup(int groupId, GraphNode node) {
        return groupId != Integer.MIN_VALUE && this.groupIds[node.index()] == groupId;
    }

    /**
     * Looks the provider up on every call and yields null when there is none.
     */
    private Object groupValue(GraphNode node) {
        TreeNodeAccessor provider;
        return (provider = this.graph.getDataProvider(groupKey)) != null ? provider.getNext(node) : null;
    }

    // crossings among the out-edges of two neighbouring nodes, both edge lists sorted by target position
    private int countInversions(Segment first, Segment second) {
        // Merge count: each first-list edge adds the number of second-list edges already passed,
        // whose targets lie strictly left. Example: targets [1, 3] against [0, 2] give 1 + 2 = 3,
        // the pairs (1,0), (3,0) and (3,2).
        int passed = 0;
        int inversions = 0;

        while (first != null && second != null) {
            int firstPosition = this.positions[first.end.index()];
            int secondPosition = this.positions[second.end.index()];
            // Both edges enter the same node, so port order decides: a higher target-side priority
            // in the first list, or equal priorities with both ranked and the first rank larger,
            // adds one crossing.
            if (this.rightPriority != null && firstPosition == secondPosition) {
                int firstIndex;
                int firstPriority;
                int secondIndex;
                int secondPriority;
                if ((firstPriority = this.rightPriority[firstIndex = first.getIndex()]) <= (secondPriority = this.rightPriority[secondIndex = second.getIndex()])) {
                    if (firstPriority == secondPriority) {
                        int firstRank = this.rightGroupRank[firstIndex];
                        int secondRank = this.rightGroupRank[secondIndex];
                        if (firstRank != 0 && secondRank != 0 && firstRank > secondRank) {
                            ++inversions;
                        }
                    }
                } else {
                    ++inversions;
                }
            }

            // Equal positions advance the first list, so an edge into the same node is not counted
            // as passed.
            if (firstPosition <= secondPosition) {
                inversions += passed;
                first = first.nextOut;
                continue;
            }

            if (firstPosition >= secondPosition) {
                ++passed;
                second = second.nextOut;
            }
        }

        // Leftover first edges lie right of every passed second edge.
        for (; first != null; first = first.nextOut) {
            inversions += passed;
        }

        return inversions;
    }

    // crossings among the in-edges of two neighbouring nodes, both edge lists sorted by source position
    private int countGroupInversions(Segment first, Segment second) {
        // Same merge over in-edges by source position, with source-side priorities and ranks
        // deciding ties at a shared source.
        int passed = 0;
        int inversions = 0;

        while (first != null && second != null) {
            int firstPosition = this.positions[first.start.index()];
            int secondPosition = this.positions[second.start.index()];
            if (this.leftPriority != null && firstPosition == secondPosition) {
                int firstIndex;
                int firstPriority;
                int secondIndex;
                int secondPriority;
                if ((firstPriority = this.leftPriority[firstIndex = first.getIndex()]) <= (secondPriority = this.leftPriority[secondIndex = second.getIndex()])) {
                    if (firstPriority == secondPriority) {
                        int firstRank = this.leftGroupRank[firstIndex];
                        int secondRank = this.leftGroupRank[secondIndex];
                        if (firstRank != 0 && secondRank != 0 && firstRank > secondRank) {
                            ++inversions;
                        }
                    }
                } else {
                    ++inversions;
                }
            }

            if (firstPosition <= secondPosition) {
                inversions += passed;
                first = first.nextIn;
                continue;
            }

            if (firstPosition >= secondPosition) {
                ++passed;
                second = second.nextIn;
            }
        }

        for (; first != null; first = first.nextIn) {
            inversions += passed;
        }

        return inversions;
    }

    /**
     * Static accessors let the anonymous comparators and the traversal read private state through
     * their outer reference.
     */
    public static float[] getBarycenters(LayerSequencer sequencer) {
        return sequencer.barycenters;
    }

    public static NodeMap getPriorities(LayerSequencer sequencer) {
        return sequencer.priorities;
    }
}
