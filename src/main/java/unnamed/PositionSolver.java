package unnamed;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Computes integer coordinates for the nodes of a graph that respect the given edge lengths.
 * A spanning tree of tight edges is maintained, and tree edges with a negative cut value are
 * exchanged for non-tree edges with the least slack until no such tree edge is found.
 * <p>
 * The depth-first search is done without recursion, so large graphs do not overflow the call stack.
 */
public final class PositionSolver {

    /**
     * the graph for which to compute a layout
     */
    private Graph2 graph;
    /**
     * integer array to store the weights of all edges
     */
    private int[] weight;
    /**
     * integer array to store the length constraints of all edges
     */
    private int[] minLength;
    /**
     * the current horizontal position of the individual nodes
     */
    private int[] coordinate;
    /**
     * used to store the root node of the traversal
     */
    private GraphNode root;
    /**
     * the running post-order number of the current depth-first traversal
     */
    private int sweepCounter;
    /**
     * the position of every individual node within a depth-first search traversal
     * of the tight tree during this sweep
     */
    private int[] postOrder;
    /**
     * describes the postion of the node with the smallest post-order number within
     * that node's subtree for every node
     */
    private int[] lowOrder;
    /**
     * describes the edge used by the depth-first search algorithm to reach every
     * individual node
     */
    private Segment[] parentEdge;
    /**
     * integer array to store the height of every node within the tree
     */
    private int[] depth;
    /**
     * describes the set of child edges that start at a defined node
     */
    private NodeList2[] childLists;
    /**
     * the node of the tight edge queue that is checked next
     */
    private Node2 queueHead;
    /**
     * remembers which edges are tight
     */
    private boolean[] tightFlag;
    /**
     * the list of tight edges in the order as they entered the tree
     */
    private NodeList2 tightEdgeQueue;
    /**
     * the cut value associated with every tree edge
     */
    private int[] cutValue;
    /**
     * number of nodes in the graph
     */
    private int vertexCount;
    /**
     * number of edges in the graph
     */
    private int edgeCount;
    /**
     * a boolean array used to remember the direction in which every edge is passed on a path
     */
    private boolean[] direction;
    // temporary variables used by depth-first search
    // and replacement edge search
    /**
     * auxiliary structure for depth-first search
     */
    private int[] visitCount;
    /**
     * auxiliary structure for depth-first search
     */
    private int[] stackBuffer;
    /**
     * auxiliary structure for depth-first search
     */
    private int[] pending;
    /**
     * auxiliary array for more efficient replacing edge search
     */
    private Segment[] edgeList;
    /**
     * auxiliary array for more efficient replacing edge search
     */
    private int[] fromIndex;
    /**
     * auxiliary array for more efficient replacing edge search
     */
    private int[] toIndex;
    /**
     * temporary list for more efficient path search
     */
    private ArrayList scratchList;
    /**
     * temporary list for more efficient path search
     */
    private ArrayList backList;
    /**
     * list nodes of the edges, used in the child lists
     */
    private Node2[] forwardNodes;
    /**
     * list nodes of the edges, used in the tight edge queue
     */
    private Node2[] backNodes;

    /**
     * computes integer coordinates for the nodes of a graph.
     *
     * @param g         the graph to be layouted
     * @param layout    the NodeMap instance that will receive the node coordinates
     * @param weight    the weights of the individual edges
     * @param minLength the minimum lengths for every individual edge
     * @param selected  marks, for every edge, whether it belongs to the initial tight tree;
     *                  if null then the tight edges are determined from the layout
     * @param startNode optional start node, if null then any node is chosen as the start node
     * @param layouted  indicates whether the layout provides valid coordinates, in which
     *                  case they are used as the initial layout
     * @return the overall width of the layout
     */
    public final int layout(Graph2 g, NodeMap layout, TreeNodeAccessor weight, TreeNodeAccessor minLength,
                            TreeNodeAccessor selected,
                            GraphNode startNode, boolean layouted) {
        // no nodes
        if (g.nodeCount() < 1) {
            return 0;
        }
        // only a single node => special case
        if (g.nodeCount() == 1) {
            // A single node sits at 0, giving width 1.
            layout.setInt(g.firstNode(), 0);
            return 1;
        }
        graph = g;
        // initialize instance to be able to solve it
        initialize(layout, weight, minLength, layouted, startNode, selected);
        Segment e;
        // now the main loop
        while ((e = nextCandidate()) != null) {
            // exchange tree edges as long as there is one with a negative cut value
            exchangeEdges(e, minSlackEdge(e));
        }
        // The width is computed before the coordinates are copied out, because it shifts them so
        // the lowest one is zero.
        int width = computeWidth();
        // update node map
        VertexIterator i = graph.nodes();
        while (i.ok()) {
            layout.setInt(i.node(), coordinate[i.node().index()]);
            i.next();
        }
        return width;
    }

