package unnamed;

import java.util.HashMap;

/**
 * The layout host of a GroupGraph (HierarchicalLayout is one): GraphModelBuilder gives it the graph
 * (groupGraph), a key, a size and insets per vertex, then calls flush(), which runs layout() and
 * keeps the node bounds and edge paths layout() hands back, for getBounds and getPoints.
 */
public abstract class GraphEditor {
	/** The graph to lay out. */
	public GroupGraph groupGraph;

	/** Name of the edge attribute that marks an edge as reversed (a back edge). */
	public String reversedAttribute = "backEdge";

	/** Orientation of the layout: the way the edges run. */
	public Direction direction = Direction.LEFT_TO_RIGHT;

	/** Which end the layers are anchored to. */
	public Bias bias = Bias.END;

	/** The bounds of the whole layout after the last flush. */
	public Rect bounds = Rect.EMPTY;

	private final HashMap keys = new HashMap();
	private final HashMap sizes = new HashMap();
	private final HashMap insets = new HashMap();
	private final HashMap nodeBounds = new HashMap();
	private final HashMap edgePaths = new HashMap();

	/**
	 * Lays out groupGraph: hands each vertex's bounds to setNodeBounds and each edge's path to
	 * setEdgePath, and returns the bounds of the whole layout.
	 */
	public abstract Rect layout();

	/** Runs the layout, keeping its results. */
	public final void flush() {
		nodeBounds.clear();
		edgePaths.clear();
		bounds = layout();
	}

	public final void setKey(GraphElement element, Canvas key) {
		keys.put(element, key);
	}

	public final Canvas getKey(GraphElement element) {
		return (Canvas) keys.get(element);
	}

	public final void setSize(Vertex vertex, Size size) {
		sizes.put(vertex, size);
	}

	public final void setInsets(Vertex vertex, DoubleInsets value) {
		insets.put(vertex, value);
	}

	public final DoubleInsets getInsets(Vertex vertex) {
		return (DoubleInsets) insets.get(vertex);
	}

	/** The size given to vertex, or zero. */
	public final Size getNodeSize(Vertex vertex) {
		Size size = (Size) sizes.get(vertex);
		return size != null ? size : Size.ZERO;
	}

	/** The bounds of a group: those of the last layout, else its own size at the origin. */
	public final Rect getGroupBounds(Vertex group) {
		Rect r = (Rect) nodeBounds.get(group);
		return r != null ? r : new Rect(0, 0, getNodeSize(group));
	}

	public final void setNodeBounds(Vertex vertex, Rect rect) {
		nodeBounds.put(vertex, rect);
	}

	/** The bounds layout() gave vertex, or its size at the origin. */
	public final Rect getBounds(Vertex vertex) {
		return getGroupBounds(vertex);
	}

	public final void setEdgePath(GraphEdge edge, PointList points) {
		edgePaths.put(edge, points);
	}

	/** The path layout() gave edge, or an empty one. */
	public final PointList getPoints(GraphEdge edge) {
		PointList points = (PointList) edgePaths.get(edge);
		return points != null ? points : new PointList(0);
	}
}
