package unnamed;

import java.util.Comparator;
import java.util.HashMap;

/**
 * The base graph of the layout engine: the chains of nodes (GraphNode) and edges (Segment), their
 * indices, and the slot arrays that the node and edge maps keep in them. Indices are renumbered
 * lazily after a removal (nodeIndicesDirty / indicesDirty).
 */
public class Graph2 {
	public final IndexOwner nodeChain = new IndexOwner();

	public final IndexOwner edgeChain = new IndexOwner();

	public final IndexPool nodePool = new IndexPool(8, 8);

	public final IndexPool edgePool = new IndexPool(8, 8);

	private final HashMap providers = new HashMap();

	public boolean nodeIndicesDirty;

	public boolean indicesDirty;

	/* ---- structure ---- */

	public final void registerNode(GraphNode v) {
		v.attachToGraph(this, nodePool.capacity);
		v.index = nodeChain.size;
		nodeChain.add(v);
	}

	public final void insertEdge(Segment e, GraphNode s, Segment sp, GraphNode t, Segment tp, int d1, int d2) {
		e.reset(this, s, t, edgePool.capacity);
		s.insertOutEdge(e, sp, d1);
		t.insertInEdge(e, tp, d2);
		e.index = edgeChain.size;
		edgeChain.add(e);
	}

	public GraphNode createNode() {
		return new GraphNode(this);
	}

	public final GraphNode createVertex() {
		return createNode();
	}

	public Segment createEdge(GraphNode s, GraphNode t) {
		return new Segment(this, s, null, t, null, 0, 0);
	}

	public final Segment addEdge(GraphNode s, GraphNode t) {
		return createEdge(s, t);
	}

	/** Creates an edge from s to t, placed after (d = 0) or before sp in s's out list and tp in t's in list. */
	public final Segment createEdge(GraphNode s, Segment sp, GraphNode t, Segment tp, int d1, int d2) {
		return new Segment(this, s, sp, t, tp, d1, d2);
	}

	public void removeEdge(Segment e) {
		if (e.owner != this) {
			return;
		}
		e.start.removeOutEdge(e);
		e.end.removeInEdge(e);
		edgeChain.remove(e);
		e.owner = null;
		indicesDirty = true;
	}

	public void removeNode(GraphNode v) {
		while (v.outHead != null) {
			removeEdge(v.outHead);
		}
		while (v.inHead != null) {
			removeEdge(v.inHead);
		}
		nodeChain.remove(v);
		v.graph = null;
		nodeIndicesDirty = true;
	}

	public final void removeVertex(GraphNode v) {
		removeNode(v);
	}

	public void reinsertNode(GraphNode v) {
		v.graph = this;
		v.clearEdges();
		nodeChain.add(v);
		nodeIndicesDirty = true;
	}

	public void reinsertEdge(Segment e) {
		e.unlink();
		e.owner = this;
		e.start.addOutEdge(e);
		e.end.addInEdge(e);
		edgeChain.add(e);
		indicesDirty = true;
	}

	/** Turns e around: its source becomes its target. */
	public final void reverseEdge(Segment e) {
		e.start.removeOutEdge(e);
		e.end.removeInEdge(e);
		GraphNode s = e.start;
		e.start = e.end;
		e.end = s;
		e.unlink();
		e.start.addOutEdge(e);
		e.end.addInEdge(e);
	}

	/** Moves e to new end points, keeping its data. */
	public final void changeEdge(Segment e, GraphNode s, GraphNode t) {
		e.start.removeOutEdge(e);
		e.end.removeInEdge(e);
		e.start = s;
		e.end = t;
		e.unlink();
		s.addOutEdge(e);
		t.addInEdge(e);
	}

	public final boolean contains(GraphNode v) {
		return v != null && v.graph == this;
	}

	public final boolean contains(Segment e) {
		return e != null && e.owner == this;
	}

	public final void reindexNodes() {
		int i = 0;
		for (IndexedNode x = nodeChain.head; x != null; x = x.next) {
			((GraphNode) x).index = i++;
		}
		nodeIndicesDirty = false;
	}

	public final void reindexEdges() {
		int i = 0;
		for (IndexedNode x = edgeChain.head; x != null; x = x.next) {
			((Segment) x).index = i++;
		}
		indicesDirty = false;
	}

	public final int nodeCount() {
		return nodeChain.size;
	}

	public final int getNodeCount() {
		return nodeChain.size;
	}

	public final int edgeCount() {
		return edgeChain.size;
	}

	public final int getEdgeCount() {
		return edgeChain.size;
	}

	/** One more than the highest edge index. */
	public final int edgeCapacity() {
		return edgeChain.size;
	}

	public final int indexCount() {
		return nodeChain.size;
	}