    /**
     * initializes most of the instance variables in order to create an instance
     * that can efficiently lay out the graph
     *
     * @param a_layout       the NodeMap instance that will receive the node coordinates
     * @param weight         the weights of the individual edges
     * @param minLength      the minimum lengths for every individual edge
     * @param selected       marks, for every edge, whether it belongs to the initial tight tree;
     *                       if null then the tight edges are determined from the layout
     * @param startingNode   optional start node, if null then any node is chosen as the start node
     * @param already_layout indicates whether the layout provides valid coordinates, in which
     *                       case they are used as the initial layout
     */
    private void initialize(NodeMap a_layout, TreeNodeAccessor weight, TreeNodeAccessor minLength, boolean already_layout, GraphNode startingNode,
                            TreeNodeAccessor selected) {
        vertexCount = graph.nodeCount();
        edgeCount = graph.edgeCount();
        // use length accessor
        this.weight = new int[edgeCount];
        if (weight != null) {
            KeyIterator ei = graph.edges();
            while (ei.ok()) {
                Segment e = ei.current();
                this.weight[e.getIndex()] = weight.getIndex(e);
                ei.next();
            }
        } else {
            for (int i = 0; i < this.weight.length; i++) {
                this.weight[i] = 1;
            }
        }
        this.minLength = new int[edgeCount];
        if (minLength != null) {
            KeyIterator ei = graph.edges();
            while (ei.ok()) {
                Segment e = ei.current();
                this.minLength[e.getIndex()] = minLength.getIndex(e);
                ei.next();
            }
        } else {
            // Both arrays have edgeCount entries, so this bound equals the length of the max
            // array.
            for (int i = 0; i < this.weight.length; i++) {
                this.minLength[i] = 1;
            }
        }
        this.coordinate = new int[vertexCount];
        // use layout if available (layout is valid)
        if (already_layout) {
            VertexIterator vi = graph.nodes();
            while (vi.ok()) {
                GraphNode v = vi.node();
                coordinate[v.index()] = a_layout.getInt(v);
                vi.next();
            }
        } else {
            // compute unoptimized layout that satisfies edge length
            // constraints
            propagatePositions();
        }
        this.postOrder = new int[vertexCount];
        this.lowOrder = new int[vertexCount];
        this.depth = new int[vertexCount];
        this.parentEdge = new Segment[vertexCount];
        this.cutValue = new int[edgeCount];
        this.tightEdgeQueue = new NodeList2();
        if (startingNode == null) {
            this.root = graph.nodes().node();
        } else {
            this.root = startingNode;
        }
        // get space to store index of edges
        // and create appropriate structures
        forwardNodes = new Node2[edgeCount];
        backNodes = new Node2[edgeCount];
        KeyIterator ei = graph.edges();
        while (ei.ok()) {
            final Segment e = ei.current();
            final int index = e.getIndex();
            forwardNodes[index] = new Node2(index, e);
            backNodes[index] = new Node2(index, e);
            ei.next();
        }
        this.childLists = new NodeList2[vertexCount];
        for (int i = 0; i < childLists.length; i++) {
            childLists[i] = new NodeList2();
        }
        // now let's find out which edges are currently tight
        this.tightFlag = new boolean[edgeCount];
        if (selected != null) {
            ei = graph.edges();
            while (ei.ok()) {
                Segment e = ei.current();
                if (selected.isFixed(e)) {
                    tightFlag[e.getIndex()] = true;
                }
                ei.next();
            }
        } else {
            markTightEdges();
        }
        buildTightTree();
        this.queueHead = tightEdgeQueue.head;
        direction = new boolean[edgeCount];
        // initialize memory for depth-first search
        visitCount = new int[vertexCount];
        pending = new int[vertexCount];
        // initialize memory used for replacing edge search
        this.fromIndex = new int[edgeCount];
        this.toIndex = new int[edgeCount];
        // minSlackEdge uses positions in this array as edge indices, so the array order must match
        // getIndex.
        edgeList = graph.edgeArray();
        for (int i = 0; i < edgeCount; i++) {
            Segment e = edgeList[i];
            fromIndex[i] = e.start.index();
            toIndex[i] = e.end.index();
        }
        this.scratchList = new ArrayList(vertexCount);
        this.backList = new ArrayList(vertexCount);
        this.stackBuffer = new int[vertexCount];
        // This needs the tree, the child lists and the traversal buffers set up above.
        computeCoordinates();
    }

