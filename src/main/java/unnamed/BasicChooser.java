package unnamed;

/**
 * The default layerer: makes the graph acyclic by reversing the edges that close a cycle in a
 * depth-first search (they are reversed in the graph and added to reversedEdges), then puts every
 * node in the layer offset + the length of the longest path that ends at it. Returns the number
 * of layers.
 */
public final class BasicChooser implements PlacementChooser {
	/** Layer number of the sources. */
	public int offset;

	public final int choose(LayoutGraph graph, NodeMap layers, NodeSelector reversedEdges) {
		int n = graph.nodeCount();
		if (n == 0) {
			return 0;
		}
		// depth-first search: 1 while on the stack, 2 when done
		int[] state = new int[n];
		NodeSelector backEdges = new NodeSelector();
		GraphNode[] stack = new GraphNode[n];
		Segment[] next = new Segment[n];
		for (GraphNode root : graph.nodeArray()) {
			if (state[root.getIndex()] != 0) {
				continue;
			}
			int top = 0;
			stack[0] = root;
			next[0] = root.outHead;
			state[root.getIndex()] = 1;
			while (top >= 0) {
				Segment e = next[top];
				if (e == null) {
					state[stack[top].getIndex()] = 2;
					top--;
					continue;
				}
				next[top] = e.nextOut;
				int w = e.end.getIndex();
				if (state[w] == 1) {
					backEdges.add(e);
				} else if (state[w] == 0) {
					state[w] = 1;
					stack[++top] = e.end;
					next[top] = e.end.outHead;
				}
			}
		}
		while (!backEdges.isEmpty()) {
			Segment e = backEdges.pop();
			graph.reverseEdge(e);
			reversedEdges.add(e);
		}
		int[] ranks = new int[n];
		Traversals.assignRanks(graph, ranks);
		int max = 0;
		for (GraphNode v : graph.nodeArray()) {
			int rank = ranks[v.getIndex()];
			layers.setInt(v, offset + rank);
			max = Math.max(max, rank);
		}
		return max + 1;
	}
}
