package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of a graph that must keep their place through a layout: add records them with their
 * centres; finish, once the layout has run, moves the whole graph so that the first of them is
 * back where it was.
 */
public final class EdgeCollection {
	public final Graph2 graph;
	private final List nodes = new ArrayList();
	private final List centres = new ArrayList();

	public EdgeCollection(Graph2 graph) {
		this.graph = graph;
	}

	public final void add(GraphNode v) {
		nodes.add(v);
		centres.add(((LayoutGraph) graph).getCenter(v));
	}

	public final void finish() {
		if (nodes.isEmpty()) {
			return;
		}
		LayoutGraph g = (LayoutGraph) graph;
		DoublePoint before = (DoublePoint) centres.get(0);
		DoublePoint after = g.getCenter((GraphNode) nodes.get(0));
		double dx = before.xValue - after.xValue, dy = before.yValue - after.yValue;
		for (GraphNode v : g.nodeArray()) {
			Bounds b = g.boundsOf(v);
			b.setOrigin(b.x1 + dx, b.y1 + dy);
		}
		for (Segment e : g.edgeArray()) {
			PointList2 p = g.getPath(e);
			for (int i = 0; i < p.size(); i++) {
				p.setPoint(i, p.getPoint(i).xValue + dx, p.getPoint(i).yValue + dy);
			}
		}
	}
}
