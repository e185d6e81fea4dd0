package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A vertex/node implementation.
 */
public final class GraphNode extends IndexedNode {
	public int index;

	/**
	 * Outgoing edges form a doubly linked list: nextOut links toward the tail and prevOut links
	 * toward the head. outCount holds its length.
	 */
	public Segment outHead;

	public Segment outTail;

	public int outCount;

	/**
	 * Incoming edges form a second list, linked forward by nextIn and backward by prevIn.
	 */
	public Segment inHead;

	public Segment inTail;

	public int inCount;
	public Graph2 graph;

	/**
	 * @param graph
	 *            the graph this node is registered with
	 */
	public GraphNode(Graph2 graph) {
		super();
		graph.registerNode(this);
	}

	/**
	 * Returns the degree of the node.
	 * 
	 * @return the degree of the node
	 */
	public final int degree() {
		return outCount + inCount;
	}

	/**
	 * Returns the index of this node.
	 * 
	 * @return the index of this node
	 */
	public final int getIndex() {
		// Indices are recomputed lazily. While the graph flags them dirty, the first read calls
		// reindexNodes before returning index.
		if (graph.nodeIndicesDirty) {
			graph.reindexNodes();
		}
		return index;
	}

	public final int index() {
		return getIndex();
	}

	public final KeyIterator outEdges() {
		return outEdgeIterator();
	}

	public final KeyIterator inEdges() {
		return inEdgeIterator();
	}

	public final KeyIterator edges() {
		return allEdgeIterator();
	}

	public final VertexIterator predecessors() {
		return inNeighbors();
	}

	public final VertexIterator successors() {
		return outNeighbors();
	}

	/**
	 * Returns an iterator for all edges that are incident to this vertex:
	 * first the outgoing edges, then the incoming ones.
	 * 
	 * @return an iterator for all edges that are incident to this vertex
	 */
	public final KeyIterator allEdgeIterator() {
		// getResult() and current() only return the current edge, and advance() moves on. Callers must
		// check hasNext() first, because advancing past the end dereferences null.
		return new KeyIterator() {
			public boolean inHeadPhase;

			public Segment current;

			{
				// Going through reset() means a node without outgoing edges starts directly in the
				// incoming phase.
				reset();
			}

			public final void advance() {
				if (!inHeadPhase) {
					// After the last outgoing edge the iterator switches to the incoming list
					// once, and inHeadPhase keeps it there.
					current = current.nextOut;
					if (current == null) {
						current = inHead;
						inHeadPhase = true;
					}
				} else {
					current = current.nextIn;
				}
			}

			public final void reset() {
				current = outHead;
				inHeadPhase = current == null;
				if (inHeadPhase) {
					current = inHead;
				}
			}

			public final boolean hasNext() {
				return current != null;
			}

			public Object getResult() {
				return current;
			}

			public final Segment current() {
				return current;
			}
		};
	}

	/**
	 * Returns an iterator that contains all incoming edges.
	 * 
	 * @return an iterator that contains all incoming edges
	 */
	public final KeyIterator inEdgeIterator() {
		return new KeyIterator() {
			public Segment current = inHead;

			public final boolean hasNext() {
				return current != null;
			}

			public final void advance() {
				current = current.nextIn;
			}

			public final void reset() {
				current = inHead;
			}

			public Object getResult() {
				return current;
			}

			public final Segment current() {
				return current;
			}
		};
	}

	/**
	 * Returns an iterator that traverses all outgoing edges of this vertex.
	 * 
	 * @return an iterator that traverses all outgoing edges of this vertex
	 */
	public final KeyIterator outEdgeIterator() {
		return new KeyIterator() {
			public Segment current = outHead;

			public final boolean hasNext() {
				return current != null;
			}

			public final void advance() {
				current = current.nextOut;
			}

			public final void reset() {
				current = outHead;
			}

			public Object getResult() {
				return current;
			}

			public final Segment current() {
				return current;
			}
		};
	}

	/**
	 * Returns an iterator which iterates over the neighbors of this vertex. A neighbor
	 * connected to this vertex by several edges appears several times.
	 * 
	 * @return an iterator which iterates over the neighbors of this vertex
	 */
	public final VertexIterator neighbors() {
		return new NeighborView();
	}

