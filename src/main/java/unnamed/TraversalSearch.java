package unnamed;

/**
 * Performs a depth-first traversal of a graph, keeping track of visited vertices.
 * Cycles in the graph are handled.
 */
public class TraversalSearch {
    
    /**
     * Holds visitingMark while a vertex is on the search stack, doneMark once its edges are
     * exhausted, and null for unreached vertices. It is set only during traverseFrom and is null
     * afterwards.
     */
    public NodeMap vertexMarks;
    /**
     * Not created when directed is set. Edges are marked with setEnabled as they are followed,
     * and edges for which isFixed holds are skipped.
     */
    private PropertyAccessor edgeMarks;
    /**
     * Counts vertices entered in one traversal, starting at 1, and is pushed with each vertex.
     */
    private int visitIndex;
    private int finishCount;
    
    /** Mark for vertices whose visit is in progress */
    public static final Object visitingMark = new Object();
    
    /** Mark for vertices whose visit is complete */
    public static final Object doneMark = new Object();
    
    /**
     * Whether the traversal continues from every vertex not reached from the start vertex.
     */
    public boolean fullTraversal;
    
    /**
     * When set, edges are followed to their end vertex without using edge marks.
     */
    public boolean directed;
    
    /**
     * Creates TraversalSearch with full traversal turned on
     */
    public TraversalSearch() {
        directed = false;
        fullTraversal = true;
    }
    
    /**
     * Starts the traversal at the first vertex of the graph; does nothing for an empty graph.
     */
    public final void traverse(Graph2 graph) {
        if (graph.nodeCount() == 0)
            return;
        final GraphNode rootVertex = graph.firstNode();
        traverseFrom(graph, rootVertex);
    }
    
    /**
     * Starts the traversal at the specified vertex. With full traversal on, every vertex
     * not reached from it becomes a new root, announced by onNewRoot().
     */
    public final void traverseFrom(Graph2 graph, GraphNode startVertex) {
        // A null start touches no maps and calls no callbacks, even with full traversal on.
        if (startVertex == null) {
            return;
        }
        
        vertexMarks = graph.createNodeMap();
        if (directed == false) {
            edgeMarks  = graph.createEdgeMap();
        }
        visitIndex = 0;
        finishCount  = 0;
        // Initial capacity only; the stack grows on demand. For example, 10 edges give 13 slots,
        // and more than 56 edges give 60.
        int stackSize = Math.min(60, graph.edgeCount() + 3);
        SearchStack searchStack = new SearchStack(stackSize);
        
        // The finally block disposes the maps even when a callback throws.
        try {
            runSearch(searchStack, startVertex);
            if (fullTraversal) {
                for (VertexIterator vertices = graph.nodes(); vertices.hasCurrent(); vertices.advance()) {
                    GraphNode vertex = vertices.current();
                    // Vertices reached from earlier roots are already marked, so no vertex is
                    // entered twice.
                    if (vertexMarks.get(vertex) == null) {
                        onNewRoot();
                        runSearch(searchStack, vertex);
                    }
                }
            }
        }
        finally {
            graph.disposeNodeMap(vertexMarks);
            this.vertexMarks = null;

            if (directed == false) {
                graph.disposeEdgeMap(edgeMarks);
                this.edgeMarks = null;
            }
        }
    }
    
    /**
     * Holds only the state of the vertex being processed; every stacked vertex keeps its own state
     * in the SearchStack.
     */
    private final byte[] stateBuf = new byte[1];
    
    /**
     * Returns the next edge of the vertex to follow; state[0] records which edge list
     * of the vertex is being walked.
     */
    private final Segment nextEdge(GraphNode currentVertex, Segment currentEdge, byte[] state) {
        Segment nextEdge;
        
        // States: 0 nothing walked yet, 1 allEdgeIterator via nextOut in directed mode, 2 the same
        // list otherwise, 3 inHead via nextIn. Null means no edges are left.
        switch (state[0]) {
        case 1:
            nextEdge = currentEdge.nextOut;
            break;
            
        case 2:
            // Switching lists within the same call means a null return only ever marks the true
            // end.
            if ((nextEdge = currentEdge.nextOut) == null) {
                nextEdge = currentVertex.inHead;
                state[0] = 3;
            }
            break;
            
        case 3:
            nextEdge = currentEdge.nextIn;
            break;
            
        case 0:
            if (directed) {
                state[0] = 1;
                nextEdge = currentVertex.outHead;
            }
            else
            if ((nextEdge = currentVertex.outHead) == null) {
                nextEdge = currentVertex.inHead;
                state[0] = 3;
            }
            else {
                state[0] = 2;
            }
            break;
            
        default:
            throw new InternalError();
        }
        
        return nextEdge;
    }
    