    /**
     * computes an initial layout by placing every node at least the edge length
     * behind the source node of each of its incoming edges
     */
    private void propagatePositions() {
        // In topological order every predecessor already has its final position, so one pass gives
        // a longest-path layout: a->b length 2, b->c length 3, a->c length 1 places a at 0, b at 2
        // and c at 5.
        VertexList queue = Traversals.topologicalOrder(graph);
        final VertexIterator i = queue.newIterator();
        while (i.ok()) {
            GraphNode v = i.node();
            int pos = coordinate[v.index()];
            KeyIterator ei = v.outEdges();
            while (ei.ok()) {
                Segment e = ei.current();
                if (pos + minLength[e.getIndex()] > coordinate[e.end.index()]) {
                    coordinate[e.end.index()] = pos + minLength[e.getIndex()];
                }
                ei.next();
            }
            i.next();
        }
    }

    /**
     * marks a tree of tight edges (edges whose length equals their length constraint),
     * reached from the root, by using the currently computed layout
     */
    private void markTightEdges() {
        // ensure layout is compacted
        new ConstraintCompactor().compact(graph, coordinate, minLength);
        Stack stack = new Stack();
        stack.push(root);
        boolean[] visited = new boolean[vertexCount];
        KeyIterator[] iterators = new KeyIterator[vertexCount];
        VertexIterator vi = graph.nodes();
        while (vi.ok()) {
            iterators[vi.node().index()] = vi.node().edges();
            vi.next();
        }
        while (!stack.isEmpty()) {
            GraphNode u = (GraphNode) stack.peek();
            visited[u.index()] = true;
            KeyIterator ei = iterators[u.index()];
            while (ei.ok()) {
                Segment e = ei.current();
                GraphNode v = e.otherEnd(u);
                // Tightness is measured along the edge's own direction, whichever end the search
                // came from.
                if (!visited[v.index()] && coordinate[e.end.index()] - coordinate[e.start.index()]
                        - minLength[e.getIndex()] == 0) {
                    tightFlag[e.getIndex()] = true;
                    stack.push(v);
                    // Descend at once; this node's iterator resumes here later, so each edge is
                    // examined at most once per endpoint.
                    break;
                }
                ei.next();
            }
            // No child was pushed, so every edge of this node has been examined.
            if (stack.peek() == u) {
                stack.pop();
            }
        }
    }

    /**
     * builds the tree structures (parent edges, child lists and queue)
     * from the currently marked tight edges
     */
    private void buildTightTree() {
        Stack stack = new Stack();
        stack.push(root);
        boolean[] visited = new boolean[vertexCount];
        KeyIterator[] iterators = new KeyIterator[vertexCount];
        VertexIterator vi = graph.nodes();
        while (vi.ok()) {
            iterators[vi.node().index()] = vi.node().edges();
            vi.next();
        }
        while (!stack.isEmpty()) {
            GraphNode u = (GraphNode) stack.peek();
            visited[u.index()] = true;
            KeyIterator ei = iterators[u.index()];
            while (ei.ok()) {
                Segment e = ei.current();
                GraphNode v = e.otherEnd(u);
                // A flagged edge whose far end was already visited stays flagged but gets no child
                // list or queue entry.
                if (!visited[v.index()] && tightFlag[e.getIndex()]) {
                    Node2 tn = forwardNodes[e.getIndex()];
                    tn.target = v.index();
                    childLists[u.index()].append(tn);
                    parentEdge[v.index()] = e;
                    // The queue keeps tree edges in the order they entered the tree.
                    tightEdgeQueue.append(backNodes[e.getIndex()]);
                    stack.push(v);
                    break;
                }
                ei.next();
            }
            if (stack.peek() == u) {
                stack.pop();
            }
        }
    }

