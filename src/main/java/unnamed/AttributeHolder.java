package unnamed;

/**
 * Base of the layout stages: a stage wraps the layouter it is attached to (delegate) and runs it
 * from its own process.
 */
public abstract class AttributeHolder implements Attachable {
	/** The wrapped layouter; null when the stage runs on its own. */
	public Keys delegate;

	public void attach(Keys host) {
		delegate = host;
	}

	/** Runs the wrapped layouter, if any. */
	public final void runCoreLayouter(LayoutGraph graph) {
		if (delegate != null) {
			delegate.process(graph);
		}
	}

	public final void applyOverrides(LayoutGraph graph) {
		runCoreLayouter(graph);
	}

	public final void checkGraph(LayoutGraph graph) {
		runCoreLayouter(graph);
	}
}