	/**
	 * Returns an iterator which iterates over the predecessors of this vertex. A predecessor
	 * connected to this vertex by several edges appears several times.
	 * 
	 * @return an iterator which iterates over the predecessors of this vertex
	 */
	public final VertexIterator inNeighbors() {
		return new InNeighborView();
	}

	/**
	 * Returns an iterator which iterates over the successors of this vertex. A successor
	 * connected to this vertex by several edges appears several times.
	 * 
	 * @return an iterator which iterates over the successors of this vertex
	 */
	public final VertexIterator outNeighbors() {
		return new OutNeighborView();
	}

	/**
	 * Looks for an edge connecting this vertex to the specified other vertex.
	 * 
	 * @param target
	 *            the destination of the edge to be returned
	 * @return an edge from this vertex to the specified other vertex and <code>null</code>
	 *         if such an edge doesn't exist
	 * @see #findEdgeFrom(GraphNode)
	 */
	public final Segment findEdgeTo(GraphNode target) {
		// Scans whichever list is shorter. With outCount 5 and target.inCount 2, the target's two
		// incoming edges are scanned. On a tie this list is scanned, and the callee's mirror test
		// fails, so the two methods never call each other back.
		if (target.inCount < outCount) {
			return target.findEdgeFrom(this);
		}
		for (Segment a = outHead; a != null; a = a.nextOut) {
			if (a.end == (target)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Looks for an edge connecting the specified other vertex to this vertex.
	 * 
	 * @param source
	 *            the origin of the edge to be returned
	 * @return an edge from the specified other vertex to this vertex and
	 *         <code>null</code> if such an edge doesn't exist
	 * @see #findEdgeTo(GraphNode)
	 */
	public final Segment findEdgeFrom(GraphNode source) {
		if (source.outCount < inCount) {
			return source.findEdgeTo(this);
		}
		for (Segment a = inHead; a != null; a = a.nextIn) {
			if (a.start == source) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Sorts the incoming edges of this vertex with the given comparator.
	 * 
	 * @param er
	 *            the comparator that defines the order
	 */
	public final void sortInEdges(Comparator er) {
		// The two-edge path with a comparator swaps in place and needs no array. A null comparator
		// always goes through Arrays.sort, which then uses natural ordering.
		if (inCount > 1) {
			sortInEdgeArray(er, inCount <= 2 && er != null ? null
					: new Segment[inCount]);
		}
	}

	/**
	 * Sorts the outgoing edges of this vertex with the given comparator.
	 * 
	 * @param er
	 *            the comparator that defines the order
	 */
	public final void sortOutEdges(Comparator er) {
		if (outCount > 1) {
			sortOutEdgeArray(er, outCount <= 2 && er != null ? null
					: new Segment[outCount]);
		}
	}

	/**
	 * Returns a string representation of this vertex.
	 * 
	 * @return a string representation of this vertex
	 */
	public final String toString() {
		// Checks graph first because getIndex dereferences it.
		return graph != null ? "node index:" + getIndex() : "node without a graph";
	}

	public final void attachToGraph(Graph2 graph, int index) {
		allocateSlots(index);
		this.graph = graph;
	}

	/* #############################
	 *      Edge list manipulation
	 * #############################*/

	public final void addOutEdge(Segment a) {
		a.prevOut = outTail;
		a.nextOut = null;
		if (outTail != null) {
			outTail.nextOut = a;
		} else {
			outHead = a;
		}
		outTail = a;
		++outCount;
	}

	private void prependOutEdge(Segment a) {
		a.nextOut = outHead;
		a.prevOut = null;
		if (outHead != null) {
			outHead.prevOut = a;
		} else {
			outTail = a;
		}
		outHead = a;
		++outCount;
	}

	// i == 0 inserts a after c, any other value inserts it before c
	public final void insertOutEdge(Segment a, Segment c, int i) {
		if (i == 0) {
			if (c == null) {
				addOutEdge(a);
				return;
			}
			if (c == outTail) {
				addOutEdge(a);
				return;
			}

			// Reached only when c is not in the list: the list is empty, so a becomes its only
			// edge.
			if (outTail == null) {
				a.prevOut = null;
				a.nextOut = null;
				outTail = a;
				outHead = a;
			} else {
				// Splices a between c and its successor d. d is not null because c is not the
				// tail.
				Segment d = c.nextOut;
				c.nextOut = a;
				a.nextOut = d;
				d.prevOut = a;
				a.prevOut = c;
			}
		} else {
			if (c == null) {
				addOutEdge(a);
				return;
			}
			if (c == outHead) {
				prependOutEdge(a);
				return;
			}

			if (outTail == null) {
				a.prevOut = null;
				a.nextOut = null;
				outTail = a;
				outHead = a;
			} else {
				// d is c's predecessor, not null because c is not the head.
				Segment d = c.prevOut;
				c.prevOut = a;
				a.prevOut = d;
				d.nextOut = a;
				a.nextOut = c;
			}
		}
		// Count update shared by both splice branches. The early returns are counted inside
		// addOutEdge and prependOutEdge.
		++outCount;
	}

	public final void addInEdge(Segment a) {
		a.prevIn = inTail;
		a.nextIn = null;
		if (inTail != null) {
			inTail.nextIn = a;
		} else {
			inHead = a;
		}
		inTail = a;
		++inCount;
	}

	private void prependInEdge(Segment a) {
		a.nextIn = inHead;
		a.prevIn = null;
		if (inHead != null) {
			inHead.prevIn = a;
		} else {
			inTail = a;
		}
		inHead = a;
		++inCount;
	}

	// i == 0 inserts a after c, any other value inserts it before c
	public final void insertInEdge(Segment a, Segment c, int i) {
		// Mirrors insertOutEdge, with nextIn as the forward link and prevIn as the backward link.
		if (i == 0) {
			if (c == null) {
				addInEdge(a);
				return;
			}
			if (c == inTail) {
				addInEdge(a);
				return;
			}
			if (inTail == null) {
				a.prevIn = null;
				a.nextIn = null;
				inTail = a;
				inHead = a;
			} else {
				Segment d = c.nextIn;
				c.nextIn = a;
				a.nextIn = d;
				d.prevIn = a;
				a.prevIn = c;
			}
		} else {
			if (c == null) {
				addInEdge(a);
				return;
			}
			if (c == inHead) {
				prependInEdge(a);
				return;
			}

			if (inTail == null) {
				a.prevIn = null;
				a.nextIn = null;
				inTail = a;
				inHead = a;
			} else {
				Segment d = c.prevIn;
				c.prevIn = a;
				a.prevIn = d;
				d.nextIn = a;
				a.nextIn = c;
			}
		}
		++inCount;
	}

	/**
	 * a must be in this node's outgoing list. Its own links are left unchanged.
	 */
	public final void removeOutEdge(Segment a) {
		if (a != outHead) {
			a.prevOut.nextOut = a.nextOut;
		} else {
			outHead = a.nextOut;
		}
		if (a != outTail) {
			a.nextOut.prevOut = a.prevOut;
		} else {
			outTail = a.prevOut;
		}
		--outCount;
	}

	public final void removeInEdge(Segment a) {
		if (a != inHead) {
			a.prevIn.nextIn = a.nextIn;
		} else {
			inHead = a.nextIn;
		}
		if (a != inTail) {
			a.nextIn.prevIn = a.prevIn;
		} else {
			inTail = a.prevIn;
		}
		--inCount;
	}

	/**
	 * Only drops the heads, tails and counts. The edges keep their links to one another.
	 */
	public final void clearEdges() {
		outHead = null;
		outTail = null;
		inHead = null;
		inTail = null;
		inCount = 0;
		outCount = 0;
	}

	/* #############################
	 *     Neighbor traversal
	 * #############################*/

	/**
	 * Walks the outgoing edges; currentEdge is the edge the cursor stands on.
	 */
	abstract class OutNeighborBase {
		public Segment currentEdge = outHead;

		public final boolean isReady() {
			return currentEdge != null;
		}

		public final void start() {
			currentEdge = currentEdge.nextOut;
		}

		public final void stop() {
			currentEdge = outHead;
		}
	}

	/**
	 * Walks the incoming edges.
	 */
	abstract class InNeighborBase {
		public Segment currentEdge = inHead;

		public final boolean isReady() {
			return currentEdge != null;
		}

		public final void start() {
			currentEdge = currentEdge.nextIn;
		}

		public final void stop() {
			currentEdge = inHead;
		}
	}

	/**
	 * Walks the outgoing edges, then the incoming ones.
	 */
	abstract class NeighborBase {
		public Segment currentEdge;

		public boolean inPhase;

		NeighborBase() {
			stop();
		}

		public final boolean isReady() {
			return currentEdge != null;
		}

		public final void start() {
			if (!inPhase) {
				currentEdge = currentEdge.nextOut;
				if (currentEdge == null) {
					currentEdge = inHead;
					inPhase = true;
				}
			} else {
				currentEdge = currentEdge.nextIn;
			}
		}

		public final void stop() {
			currentEdge = outHead;
			inPhase = currentEdge == null;
			if (inPhase) {
				currentEdge = inHead;
			}
		}
	}

	final class OutNeighborView extends OutNeighborBase implements VertexIterator {
		public OutNeighborView() {
			super();
		}

		public final Object getResult() {
			return currentEdge.end;
		}

		public final GraphNode current() {
			return currentEdge.end;
		}
	}

	final class InNeighborView extends InNeighborBase implements VertexIterator {
		public InNeighborView() {
			super();
		}

		public final Object getResult() {
			return currentEdge.start;
		}

		public final GraphNode current() {
			return currentEdge.start;
		}
	}

	/**
	 * Uses otherEnd() so each incident edge yields the vertex at its other end.
	 */
	final class NeighborView extends NeighborBase implements VertexIterator {
		public NeighborView() {
			super();
		}

		public final Object getResult() {
			return currentEdge.otherEnd(GraphNode.this);
		}

		public final GraphNode current() {
			return currentEdge.otherEnd(GraphNode.this);
		}
	}

	/**
	 * a needs room for outCount entries, except in the two-edge case with a comparator, where it
	 * may be null.
	 */
	public final void sortOutEdgeArray(Comparator comparator, Segment[] a) {
		if (outCount < 2) {
			return;
		}
		if (outCount == 2 && comparator != null) {
			Segment d;
			Segment c;

			// Two edges x, y with compare(x, y) > 0 become y, x by swapping head and tail and
			// relinking both.
			if (comparator.compare(outHead, outTail) > 0) {
				d = outHead;
				c = outHead = outTail;
				outTail = d;
				d.prevOut = c;
				c.nextOut = d;
				outHead.prevOut = outTail.nextOut = null;
			}
			return;
		}

		int i = 0;
		for (Segment a1 = outHead; a1 != null; a1 = a1.nextOut) {
			a[i++] = a1;
		}
		// Arrays.sort on objects is stable, so edges that compare equal keep their previous order.
		Arrays.sort(a, 0, outCount, comparator);
		Segment b;
		// Rebuilds both link directions from the sorted array. The new head gets no prevOut and
		// the tail gets no nextOut.
		Segment c = b = a[0];
		c.prevOut = null;
		for (i = 1; i < outCount; i++) {
			c = a[i];
			c.prevOut = b;
			b = b.nextOut = c;
		}
		c.nextOut = null;
		outHead = a[0];
		outTail = c;
	}

	/**
	 * Same as sortOutEdgeArray, applied to the incoming list through nextIn and prevIn.
	 */
	public final void sortInEdgeArray(final Comparator comparator, Segment[] a) {
		if (inCount < 2) {
			return;
		}
		if (inCount == 2 && comparator != null) {
			Segment d;
			Segment c;

			if (comparator.compare(inHead, inTail) > 0) {
				d = inHead;
				c = inHead = inTail;
				inTail = d;
				d.prevIn = c;
				c.nextIn = d;
				inHead.prevIn = inTail.nextIn = null;
			}
			return;
		}

		int i = 0;
		for (Segment a1 = inHead; a1 != null; a1 = a1.nextIn) {
			a[i++] = a1;
		}
		Arrays.sort(a, 0, inCount, comparator);
		Segment b;
		Segment c = b = a[0];
		c.prevIn = null;
		for (i = 1; i < inCount; i++) {
			c = a[i];
			c.prevIn = b;
			b = b.nextIn = c;
		}
		c.nextIn = null;
		inHead = a[0];
		inTail = c;
	}
}