    /**
     * numbers the tree by a depth-first traversal and computes the cut value
     * of every tree edge, beginning with the deepest nodes
     */
    private void computeCoordinates() {
        // first perform depth first search traversal
        traverseFrom(root, null, 1, 0);
        int max = graph.nodeCount();
        // second visit nodes in dfs order beginning with deepest nodes
        VertexQueue queue = new VertexQueue(graph, max + 1);
        VertexIterator vi = graph.nodes();
        while (vi.ok()) {
            GraphNode v = vi.node();
            // Depth is at most nodeCount - 1, so every key lies within 1..max and fits the
            // capacity max + 1.
            queue.add(v, max - depth[v.index()]);
            vi.next();
        }
        while (!queue.isEmpty()) {
            placeVertex(queue.pop());
        }
        queue.dispose();
    }

    /**
     * calculates the cut value of the tree edge that leads to a given vertex
     *
     * @param v the vertex whose parent edge gets its cut value calculated
     */
    private void placeVertex(GraphNode v) {
        if (v == root) {
            return;
        }
        Segment e = parentEdge[v.index()];
        int pos = weight[e.getIndex()];
        KeyIterator ei = v.edges();
        while (ei.ok()) {
            Segment enter = ei.current();
            int i = enter.getIndex();
            if (tightFlag[i]) {
                if (enter != e) {
                    if (sharesEndpoint(enter, e)) {
                        // Slack of the other tree edges at v is already known because deeper nodes
                        // are handled first; its sign depends on whether that edge and the parent
                        // edge pass v in the same direction.
                        pos += cutValue[i] - weight[i];
                    } else {
                        pos += weight[i] - cutValue[i];
                    }
                }
            } else {
                if (sharesEndpoint(e, enter)) {
                    pos -= weight[i];
                } else {
                    pos += weight[i];
                }
            }
            ei.next();
        }
        cutValue[e.getIndex()] = pos;
    }

    /**
     * checks if the start of one edge is the end of the other edge
     *
     * @param e1 the first edge
     * @param e2 the second edge
     * @return true if the edges meet head to tail, false otherwise
     */
    private static boolean sharesEndpoint(Segment e1, Segment e2) {
        // True when the edges meet head to tail, that is they pass the shared node in the same
        // direction.
        return e1.start == e2.end || e1.end == e2.start;
    }

    /*
    * traverses all elements starting from a certain start node
    * causing a side effect on {@link #depth the subtree depth},
    * {@link #coordinate},
    * {@link #lowOrder the intermediate low order numbers} and
    * {@link #postOrder the post-order index},
    * starting the traversal at node start
    *
    * @param start the first element to start the traversal from
    * @param parent the node whose shift is recomputed from its tree edge, may be null
    * @param nextPostIndex the index that must be used for the next element
    * @param subDepth the current tree depth in the traversal
    */

    private void traverseFrom(GraphNode start, GraphNode parent, int nextPostIndex, int subDepth) {
        traverseTree(start, parent, nextPostIndex, subDepth);
    }

    /**
     * traverses all elements starting from a certain start node
     * causing a side effect
     *
     * @param start         the first element to start the traversal from
     * @param parent        the node whose shift is recomputed from its tree edge, may be null
     * @param nextPostIndex the index that must be used for the next element
     * @param subDepth      the current tree depth in the traversal
     */
    private void traverseTree(GraphNode start, GraphNode parent, int nextPostIndex, int subDepth) {
        // initialize post index
        sweepCounter = nextPostIndex;
        int size = 0;
        int parentIndex = parent == null ? -1 : parent.index();
        int startIndex = start.index();
        // Each tree node is pushed once, by its parent, so the stack never holds more than
        // vertexCount entries.
        stackBuffer[0] = startIndex;
        pending[startIndex] = 0;
        int currentIndex;
        Node2 node;
        int movement;
        while (size >= 0) {
            currentIndex = stackBuffer[size];
            // Each sweep adds exactly two to the counter of every node it reaches, so the counter
            // is even again afterwards; parity tells first from second visit without resetting the
            // array between sweeps.
            if (visitCount[currentIndex] % 2 == 0) {
                // first visit: shift the node and push its children
                movement = pending[currentIndex];
                visitCount[currentIndex]++;
                // The counter at first visit is the smallest post-order number any node in this
                // subtree will receive.
                lowOrder[currentIndex] = sweepCounter;
                depth[currentIndex] = subDepth;
                if (currentIndex == parentIndex) {
                    // the shift of this node is recomputed from the current
                    // coordinates at both ends of its tree edge
                    Segment parentEdge = this.parentEdge[parentIndex];
                    GraphNode u = parentEdge.start;
                    if (u == parent) {
                        // When the re-hung node is the start of its new tree edge, shifting it by
                        // end - start - maxLength makes that edge tight: start 3, end 10,
                        // maxLength 4 gives movement 3, so the start moves to 6 and 10 - 6 = 4.
                        movement = -minLength[parentEdge.getIndex()]
                                - coordinate[u.index()] + coordinate[parentEdge.end.index()];
                    } else {
                        // When the re-hung node is the end of its new tree edge, the shift is
                        // maxLength + start - end: start 3, end 10, maxLength 4 gives movement -3,
                        // so the end moves to 7. This value replaces the inherited pending shift
                        // and is passed on to the node's whole subtree.
                        movement = minLength[parentEdge.getIndex()]
                                + coordinate[u.index()] - coordinate[parentEdge.end.index()];
                    }

                }
                coordinate[currentIndex] += movement;
                subDepth++;
                node = childLists[currentIndex].head;
                while (node != null) {
                    // A whole subtree moves by the same amount as its root, so each child inherits
                    // the shift through pending.
                    pending[node.target] = movement;
                    stackBuffer[++size] = node.target;
                    node = node.next;
                }
            } else {
                // second visit: assign the post-order number
                visitCount[currentIndex]++;
                postOrder[currentIndex] = sweepCounter++;
                size--;
                --subDepth;
            }
        }
    }

