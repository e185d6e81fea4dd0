package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * The layout graph: a Graph2 whose nodes have a box (Bounds: x1, y1 the upper left corner, x2, y2
 * the width and height) and whose edges have a path (PointList2: the bends in absolute
 * coordinates, the start and end points relative to the centre of the source and target node),
 * with data providers registered under keys. The boxes and paths live in the first slot of each
 * item, so every layout graph reads the items of another one alike.
 */
public abstract class LayoutGraph extends Graph2 {
	private final NodeMap nodeBoxes;

	private final NodeMap edgePaths;

	private final HashMap detached = new HashMap();

	public LayoutGraph() {
		nodeBoxes = nodePool.newMap(nodeChain, "bounds");
		edgePaths = edgePool.newMap(edgeChain, "path");
	}

	/* ---- nodes ---- */

	/** The live box of v: changing it moves or resizes the node. */
	public final Bounds boundsOf(Object v) {
		Bounds b = (Bounds) nodeBoxes.getValue(v);
		if (b == null) {
			b = new Bounds();
			nodeBoxes.setValue(v, b);
		}
		return b;
	}

	public final Bounds getBounds(Object v) {
		return boundsOf(v);
	}

	public final Bounds layoutBoundsOf(Object v) {
		return boundsOf(v);
	}

	public final void setSize(GraphNode v, double width, double height) {
		boundsOf(v).setExtent(width, height);
	}

	public final void setVertexSize(GraphNode v, double width, double height) {
		setSize(v, width, height);
	}

	public final Definition getSize(GraphNode v) {
		Bounds b = boundsOf(v);
		return new Definition(b.x2, b.y2);
	}

	public final Definition getDefinition(GraphNode v) {
		return getSize(v);
	}

	public final double nodeWidth(GraphNode v) {
		return boundsOf(v).x2;
	}

	public final double nodeHeight(GraphNode v) {
		return boundsOf(v).y2;
	}

	/** The upper left corner of v. */
	public final DoublePoint getLocation(GraphNode v) {
		Bounds b = boundsOf(v);
		return new DoublePoint(b.x1, b.y1);
	}

	public final void setLocation(GraphNode v, DoublePoint p) {
		boundsOf(v).setOrigin(p.xValue, p.yValue);
	}

	public final void setLocation(GraphNode v, double x, double y) {
		boundsOf(v).setOrigin(x, y);
	}

	public final void setPosition(GraphNode v, double x, double y) {
		setLocation(v, x, y);
	}

	public final void setVertexPosition(GraphNode v, DoublePoint p) {
		setLocation(v, p);
	}

	public final DoublePoint getCenter(GraphNode v) {
		Bounds b = boundsOf(v);
		return new DoublePoint(b.x1 + b.x2 / 2, b.y1 + b.y2 / 2);
	}

	public final void setCenter(GraphNode v, DoublePoint p) {
		Bounds b = boundsOf(v);
		b.setOrigin(p.xValue - b.x2 / 2, p.yValue - b.y2 / 2);
	}

	public final double xOf(GraphNode v) {
		return getCenter(v).xValue;
	}

	public final double yOf(GraphNode v) {
		return getCenter(v).yValue;
	}

	/** The bounding box of all nodes and edge paths (empty at the origin for an empty graph). */
	public final Rectangle2D getBounds() {
		return DiagramLayouts.unionBounds(this, nodes(), edges());
	}

	/* ---- edges ---- */

	/** The live path of e. */
	public final PointList2 getPath(Segment e) {
		PointList2 p = (PointList2) edgePaths.getValue(e);
		if (p == null) {
			p = new PointList2();
			edgePaths.setValue(e, p);
		}
		return p;
	}

	public final PointList2 getPoints(Segment e) {
		return getPath(e);
	}

	public final PointList2 getRoute(Segment e) {
		return getPath(e);
	}

	public final PointList2 edgePath(Segment e) {
		return getPath(e);
	}

	public final PointList2 routeOf(Object e) {
		return getPath((Segment) e);
	}

	public final PointList2 getPointList(Object e) {
		return getPath((Segment) e);
	}

	/** The absolute source point of e. */
	public final DoublePoint getSourcePoint(Segment e) {
		return DoublePoint.add(getCenter(e.start), getPath(e).getStartPoint());
	}

	/** The absolute target point of e. */
	public final DoublePoint getTargetPoint(Segment e) {
		return DoublePoint.add(getCenter(e.end), getPath(e).getEndPoint());
	}

	public final DoublePoint sourcePoint(Segment e) {
		return getSourcePoint(e);
	}

	public final DoublePoint targetPoint(Segment e) {
		return getTargetPoint(e);
	}

	public final DoublePoint getStartPoint(Segment e) {
		return getSourcePoint(e);
	}

	public final DoublePoint getEndPoint(Segment e) {
		return getTargetPoint(e);
	}

	public final DoublePoint startPointOf(Segment e) {
		return getSourcePoint(e);
	}

	public final DoublePoint endPointOf(Segment e) {
		return getTargetPoint(e);
	}

	public final DoublePoint getPoint(Segment e) {
		return getSourcePoint(e);
	}

	public final DoublePoint anchorOf(Segment e) {
		return getSourcePoint(e);
	}

	/** The last bend of e, or null when it has none. */
	public final DoublePoint getTailBend(Segment e) {
		PointList2 p = getPath(e);
		return p.size() > 0 ? p.getPoint(p.size() - 1) : null;
	}

	/** Sets the source point of e relative to the centre of its source node. */
	public final void setSourcePoint(Segment e, DoublePoint p) {
		getPath(e).setStartPoint(p);
	}

