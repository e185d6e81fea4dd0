package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layered layouter that HierarchicalLayout configures and runs. The stages of the
 * ProcessingPipeline wrap it (self-loops, multi-edges, rotation to the orientation set by
 * setDirection); doProcess lays the graph out from top to bottom:
 * <ol>
 * <li>groups (data provider AttributeKeys.PARENT_GROUPS maps a node to its group node) are laid out
 * from the innermost out: each group's members form a graph of their own, whose bounds, widened by
 * the boundsProvider, become the size of the group node one level up;</li>
 * <li>each such graph is layered by the layerer (which reverses the edges it must), long edges
 * are split into chains of small nodes (EdgeSubdivider), the layers are ordered against crossings
 * (LayerSequencer) and the nodes placed (PolylineLayout through LayerCrossingReducer);</li>
 * <li>edges leave the bottom of their source and enter the top of their target, bend at the
 * nodes of their chain, and the reversed edges are turned back with their paths.</li>
 * </ol>
 */
public final class LayeringPipeline extends ProcessingPipeline {
	/** Gives the bounds of a group from those of its members. */
	public PaddingBox boundsProvider = new PaddingBox();

	/** Assigns the layers. */
	public PlacementChooser layerer = new BasicChooser();

	public byte phase;

	public double nodeSpacing = 30;

	public double layerSpacing = 50;

	/** Distance of the laid out graph from the origin. */
	public double margin = 15;

	/** Members of each group node of the graph being laid out. */
	private HashMap members;

	/** Group node -> the level laid out for its members. */
	private HashMap levels;

	/** One laid out group (or the top level): its members, its edges and its bounds. */
	private static final class Level {
		List nodes = new ArrayList();
		List edges = new ArrayList();
		Rectangle2D bounds;
	}

	public final void setDirection(byte code) {
		setOrientation(code);
	}

	public final void setPhase(byte phase) {
		this.phase = phase;
	}

	public final void addStep(PlacementChooser chooser) {
		layerer = chooser;
	}

	public final void run(LayoutGraph graph) {
		process(graph);
	}

	/**
	 * Runs the stages and the layout, then moves the result so that its bounds start at
	 * (margin, margin): the diagram draws at these coordinates.
	 */
	public final void process(LayoutGraph graph) {
		super.process(graph);
		if (graph.nodeCount() > 0) {
			Rectangle2D r = graph.getBounds();
			shift(graph, margin - r.getX(), margin - r.getY());
		}
	}

	private static void shift(LayoutGraph graph, double dx, double dy) {
		for (GraphNode v : graph.nodeArray()) {
			Bounds b = graph.boundsOf(v);
			b.setOrigin(b.x1 + dx, b.y1 + dy);
		}
		for (Segment e : graph.edgeArray()) {
			PointList2 path = graph.getPath(e);
			for (int i = 0; i < path.size(); i++) {
				path.setPoint(i, path.getPoint(i).xValue + dx, path.getPoint(i).yValue + dy);
			}
		}
	}

	public final void doProcess(LayoutGraph graph) {
		TreeNodeAccessor parents = graph.getDataProvider(AttributeKeys.PARENT_GROUPS);
		members = new HashMap();
		levels = new HashMap();
		List top = new ArrayList();
		for (GraphNode v : graph.nodeArray()) {
			GraphNode parent = parents == null ? null : (GraphNode) parents.getNext(v);
			if (parent != null && parent.graph == graph && parent != v) {
				List list = (List) members.get(parent);
				if (list == null) {
					members.put(parent, list = new ArrayList());
				}
				list.add(v);
			} else {
				top.add(v);
			}
		}
		Level level = layoutLevel(graph, null, top);
		place(graph, level, 0, 0);
		members = null;
		levels = null;
	}