    /**
     * checks whether a vertex lies outside the subtree below a given tree edge,
     * that is, on the side of the root
     *
     * @param e1 the tree edge
     * @param v  the vertex to check
     * @return true if the vertex is not within the subtree below the edge, false otherwise
     */
    private boolean leavesPathClear(Segment e1, GraphNode v) {
        // The root is never inside the subtree below a tree edge, so this is true exactly when v
        // is also outside it.
        return !blocksEdge(e1, v, root);
    }

    /**
     * checks whether a tree edge separates two vertices,
     * that is, whether exactly one of them lies within the subtree below the edge
     *
     * @param e the edge to check
     * @param u the first vertex
     * @param v the second vertex
     * @return true if the edge separates the vertices, false otherwise
     */
    private boolean blocksEdge(Segment e, GraphNode u, GraphNode v) {
        return overlaps(e.end.index(), e.start.index(), u.index(), v.index());
    }

    /**
     * decides whether exactly one of the vertices c and d lies within the subtree
     * of the lower one of the vertices a and b
     *
     * @param aIndex the index of the first vertex
     * @param bIndex the index of the second vertex
     * @param cIndex the index of the third vertex
     * @param dIndex the index of the fourth vertex
     * @return true if exactly one of c and d lies within that subtree, false otherwise
     */
    private boolean overlaps(int aIndex, int bIndex, int cIndex, int dIndex) {
        int low;
        int high;
        // Within a tree edge the child has the smaller post-order number, and its subtree occupies
        // the interval from its low number to its post-order number.
        if (postOrder[aIndex] > postOrder[bIndex]) {
            high = postOrder[bIndex];
            low = lowOrder[bIndex];
        } else {
            high = postOrder[aIndex];
            low = lowOrder[aIndex];
        }
        int c = postOrder[cIndex];
        int d = postOrder[dIndex];
        /* case c and d are both within the subtree */
        if (low <= c && low <= d && high >= c && high >= d) {
            return false;
        }
        /* case neither c nor d is within the subtree */
        if ((low > c || high < c) && (low > d || high < d)) {
            return false;
        }
        return true;
    }

    /**
     * Computes the path between two vertices and stores the edges on it.
     *
     * @param u   the vertex from which the path must be calculated
     * @param v   the vertex to which the path must be calculated
     * @param out the list of edges, on the path
     * @param dir the direction, that the information about the edges, should be stored into
     * @return the common ancestor of both vertices
     */
    private GraphNode collectPath(GraphNode u, GraphNode v, ArrayList out, boolean[] dir) {
        int i = u.index();
        int j = v.index();
        Segment e;
        backList.clear();
        while (depth[i] < depth[j]) {
            e = parentEdge[j];
            backList.add(e);
            // A flag set to true means the edge runs against the path direction from u to v, on
            // the u side and on the v side alike.
            dir[e.getIndex()] = e.end != v;
            j = (v = e.otherEnd(v)).index();
        }
        while (depth[i] > depth[j]) {
            e = parentEdge[i];
            out.add(e);
            dir[e.getIndex()] = e.start != u;
            i = (u = e.otherEnd(u)).index();
        }
        while (u != v) {
            e = parentEdge[i];
            out.add(e);
            dir[e.getIndex()] = e.start != u;
            i = (u = e.otherEnd(u)).index();
            e = parentEdge[j];
            backList.add(e);
            dir[e.getIndex()] = e.end != v;
            j = (v = e.otherEnd(v)).index();
        }
        // Edges from the v side were gathered going upward, so they are appended in reverse to
        // make the list read as one path from u through the common ancestor to v.
        for (int k = backList.size() - 1; k >= 0; k--) {
            out.add(backList.get(k));
        }
        return u;
    }

