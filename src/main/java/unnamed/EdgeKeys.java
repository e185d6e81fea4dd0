package unnamed;

/**
 * Keys of edge data providers. REVERSED_EDGES (isFixed) marks the edges the layering must reverse;
 * it is the key the reversal step of HierarchicalLayout reads.
 */
public final class EdgeKeys {
	public static final Object REVERSED_EDGES = "ReversalCostLayerer#REVERSAL_MARK_DPKEY";

	private EdgeKeys() {
	}
}