	/** Sets the target point of e relative to the centre of its target node. */
	public final void setTargetPoint(Segment e, DoublePoint p) {
		getPath(e).setEndPoint(p);
	}

	/** Sets both end points of e from absolute coordinates. */
	public final void setEndpoints(Segment e, DoublePoint source, DoublePoint target) {
		DoublePoint s = getCenter(e.start);
		DoublePoint t = getCenter(e.end);
		setSourcePoint(e, new DoublePoint(source.xValue - s.xValue, source.yValue - s.yValue));
		setTargetPoint(e, new DoublePoint(target.xValue - t.xValue, target.yValue - t.yValue));
	}

	/** The bends of e as a list of DoublePoints. */
	public final LinkedNodeList getBendList(Segment e) {
		PointList2 p = getPath(e);
		LinkedNodeList list = new LinkedNodeList();
		for (int i = 0; i < p.size(); i++) {
			list.add(p.getPoint(i));
		}
		return list;
	}

	public final LinkedNodeList bendsOf(Segment e) {
		return getBendList(e);
	}

	/** The whole path of e: source point, bends, target point, all absolute. */
	public final PointList2 routePointsOf(Segment e) {
		PointList2 p = getPath(e);
		PointList2 all = new PointList2();
		DoublePoint s = getSourcePoint(e);
		all.addPoint(s.xValue, s.yValue);
		for (int i = 0; i < p.size(); i++) {
			all.addPoint(p.getPoint(i).xValue, p.getPoint(i).yValue);
		}
		DoublePoint t = getTargetPoint(e);
		all.addPoint(t.xValue, t.yValue);
		return all;
	}

	/** Replaces the bends of e with the DoublePoints of list. */
	public final void setPoints(Segment e, LinkedNodeList list) {
		PointList2 p = getPath(e);
		p.clear();
		for (Node3 n = list.head; n != null; n = n.next) {
			DoublePoint d = (DoublePoint) n.value;
			p.addPoint(d.xValue, d.yValue);
		}
	}

	public final void setBends(Segment e, LinkedNodeList list) {
		setPoints(e, list);
	}

	public final void setRoutePoints(Segment e, LinkedNodeList list) {
		setPoints(e, list);
	}

	/**
	 * Gives e the route: its first and last point become the end points, the others the bends.
	 * An empty route only clears the bends.
	 */
	public final void setRoute(Segment e, Route route) {
		PointList2 p = getPath(e);
		p.clear();
		for (int i = 1; i < route.size() - 1; i++) {
			p.addPoint(route.getPoint(i).xValue, route.getPoint(i).yValue);
		}
		if (route.size() > 1) {
			setEndpoints(e, route.getPoint(0), route.getPoint(route.size() - 1));
		}
	}

	/** Makes point (if any) the only bend of e. */
	public final void setEdgeLabel(Segment e, DoublePoint point) {
		if (point != null) {
			PointList2 p = getPath(e);
			p.clear();
			p.addPoint(point.xValue, point.yValue);
		}
	}

	/** Marks e as done for a walk over chains of edges. */
	public final void detachEdge(Segment e) {
		detached.put(e, Boolean.TRUE);
	}

	public final boolean isDetached(Segment e) {
		return detached.containsKey(e);
	}

	/** Creates an edge s to t placed relative to sp and tp (see Graph2.createEdge). */
	public final Segment splitEdge(GraphNode s, Segment sp, GraphNode t, Segment tp, int d1, int d2) {
		return createEdge(s, sp, t, tp, d1, d2);
	}

	/** Takes a temporary vertex out of the graph again. */
	public final void placeVertex(GraphNode v) {
		removeNode(v);
	}

	/** A new edge map (for a pass that keeps data per edge until apply()). */
	public final PropertyAccessor getPropertyAccessor() {
		return createEdgeMap();
	}

	/** Releases an edge map of getPropertyAccessor(). */
	public final void apply(PropertyAccessor map) {
		disposeEdgeMap(map);
	}

	/* ---- labels (under LayoutKeys) ---- */

	public final ModelProvider[] modelsOf(GraphNode v) {
		TreeNodeAccessor dp = getDataProvider(LayoutKeys.nodeLabelLayoutKey);
		Object o = dp == null ? null : dp.getNext(v);
		return o instanceof ModelProvider[] ? (ModelProvider[]) o : new ModelProvider[0];
	}

	public final PrintSource[] modelsOf(Segment e) {
		TreeNodeAccessor dp = getDataProvider(LayoutKeys.edgeLabelLayoutKey);
		Object o = dp == null ? null : dp.getNext(e);
		return o instanceof PrintSource[] ? (PrintSource[]) o : new PrintSource[0];
	}

	public final PrintSource[] printSourcesOf(Object e) {
		return modelsOf((Segment) e);
	}

	/** The node that carries label model m, or null. */
	public final GraphNode nodeOf(ModelProvider m) {
		for (IndexedNode x = nodeChain.head; x != null; x = x.next) {
			for (ModelProvider p : modelsOf((GraphNode) x)) {
				if (p == m) {
					return (GraphNode) x;
				}
			}
		}
		return null;
	}

	/** The edge that carries label model m, or null. */
	public final Segment edgeOf(PrintSource m) {
		for (IndexedNode x = edgeChain.head; x != null; x = x.next) {
			for (PrintSource p : modelsOf((Segment) x)) {
				if (p == m) {
					return (Segment) x;
				}
			}
		}
		return null;
	}
}
