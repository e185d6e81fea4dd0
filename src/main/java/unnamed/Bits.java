package unnamed;

/**
 * The port constraints of the edges of a layout graph: primary at the source end, secondary at
 * the target end; and the turning of sides.
 */
public final class Bits {
	private final LayoutGraph graph;

	public Bits(LayoutGraph graph) {
		this.graph = graph;
	}

	/** Side (0 top, 1 right, 2 bottom, 3 left) turned on by shift quarter turns. */
	public static int rotate(int side, int shift) {
		return (side + shift) & 3;
	}

	public final PortConstraint primaryBoundaryOf(Segment e) {
		return PortConstraint.atSource(graph, e);
	}

	public final PortConstraint secondaryBoundaryOf(Segment e) {
		return PortConstraint.atTarget(graph, e);
	}
}