    private final void runSearch(SearchStack searchStack, GraphNode startVertex) {
        stateBuf[0] = 0;
        GraphNode currentVertex = startVertex;
        vertexMarks.set(currentVertex, visitingMark);
        ++visitIndex;
        // Called after the mark is set, so the vertex already reads as visiting.
        onVertexEntered(currentVertex);
        Segment currentEdge = nextEdge(currentVertex, null, stateBuf);
        // The stack top always holds the current vertex and the next edge to try from it.
        searchStack.push(currentVertex, currentEdge, stateBuf[0], visitIndex);
        
        while (!searchStack.isEmpty()) {
            currentEdge = searchStack.currentEdge();
            stateBuf[0] = searchStack.currentState();
            while (currentEdge != null) {
                if (!directed && edgeMarks.isFixed(currentEdge)) {
                    currentEdge = nextEdge(currentVertex, currentEdge, stateBuf);
                    searchStack.setTop(currentEdge, stateBuf[0]);
                    continue;
                }
                
                GraphNode nextVertex;
                if (!directed) {
                    edgeMarks.setEnabled(currentEdge, true);
                    nextVertex = currentEdge.otherEnd(currentVertex);
                }
                else {
                    nextVertex = currentEdge.end;
                }

                // Vertices marked visiting or done give non-tree edges, which is what keeps cycles
                // from looping.
                if (vertexMarks.get(nextVertex) == null) {
                    onEdgeExamined(currentEdge, nextVertex, true);
                    vertexMarks.set(nextVertex, visitingMark);
                    currentVertex = nextVertex;
                    ++visitIndex;
                    onVertexEntered(currentVertex);
                    stateBuf[0] = 0;
                    currentEdge = nextEdge(currentVertex, null, stateBuf);
                    // The parent's entry still holds the edge just followed; it moves past that
                    // edge only once this vertex finishes.
                    searchStack.push(currentVertex, currentEdge, stateBuf[0], visitIndex);
                }
                else {
                    onEdgeExamined(currentEdge, nextVertex, false);
                    currentEdge = nextEdge(currentVertex, currentEdge, stateBuf);
                    searchStack.setTop(currentEdge, stateBuf[0]);
                }
            }
            
            ++finishCount;
            vertexMarks.set(currentVertex, doneMark);
            searchStack.pop();
            
            if (!searchStack.isEmpty()) {
                currentEdge = searchStack.currentEdge();
                currentVertex = searchStack.currentVertex();
                stateBuf[0] = searchStack.currentState();
                // Advance the parent past the tree edge that led to the finished vertex.
                currentEdge = nextEdge(currentVertex, currentEdge, stateBuf);
                searchStack.setTop(currentEdge, stateBuf[0]);
            }
        }
    }
    
    /** Default method for subclasses. Called just after visiting a vertex */
    public void onVertexEntered(GraphNode vertex) {}

    /** Default method for subclasses. Called for each segment examined */
    public void onEdgeExamined(Segment edge, GraphNode otherVertex, boolean tree) {}

    /** Called when a new root of the traversal is encountered */
    public void onNewRoot() {}

    private static final class SearchStack {

        SearchStack(int estimatedUsage) {
            indices  = new int    [estimatedUsage];
            edges    = new Segment[estimatedUsage];
            states   = new byte   [estimatedUsage];
            vertices = new GraphNode[estimatedUsage];
        }
    
        boolean isEmpty() {
            return top < 0;
        }

        void pop() {
            --top;
        }

        GraphNode currentVertex() {
            return vertices[top];
        }

        Segment currentEdge() {
            return edges[top];
        }

        byte currentState() {
            return states[top];
        }

        int push(GraphNode vertex, Segment edge, byte state, int index) {
            ++top;

            if (top == vertices.length) {
                // All four arrays grow together to keep entries aligned; with 60 slots, the 61st
                // push grows them to 122.
                int newLength = (top + 1) * 2;

                GraphNode[] newVertices = new GraphNode[newLength];
                System.arraycopy(vertices, 0, newVertices, 0, vertices.length);
                vertices = newVertices;

                Segment[] newEdges = new Segment[newLength];
                System.arraycopy(edges, 0, newEdges, 0, edges.length);
                edges = newEdges;
                
                int[] newIndices = new int[newLength];
                System.arraycopy(indices, 0, newIndices, 0, indices.length);
                indices = newIndices;

                byte[] newStates = new byte[newLength];
                System.arraycopy(states, 0, newStates, 0, states.length);
                states = newStates;
            }

            vertices[top] = vertex;
            edges[top]    = edge;
            states[top]   = state;
            indices[top]  = index;
            
            return index;
        }

        void setTop(Segment edge, byte state) {
            edges[top] = edge;
            states[top] = state;
        }

        private int top = -1;
        private GraphNode[] vertices;
        private Segment[] edges;
        private int[] indices;
        private byte[] states;
    }
}