	/**
	 * Lays out the members of group (the top level for null), the groups among them first, and
	 * returns the level with the group's bounds.
	 */
	private Level layoutLevel(LayoutGraph graph, GraphNode group, List nodes) {
		Level level = new Level();
		level.nodes = nodes;
		for (Object o : nodes) {
			GraphNode m = (GraphNode) o;
			List inner = (List) members.get(m);
			if (inner != null) {
				Level sub = layoutLevel(graph, m, inner);
				levels.put(m, sub);
				graph.setSize(m, sub.bounds.getWidth(), sub.bounds.getHeight());
			}
		}
		DefaultLayoutGraph sub = new DefaultLayoutGraph();
		HashMap copies = new HashMap();
		final HashMap originals = new HashMap();
		HashMap edgeCopies = new HashMap();
		for (Object o : nodes) {
			GraphNode m = (GraphNode) o;
			GraphNode c = sub.createNode();
			sub.setSize(c, graph.nodeWidth(m), graph.nodeHeight(m));
			copies.put(m, c);
			originals.put(c, m);
		}
		for (Segment e : graph.edgeArray()) {
			GraphNode s = representative(graph, e.start, copies);
			GraphNode t = representative(graph, e.end, copies);
			if (s != null && t != null && s != t) {
				Segment c = sub.createEdge((GraphNode) copies.get(s), (GraphNode) copies.get(t));
				originals.put(c, e);
				edgeCopies.put(e, c);
				level.edges.add(e);
			}
		}
		final TreeNodeAccessor marks = graph.getDataProvider(EdgeKeys.REVERSED_EDGES);
		if (marks != null) {
			sub.addDataProvider(EdgeKeys.REVERSED_EDGES, new AbstractValueFunction() {
				public boolean isFixed(Object edge) {
					Object e = originals.get(edge);
					return e != null && marks.isFixed(e);
				}
			});
		}
		TreeNodeAccessor insets = graph.getDataProvider(AttributeKeys.INSETS);
		if (insets != null) {
			sub.addDataProvider(AttributeKeys.INSETS, insets);
		}
		layoutLayers(sub);
		for (Object o : nodes) {
			GraphNode m = (GraphNode) o;
			graph.setLocation(m, sub.getLocation((GraphNode) copies.get(m)));
		}
		for (Object o : level.edges) {
			Segment e = (Segment) o;
			Segment c = (Segment) edgeCopies.get(e);
			PointList2 from = sub.getPath(c), to = graph.getPath(e);
			to.clear();
			for (int i = 0; i < from.size(); i++) {
				to.addPoint(from.getPoint(i).xValue, from.getPoint(i).yValue);
			}
			to.setStartPoint(from.getStartPoint());
			to.setEndPoint(from.getEndPoint());
			// an end inside a member group attaches to its node on the side it has at the group
			if (!copies.containsKey(e.start)) {
				graph.setSourcePoint(e, new DoublePoint(0, Math.signum(from.getStartPoint().yValue) * graph.nodeHeight(e.start) / 2));
			}
			if (!copies.containsKey(e.end)) {
				graph.setTargetPoint(e, new DoublePoint(0, Math.signum(from.getEndPoint().yValue) * graph.nodeHeight(e.end) / 2));
			}
		}
		if (group == null) {
			level.bounds = DiagramLayouts.unionBounds(sub, sub.nodes(), sub.edges());
		} else {
			VertexList list = new VertexList();
			for (Object o : nodes) {
				list.addLastNode(o);
			}
			level.bounds = boundsProvider.getInsets(sub, group, list);
		}
		return level;
	}

	/** The member of this level that holds v (v itself or a group around it), or null. */
	private static GraphNode representative(LayoutGraph graph, GraphNode v, HashMap copies) {
		TreeNodeAccessor parents = graph.getDataProvider(AttributeKeys.PARENT_GROUPS);
		while (v != null && !copies.containsKey(v)) {
			v = parents == null ? null : (GraphNode) parents.getNext(v);
		}
		return v;
	}

