/*
 * Copies a node's bounds and keeps that node, for pairing in overlap sweeps.
 */
package unnamed;

public final class LabelWithNode extends Extent {

	public GraphNode node;

	public LabelWithNode(Bounds b, GraphNode model) {
		super(b.x1, b.y1, b.x2, b.y2);
		node = model;
	}
}
