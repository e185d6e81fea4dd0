/*
 * An edge record holding its end nodes, its owner graph, its index, and previous/next links for
 * the owner's incoming and outgoing lists. The constructor leaves linking to the graph's
 * insertEdge.
 */
package unnamed;

public final class Segment extends IndexedNode {

	/**
	 * Clears only the four list links, leaving start, end and owner intact.
	 */
	public final void unlink() {
		prevIn = null;
		prevOut = null;
		nextIn = null;
		nextOut = null;
	}

	public final void reset(Graph2 g, GraphNode s, GraphNode e, int n) {
		allocateSlots(n);
		owner = g;
		start = s;
		end = e;
	}

	public Segment(Graph2 g, GraphNode s, Segment sp, GraphNode e, Segment tp, int i, int n) {
		g.insertEdge(this, s, sp, e, tp, i, n);
	}

	public final int getIndex() {
		// The index can be stale; the owner renumbers all edges only when indicesDirty is set.
		if (owner.indicesDirty) owner.reindexEdges();
		return index;
	}

	public final GraphNode otherEnd(GraphNode v) {
		// Returns start for any node that is not start, including nodes that are not endpoints.
		return start == v ? end : start;
	}

	public final boolean isDegenerate() {
		return start == end;
	}

	public final String toString() {
		return start + " -> " + end;
	}

	public GraphNode start;
	public GraphNode end;
	public Segment nextOut;
	public Segment nextIn;
	public Segment prevOut;
	public Segment prevIn;
	public int index;
	public Graph2 owner;
}