	public final boolean isEmpty() {
		return nodeChain.size == 0;
	}

	public final GraphNode firstNode() {
		return (GraphNode) nodeChain.head;
	}

	public final GraphNode anyNode() {
		return (GraphNode) nodeChain.head;
	}

	public final GraphNode getRoot() {
		return (GraphNode) nodeChain.head;
	}

	public final GraphNode[] nodeArray() {
		GraphNode[] a = new GraphNode[nodeChain.size];
		int i = 0;
		for (IndexedNode x = nodeChain.head; x != null; x = x.next) {
			a[i++] = (GraphNode) x;
		}
		return a;
	}

	public final Segment[] edgeArray() {
		Segment[] a = new Segment[edgeChain.size];
		int i = 0;
		for (IndexedNode x = edgeChain.head; x != null; x = x.next) {
			a[i++] = (Segment) x;
		}
		return a;
	}

	/** Sorts each node's incoming edges with inOrder and its outgoing edges with outOrder (null keeps the order). */
	public final void sortEdges(Comparator inOrder, Comparator outOrder) {
		for (IndexedNode x = nodeChain.head; x != null; x = x.next) {
			GraphNode v = (GraphNode) x;
			if (inOrder != null && v.inCount > 1) {
				v.sortInEdgeArray(inOrder, new Segment[v.inCount]);
			}
			if (outOrder != null && v.outCount > 1) {
				v.sortOutEdgeArray(outOrder, new Segment[v.outCount]);
			}
		}
	}

	/* ---- cursors ---- */

	/** A cursor over a snapshot of the nodes, so that nodes may be removed while it runs. */
	public final VertexIterator nodes() {
		return new VertexList(nodeArray()).newIterator();
	}

	public final VertexIterator vertices() {
		return nodes();
	}

	public final VertexIterator getVertices() {
		return nodes();
	}

	public final VertexIterator nodeCursor() {
		return nodes();
	}

	public final VertexIterator vertexCursor() {
		return nodes();
	}

	public final VertexIterator nodeIterator() {
		return nodes();
	}

	/** A cursor over a snapshot of the edges. */
	public final KeyIterator edges() {
		return edgeList().iterator2();
	}

	public final KeyIterator edgeIterator() {
		return edges();
	}

	public final KeyIterator edgeCursor() {
		return edges();
	}

	public final KeyIterator getKeys() {
		return edges();
	}

	public final KeyIterator iterator() {
		return edges();
	}

	public final NodeSelector edgeList() {
		NodeSelector list = new NodeSelector();
		for (IndexedNode x = edgeChain.head; x != null; x = x.next) {
			list.addLastNode(x);
		}
		return list;
	}

	/* ---- maps ---- */

	public final NodeMap createNodeMap() {
		return nodePool.newMap(nodeChain, null);
	}

	public final NodeMap nodeMap() {
		return createNodeMap();
	}

	public final PropertyAccessor createEdgeMap() {
		return edgePool.newIntMap(edgeChain, null);
	}

	public final void disposeNodeMap(NodeMap map) {
		nodePool.releaseMap(map, nodeChain);
	}

	public final void releaseNodeMap(NodeMap map) {
		disposeNodeMap(map);
	}

	public final void disposeEdgeMap(PropertyAccessor map) {
		edgePool.releaseIntMap(map, edgeChain);
	}

	public final void disposeMap(Object map) {
		if (map instanceof NodeMap) {
			disposeNodeMap((NodeMap) map);
		} else if (map instanceof PropertyAccessor) {
			disposeEdgeMap((PropertyAccessor) map);
		}
	}

	/**
	 * Clears what a walk left on e. The searches keep their marks in maps they release, so
	 * nothing stays on the edge itself.
	 */
	public final void unmark(Segment e) {
	}

	/* ---- data providers ---- */

	public final void addDataProvider(Object key, TreeNodeAccessor provider) {
		providers.put(key, provider);
	}

	public final void putAccessor(Object key, TreeNodeAccessor provider) {
		addDataProvider(key, provider);
	}

	public final void setValue(Object key, TreeNodeAccessor provider) {
		addDataProvider(key, provider);
	}

	public final TreeNodeAccessor getDataProvider(Object key) {
		return (TreeNodeAccessor) providers.get(key);
	}

	public final TreeNodeAccessor getAccessor(Object key) {
		return getDataProvider(key);
	}

	public final TreeNodeAccessor getValue(Object key) {
		return getDataProvider(key);
	}

	public final TreeNodeAccessor getAttribute(Object key) {
		return getDataProvider(key);
	}

	public final void removeAccessor(Object key) {
		providers.remove(key);
	}

	public final Object[] getDataProviderKeys() {
		return providers.keySet().toArray();
	}

}