    /**
     * Checks the queue for a tree edge with negative slack.
     *
     * @return the edge that needs to be exchanged, or null if none is found
     */
    private Segment nextCandidate() {
        int i = 0;
        // The queue is scanned round-robin from where the previous call stopped, looking at most
        // at vertexCount entries; the queue must hold at least one edge.
        while (i++ < vertexCount) {
            if (queueHead == null) {
                queueHead = tightEdgeQueue.head;
            }
            Segment e = queueHead.edge;
            int index = queueHead.edgeIndex;
            queueHead = queueHead.next;
            if (cutValue[index] < 0) {
                return e;
            }
        }
        return null;
    }

    /**
     * computes the edge with the least slack that crosses the cut given by a tree edge
     * and can replace it in the tree
     *
     * @param leave the tree edge that is going to leave the tree
     * @return the edge that enters the tree in place of the leaving edge
     */
    private Segment minSlackEdge(Segment leave) {
        int targeted = -1;
        int least = Integer.MAX_VALUE;
        GraphNode u = leave.end;
        int i = leave.start.index();
        int j = u.index();
        int k = postOrder[j];
        int ms = postOrder[i] > k ? lowOrder[j] : lowOrder[i];
        int m = postOrder[i] > k ? k : postOrder[i];
        int c;
        int d;
        for (int index = edgeCount - 1; index >= 0; index--) {
            i = fromIndex[index];
            j = toIndex[index];
            c = postOrder[i];
            d = postOrder[j];
            // skip edges that do not cross the cut
            if (ms <= c && ms <= d && m >= c && m >= d || !(ms <= c && m >= c || ms <= d && m >= d)) {
                continue;
            }
            // k is the post-order number of the leaving edge's end. This keeps only edges whose
            // end lies on the other side of the cut from that node, so the entering edge crosses
            // the cut in the opposite direction to the leaving edge.
            if (ms <= k && ms <= d && m >= k && m >= d || !(ms <= k && m >= k || ms <= d && m >= d)) {
                continue;
            }
            //find least slack
            int slackval = coordinate[j] - coordinate[i] - minLength[index];
            // Strict comparison with a descending index keeps the highest index among edges of
            // equal slack.
            if (least > slackval) {
                least = slackval;
                targeted = index;
            }
        }
        return edgeList[targeted];
    }

