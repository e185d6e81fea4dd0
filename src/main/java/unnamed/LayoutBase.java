package unnamed;

/**
 * Base of the node placers (CrossingReducer): keeps the graph of the current run and the spacings.
 */
public abstract class LayoutBase implements CrossingReducer {
	public LayoutGraph graph;
	public NodeMap layer;
	public double nodeSpacing = 30;
	public double layerSpacing = 40;
	public double minSpacing = 10;
	public double maxSpacing = 1000;

	/** Places the nodes of layers (each in its order) in graph. */
	public abstract void layout(VertexList[] layers, TreeNodeAccessor layerId);

	public void placeNodes(LayoutGraph graph, VertexList[] layers, TreeNodeAccessor layerId) {
		this.graph = graph;
		try {
			layout(layers, layerId);
		} finally {
			this.graph = null;
		}
	}

	public void setLayer(NodeMap layerId) {
		layer = layerId;
	}

	public void setMinSpacing(double spacing) {
		minSpacing = spacing;
	}

	public void setMaxSpacing(double spacing) {
		maxSpacing = spacing;
	}

	public void setNodeSpacing(double spacing) {
		nodeSpacing = spacing;
	}

	public void setLayerSpacing(double spacing) {
		layerSpacing = spacing;
	}
}
