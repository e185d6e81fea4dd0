package unnamed;

/**
 * Places the nodes of a layered graph: given the layers in their order (layer lists and each
 * node's layer number), it assigns the node coordinates.
 */
public interface CrossingReducer {
	void placeNodes(LayoutGraph graph, VertexList[] layers, TreeNodeAccessor layerId);

	void setLayer(NodeMap layerId);

	void setMinSpacing(double spacing);

	void setMaxSpacing(double spacing);

	void setNodeSpacing(double spacing);

	void setLayerSpacing(double spacing);
}