    /**
     * restructures the tight tree according to an alternative tree by adding a
     * given (unused) edge and removing a given (tree) edge
     *
     * @param leave the tree edge that will leave the tree
     * @param enter the non-tree edge that will enter the tree
     */
    private void exchangeEdges(Segment leave, Segment enter) {
        scratchList.clear();
        int leaveIndex = leave.getIndex();
        int enterIndex = enter.getIndex();
        GraphNode u = enter.start;
        GraphNode v = enter.end;
        GraphNode oldhead;
        GraphNode w;
        // The end of the entering edge outside the subtree below the leaving edge becomes oldhead.
        // Its direction flag uses the same sense as collectPath: true when the edge runs against
        // the cycle from w to oldhead and back to w.
        if (leavesPathClear(leave, v)) {
            w = u;
            oldhead = v;
            direction[enterIndex] = true;
        } else {
            w = v;
            oldhead = u;
            direction[enterIndex] = false;
        }
        GraphNode ancestor = collectPath(w, oldhead, scratchList, direction);
        Segment additionlink = enter;
        boolean adjust = true;
        int baseSlack = cutValue[leaveIndex];
        boolean leaveDir = direction[leaveIndex];
        Segment e;
        int ei;
        int parentIndex = w.index();
        for (int i = 0; i < scratchList.size(); i++) {
            e = (Segment) scratchList.get(i);
            ei = e.getIndex();
            // Every edge on the cycle closed by the entering edge changes slack by the leaving
            // edge's slack, with the sign given by whether it runs the same way round the cycle as
            // the leaving edge; the leaving edge itself ends at zero.
            cutValue[ei] = direction[ei] == leaveDir
                    ? cutValue[ei] - baseSlack : cutValue[ei] + baseSlack;
            // The path from w starts inside the subtree below the leaving edge and passes that
            // edge before reaching the ancestor, so the parent links from w up to the leaving edge
            // are reversed, starting with the entering edge.
            if (adjust) {
                // reverse the parent links along the path up to the leaving edge
                parentEdge[parentIndex] = additionlink;
                int previousIndex = parentIndex;
                parentIndex = (w = e.otherEnd(w)).index();
                Node2 tn = forwardNodes[ei];
                // The edge's list node moves from the upper node's child list to the lower one's,
                // because the edge now points down the other way; the leaving edge's node is
                // removed and not appended again.
                childLists[parentIndex].remove(tn);
                if (e != leave) {
                    childLists[previousIndex].append(tn);
                    additionlink = e;
                    tn.target = parentIndex;
                    continue;
                }
                adjust = false;
            }
        }
        // adjust edge tight flags & queue order
        cutValue[enterIndex] = direction[leaveIndex] == direction[enterIndex]
                ? -baseSlack : baseSlack;
        tightFlag[leaveIndex] = false;
        tightFlag[enterIndex] = true;
        tightEdgeQueue.remove(backNodes[leaveIndex]);
        tightEdgeQueue.append(backNodes[enterIndex]);
        // add entering edge
        parentIndex = ancestor.index();
        Node2 tn = forwardNodes[enterIndex];
        if (leavesPathClear(leave, u)) {
            tn.target = v.index();
            childLists[u.index()].append(tn);
            // The node hung below the entering edge is passed as parent, so the resweep shifts its
            // whole subtree until the entering edge is tight. Reusing the ancestor's low number
            // and depth keeps the renumbered subtree within the same post-order interval as
            // before.
            traverseFrom(ancestor, v, lowOrder[parentIndex], depth[parentIndex]);
        } else {
            tn.target = u.index();
            childLists[v.index()].append(tn);
            traverseFrom(ancestor, u, lowOrder[parentIndex], depth[parentIndex]);
        }
    }

    /**
     * computes the width of the layout (highest coordinate minus lowest coordinate plus one)
     * - it ensures that the resulting lowest coordinate is zero.
     *
     * @return int width of graph
     */
    private int computeWidth() {
        int i;
        int max = -2147483647;
        int j = Integer.MAX_VALUE;
        int l = 0;
        for (; l < coordinate.length; l++) {
            if ((i = coordinate[l]) < j) {
                j = i;
            }
            if (i > max) {
                max = i;
            }
        }
        //lowest coordinate must be zero ensure this:
        if (j != 0) {
            for (l = 0; l < coordinate.length; l++) {
                coordinate[l] = coordinate[l] - j;
            }
            // Coordinates -3, 2 and 5 become 0, 5 and 8, so the width is 9.
            max = max - j;
        }
        return max + 1;
    }

    /**
     * doubly linked list node that refers to an edge
     */
    private static final class Node2 {
        public Node2 next;
        public Node2 prev;
        public final int edgeIndex;
        /**
         * Index of the child vertex while this node is in a child list.
         */
        public int target;
        public final Segment edge;

        Node2(int edgeIndex, Segment edge) {
            this.edgeIndex = edgeIndex;
            this.edge = edge;
        }
    }

    /**
     * doubly linked list of edge nodes
     */
    private static final class NodeList2 {
        public Node2 head;
        public Node2 tail;

        /**
         * Links are reset, so a node is in at most one list at a time.
         */
        public final void append(Node2 obj) {
            obj.prev = null;
            obj.next = null;
            if (tail == null) {
                tail = obj;
                head = obj;
                return;
            }
            tail.next = obj;
            obj.prev = tail;
            tail = obj;
        }

        /**
         * The node must currently be in this list; its own links are left unchanged.
         */
        public final void remove(Node2 obj) {
            if (obj != head) {
                obj.prev.next = obj.next;
            } else {
                head = obj.next;
            }
            if (obj != tail) {
                obj.next.prev = obj.prev;
                return;
            }
            tail = obj.prev;
        }
    }
}
