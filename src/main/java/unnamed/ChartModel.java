package unnamed;

/**
 * A layout graph with the side each edge end attaches to, read from its port constraints
 * (no constraint counts as the bottom at the source and the top at the target).
 */
public final class ChartModel {
	private final LayoutGraph graph;

	public ChartModel(LayoutGraph graph) {
		this.graph = graph;
	}

	public static LayoutGraph getLayout(ChartModel model) {
		return model.graph;
	}

	public final Boundary getStartBoundary(Segment e) {
		return sideOf(PortConstraint.atSource(graph, e), 2);
	}

	public final Boundary getEndBoundary(Segment e) {
		return sideOf(PortConstraint.atTarget(graph, e), 0);
	}

	private static Boundary sideOf(PortConstraint p, int none) {
		if (p == null || p.isNone()) {
			return new Boundary(none);
		}
		return new Boundary(p.isNorth() ? 0 : p.isEast() ? 1 : p.isSouth() ? 2 : 3);
	}
}
