package unnamed;

/**
 * Map factory of the layout graphs. NEW_VERTEX_TAG marks the nodes a step adds.
 */
public final class GraphFactory {
	public static final Object NEW_VERTEX_TAG = "GraphFactory.NEW_VERTEX_TAG";

	private GraphFactory() {
	}

	public static NodeMap newNodeMap(Graph2 graph) {
		return graph.createNodeMap();
	}
}
