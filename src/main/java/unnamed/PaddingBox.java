package unnamed;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * Provides graph-specific managed access to margins.
 */
public class PaddingBox {
	private Object owner;
	private int top;
	private int bottom;
	private int left;
	private int right;

	/**
	 * Creates a new instance using the default layout key, with a margin of 15.
	 */
	public PaddingBox() {
		this(AttributeKeys.INSETS);
	}

	/**
	 * Creates a new instance using the specified layout key, with a margin of
	 * 15.
	 */
	public PaddingBox(Object key) {
		this.owner = key;
		this.right = 15;
		this.left = 15;
		this.bottom = 15;
		this.top = 15;
	}

	/**
	 * Returns the bounds of the graph with the insets for the given node
	 * applied.
	 */
	public Rectangle2D getInsets(LayoutGraph graph, GraphNode node,
			VertexList avoid) {
		// The bounds cover every node and edge of the graph before the node's insets are applied.
		Rectangle2D b = DiagramLayouts.unionBounds(graph, graph.nodes(),
				graph.edges());
		return applyInsets(graph, node, b);
	}

	/**
	 * Method used to apply the "insets" for the specified node to the given
	 * unapplied bounds.
	 */
	public final Rectangle2D applyInsets(LayoutGraph graph, GraphNode node,
			Rectangle2D bounds) {
		// The defaults are 15 on each side. If the graph has Insets for this node under the key,
		// all four sides are replaced together. E.g. bounds (0, 0, 100, 50) with the defaults
		// become (-15, -15, 130, 80).
		int t = this.top;
		int b = this.bottom;
		int r = this.right;
		int l = this.left;
		if (owner != null) {
			TreeNodeAccessor attribute = graph.getAttribute(owner);
			if (attribute != null) {
				Insets i = (Insets) attribute.getNext(node);
				if (i != null) {
					t = i.top;
					b = i.bottom;
					l = i.left;
					r = i.right;
				}
			}
		}
		Rectangle2D.Double res = new Rectangle2D.Double();
		res.setFrame(bounds.getX() - l, bounds.getY() - t, bounds.getWidth()
				+ l + r, bounds.getHeight() + t + b);
		return res;
	}
} // end of PaddingBox
