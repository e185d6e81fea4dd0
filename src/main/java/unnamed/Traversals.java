package unnamed;

/**
 * Orders of the nodes of a graph.
 */
public final class Traversals {
	private Traversals() {
	}

	/**
	 * The nodes so that every edge runs forward (sources first). Nodes on a cycle follow, in the
	 * order of the graph, once no acyclic node is left.
	 */
	public static VertexList topologicalOrder(Graph2 graph) {
		int n = graph.nodeCount();
		int[] ranks = new int[n];
		GraphNode[] nodes = graph.nodeArray();
		int[] indeg = new int[n];
		boolean[] done = new boolean[n];
		VertexList order = new VertexList();
		VertexQueue queue = new VertexQueue(n);
		for (GraphNode v : nodes) {
			indeg[v.getIndex()] = v.inCount;
			if (v.inCount == 0) {
				queue.add(v);
			}
		}
		int next = 0;
		while (order.size() < n) {
			if (queue.isEmpty()) {
				// a cycle: take the first node not placed yet
				while (done[nodes[next].getIndex()]) {
					next++;
				}
				queue.add(nodes[next]);
				indeg[nodes[next].getIndex()] = 0;
			}
			GraphNode v = queue.poll();
			if (done[v.getIndex()]) {
				continue;
			}
			done[v.getIndex()] = true;
			order.addLastNode(v);
			for (Segment e = v.outHead; e != null; e = e.nextOut) {
				if (!done[e.end.getIndex()] && --indeg[e.end.getIndex()] == 0) {
					queue.add(e.end);
				}
			}
		}
		return order;
	}

	/**
	 * ranks[v.index()] becomes the length of the longest path that ends at v, following the
	 * topological order (so an edge that closes a cycle does not count).
	 */
	public static void assignRanks(Graph2 graph, int[] ranks) {
		VertexList order = topologicalOrder(graph);
		int[] position = new int[graph.nodeCount()];
		int i = 0;
		for (Node3 c = order.head; c != null; c = c.next) {
			position[((GraphNode) c.value).getIndex()] = i++;
			ranks[((GraphNode) c.value).getIndex()] = 0;
		}
		for (Node3 c = order.head; c != null; c = c.next) {
			GraphNode v = (GraphNode) c.value;
			for (Segment e = v.outHead; e != null; e = e.nextOut) {
				int w = e.end.getIndex();
				if (position[w] > position[v.getIndex()]) {
					ranks[w] = Math.max(ranks[w], ranks[v.getIndex()] + 1);
				}
			}
		}
	}
}
