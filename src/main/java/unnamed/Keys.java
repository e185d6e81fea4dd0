package unnamed;

/**
 * A layout step: it lays out (or transforms) the graph it is handed. run and dispatch are other
 * names of process. FIXED is the key of the node data provider that tells which nodes are kept
 * (isFixed) by GraphPruner.
 */
public interface Keys {
	Object FIXED = "Keys.FIXED";

	void process(LayoutGraph graph);

	default void run(LayoutGraph graph) {
		process(graph);
	}

	default void dispatch(LayoutGraph graph) {
		process(graph);
	}
}
