package unnamed;

/**
 * A stage of the pipeline that adds nothing of its own: it runs the wrapped layouter.
 */
public final class OptionalLayoutStage extends AttributeHolder {
	public final void process(LayoutGraph graph) {
		runCoreLayouter(graph);
	}
}
