/*
 * Picks an int from a layout graph, its layers and reversed edges.
 */
package unnamed;

public interface PlacementChooser {
	public int choose(LayoutGraph graph, NodeMap layers, NodeSelector reversedEdges);
}
