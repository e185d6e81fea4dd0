package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility methods for analyzing graphs.
 */
public final class GraphUtils {

	/**
	 * Static helpers only, so instances are never created.
	 */
	private GraphUtils() {
	}

	/**
	 * Returns true if the graph is a tree: it is empty, or it has exactly one
	 * edge less than nodes and an undirected search reaches every node from a
	 * single root without meeting an edge twice.
	 * 
	 * @param graph    the graph
	 * @return     true if tree
	 */
	public static boolean isTree(Graph2 graph) {
		if (graph.isEmpty()) {
			return true;
		}

		// With the node count one more than the edge count, the search below only has to confirm
		// that every node is reached without a cycle.
		if (graph.nodeCount() != graph.edgeCount() + 1) {
			return false;
		}

		TraversalSearch search = new TraversalSearch() {
			{
				directed = false;
			}

			public final void onEdgeExamined(Segment edge, GraphNode w, boolean escaped) {
				// Any edge reported without the escaped flag ends the search, and the graph is not
				// accepted.
				if (!escaped) {
					throw new InvalidValueException(null);
				}
			}

			// Being asked for a new root ends the search, and the graph is not accepted.
			public final void onNewRoot() {
				throw new InvalidValueException(null);
			}
		};

		// The exception carries the verdict out of the callbacks; reaching the end of traverse
		// means the graph passed.
		try {
			search.traverse(graph);
			return true;
		}
		catch (InvalidValueException e) {
			return false;
		}
	}

	/**
	 * Finds a root of the given graph.
	 * 
	 * @param graph    the graph
	 * @return     the only vertex with inCount <tt>= 0</tt> if there is exactly one,
	 *             else the only vertex with outCount <tt>= 0</tt> if there is exactly one,
	 *             else the vertex with the highest score from {@link #searchBestRoot}
	 */
	public static GraphNode findRootNode(Graph2 graph) {
		VertexIterator i = graph.nodeCursor();
		GraphNode root = null;
		int roots = 0;

		// Counts the vertices with no incoming edge; root keeps the last one seen.
		for (i.rewind(); i.hasNext(); i.next()) {
			if (i.current().inCount == 0) {
				root = i.current();
				roots++;
			}
		}

		if (roots == 1) {
			return root;
		}

		int sinks = 0;

		// root is reused here and is returned only when exactly one vertex has no outgoing edge.
		for (i.rewind(); i.hasNext(); i.next()) {
			if (i.current().outCount == 0) {
				root = i.current();
				sinks++;
			}
		}

		if (sinks == 1) {
			return root;
		}

		return findFallbackRoot(graph);
	}

	/**
	 * Returns the tree edges found by a search starting at the root
	 * returned by {@link #findRootNode}.
	 * 
	 * @param graph    the graph
	 * @return     a selector holding the tree edges
	 */
	public static NodeSelector buildTree(Graph2 graph) {
		return collectEdges(graph, findRootNode(graph));
	}

	private static GraphNode findFallbackRoot(Graph2 g) {
		// Scores go into a fresh int map with one slot per index; the caller gets back only the
		// best vertex.
		return searchBestRoot(g, GraphMaps.nodeMapOfInts(new int [g.indexCount()]));
	}

	private static GraphNode searchBestRoot(Graph2 g, NodeMap h) {
		GraphNode root = g.anyNode();
		GraphNode[] maxRoot = new GraphNode[1];
		int[] sums = new int [g.indexCount()];
		Arrays.fill(sums, -1);

		NodeSelector t = collectEdges(g, root);
		// maxRootSum starts at -1, so even a score of 0 picks a vertex.
		scoreSubtree(root, h, maxRoot, sums, -1);

		// Clears the marks on the tree edges collected above.
		for (KeyIterator i = t.iterator2(); i.hasNext(); i.next()) {
			g.unmark(i.current());
		}

		return maxRoot[0];
	}

	private static int scoreSubtree(GraphNode u, NodeMap h, GraphNode[] maxRoot, int[] sums, int maxRootSum) {
		int sum = 0;
		Set<Segment> treeEdges = new HashSet<Segment>();
		sums[u.getIndex()] = 0;

		for (Segment e1 = u.outHead; e1 != null; e1 = e1.nextOut) {
			GraphNode v = e1.end;
			if (sums[v.getIndex()] != -1) {
				continue;
			}
			treeEdges.add(e1);
			int s = scoreSubtree(v, h, maxRoot, sums, maxRootSum);

			if (s > maxRootSum) {
				maxRootSum = s;
			}

			sum += sums[v.getIndex()];
		}

		// pairs with one node below u and the other outside u's subtree

		int c = sum * (u.graph.nodeCount() - 1 - sum);

		// pairs with the two nodes below different children of u

		for (Segment e1 = u.outHead; e1 != null; e1 = e1.nextOut) {
			GraphNode v1 = e1.end;
			if (!treeEdges.contains(e1)) {
				continue;
			}

			// e2 always starts after e1, so each unordered pair of children is counted once; for
			// two leaf children this adds 1 * 1, giving c = 5.
			for (Segment e2 = e1; (e2 = e2.nextOut) != null; ) {
				GraphNode v2 = e2.end;
				if (treeEdges.contains(e2)) {
					c += sums[v1.getIndex()] * sums[v2.getIndex()];
				}
			}
		}

		h.setInt(u, c);
		// sums[u] becomes the size of u's subtree, counting u itself.
		sums[u.getIndex()] = sum + 1;

		if (c > maxRootSum) {
			maxRootSum = c;
			maxRoot[0] = u;
		}

		return maxRootSum;
	}

	private static NodeSelector collectEdges(Graph2 g, GraphNode root) {
		final NodeSelector t = new NodeSelector();
		TraversalSearch search = new TraversalSearch() {

			public final void onEdgeExamined(Segment e, GraphNode w, boolean escaped) {
				// Only escaped edges leaving w are collected, one for each vertex reached this
				// way.
				if (escaped && e.start == w) {
					t.select(e);
				}
			}
		};
		search.directed = false;

		search.traverseFrom(g, root);

		// Clears the marks on the collected edges so later searches see them unmarked.
		for (KeyIterator i = t.iterator2(); i.hasNext(); i.next()) {
			g.unmark(i.current());
		}

		return t;
	}
}
