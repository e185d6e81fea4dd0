package unnamed;

/**
 * First stage of the pipeline: takes the self-loops out while the wrapped layouter runs, then puts
 * them back with a small square route at the upper right corner of their node.
 */
public final class SelfLoopLayouter extends AttributeHolder {
	public double loopSize = 10;

	public final void process(LayoutGraph graph) {
		NodeSelector loops = new NodeSelector();
		for (KeyIterator ei = graph.edges(); ei.hasNext(); ei.advance()) {
			if (ei.current().isDegenerate()) {
				loops.add(ei.current());
				graph.removeEdge(ei.current());
			}
		}
		runCoreLayouter(graph);
		while (!loops.isEmpty()) {
			Segment e = (Segment) loops.removeFirst();
			graph.reinsertEdge(e);
			Bounds b = graph.boundsOf(e.start);
			double right = b.x1 + b.x2, top = b.y1;
			PointList2 path = graph.getPath(e);
			path.clear();
			path.addPoint(right - b.x2 / 4, top - loopSize);
			path.addPoint(right + loopSize, top - loopSize);
			path.addPoint(right + loopSize, top + b.y2 / 4);
			path.setStartPoint(new DoublePoint(b.x2 / 4, -b.y2 / 2));
			path.setEndPoint(new DoublePoint(b.x2 / 2, -b.y2 / 4));
		}
	}
}
