package unnamed;

/**
 * Edges a stage holds back until the layout is done; collect hands them back to the graph.
 */
public final class EdgeList extends LinkedNodeList {
	public final void collect(LayoutGraph graph) {
		while (!isEmpty()) {
			graph.reinsertEdge((Segment) removeFirst());
		}
	}
}