	/**
	 * Moves the items of level by (dx, dy), and the contents of its groups to where their group
	 * nodes now stand.
	 */
	private void place(LayoutGraph graph, Level level, double dx, double dy) {
		for (Object o : level.nodes) {
			GraphNode m = (GraphNode) o;
			Bounds b = graph.boundsOf(m);
			b.setOrigin(b.x1 + dx, b.y1 + dy);
		}
		for (Object o : level.edges) {
			PointList2 path = graph.getPath((Segment) o);
			for (int i = 0; i < path.size(); i++) {
				path.setPoint(i, path.getPoint(i).xValue + dx, path.getPoint(i).yValue + dy);
			}
		}
		for (Object o : level.nodes) {
			GraphNode m = (GraphNode) o;
			Level inner = (Level) levels.get(m);
			if (inner != null) {
				Bounds b = graph.boundsOf(m);
				place(graph, inner, b.x1 - inner.bounds.getX(), b.y1 - inner.bounds.getY());
			}
		}
	}

	/** The layered layout of one graph without groups, from top to bottom. */
	private void layoutLayers(LayoutGraph graph) {
		if (graph.nodeCount() == 0) {
			return;
		}
		NodeMap layers = graph.createNodeMap();
		NodeSelector reversed = new NodeSelector();
		layerer.choose(graph, layers, reversed);
		// layer numbers from 0
		int min = Integer.MAX_VALUE;
		for (GraphNode v : graph.nodeArray()) {
			min = Math.min(min, layers.getInt(v));
		}
		for (GraphNode v : graph.nodeArray()) {
			layers.setInt(v, layers.getInt(v) - min);
		}
		NodeMap chains = graph.createNodeMap();
		new EdgeSubdivider().normalizeEdges(graph, layers, chains);
		int count = 0;
		for (GraphNode v : graph.nodeArray()) {
			count = Math.max(count, layers.getInt(v) + 1);
		}
		VertexList[] order = new LayerSequencer().sequenceLayers(graph, layers, count);
		PolylineLayout drawer = new PolylineLayout();
		CrossingReducer placer = new LayerCrossingReducer(drawer);
		placer.setNodeSpacing(nodeSpacing);
		placer.setLayerSpacing(layerSpacing);
		placer.placeNodes(graph, order, layers);
		for (Segment e : graph.edgeArray()) {
			graph.setSourcePoint(e, new DoublePoint(0, graph.nodeHeight(e.start) / 2));
			graph.setTargetPoint(e, new DoublePoint(0, -graph.nodeHeight(e.end) / 2));
		}
		// the long edges get back the path along their chain
		List split = new ArrayList();
		for (GraphNode v : graph.nodeArray()) {
			Object e = chains.getValue(v);
			if (e != null && !split.contains(e)) {
				split.add(e);
			}
		}
		new EdgeSubdivider().joinChains(graph, chains);
		for (Object o : split) {
			Segment e = (Segment) o;
			graph.reinsertEdge(e);
			graph.setSourcePoint(e, new DoublePoint(0, graph.nodeHeight(e.start) / 2));
			graph.setTargetPoint(e, new DoublePoint(0, -graph.nodeHeight(e.end) / 2));
			trimEnds(graph, e);
		}
		while (!reversed.isEmpty()) {
			Segment e = reversed.pop();
			graph.reverseEdge(e);
			DiagramLayouts.reversePath(graph.getPath(e));
		}
		graph.disposeNodeMap(chains);
		graph.disposeNodeMap(layers);
	}

	/** Drops the first and last bend of e where they repeat its end points. */
	private static void trimEnds(LayoutGraph graph, Segment e) {
		LinkedNodeList bends = graph.getBendList(e);
		if (!bends.isEmpty() && close((DoublePoint) bends.getFirst(), graph.getSourcePoint(e))) {
			bends.removeFirst();
		}
		if (!bends.isEmpty() && close((DoublePoint) bends.getLast(), graph.getTargetPoint(e))) {
			bends.removeLast();
		}
		graph.setPoints(e, bends);
	}

	private static boolean close(DoublePoint p, DoublePoint q) {
		return Math.abs(p.xValue - q.xValue) < 1 && Math.abs(p.yValue - q.yValue) < 1;
	}
}
