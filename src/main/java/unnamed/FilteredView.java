package unnamed;

import java.util.Iterator;

public final class FilteredView extends DelegatingGraph {

	/**
	 * Read on every call, so replacing it changes all later results.
	 */
	public EdgeFilter filter;

	public FilteredView(Graph g, EdgeFilter f) {
		super(g);
		filter = f;
	}

	@Override
	public final Iterable childrenOf(Vertex n) {
		return new IteratorAdapter(new FilteredIterator(super.childrenOf(n), filter));
	}

	@Override
	public final Iterable edgesOf(Vertex n) {
		return new IteratorAdapter(new FilteredIterator(super.edgesOf(n), filter));
	}

	@Override
	public final int degreeIn(Vertex n) {
		// Starts from the unfiltered degree and subtracts one for each edge that filter.apply maps
		// to null.
		int degree = super.degreeIn(n);
		Iterator it = super.edgesOf(n).iterator();
		do {
			if (!it.hasNext())
				break;
			GraphEdge edge = (GraphEdge) it.next();
			if (filter.apply(edge) == null)
				degree--;
		} while (true);
		return degree;
	}

	@Override
	public final int degreeOut(Vertex n) {
		// Counts over childrenOf rather than edgesOf, with the same null-means-rejected rule.
		int degree = super.degreeOut(n);
		Iterator it = super.childrenOf(n).iterator();
		do {
			if (!it.hasNext())
				break;
			GraphEdge edge = (GraphEdge) it.next();
			if (filter.apply(edge) == null)
				degree--;
		} while (true);
		return degree;
	}
}
