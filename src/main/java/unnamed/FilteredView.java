/*
 * Presents a wrapped graph through an ItemMapper. Edge iteration in both directions is wrapped in
 * a FilteredIterator, and each degree query drops every edge that the mapper maps to null. Each
 * call reads the filter afresh, so replacing the public filter field changes the results of later
 * calls.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredView extends DelegatingGraph {

	public ItemMapper filter;

	public FilteredView(Graph g, ItemMapper f) {
		super(g);
		filter = f;
	}

	@Override
	public final Iterable getOutEdges(Vertex n) {
		return new IteratorAdapter(new FilteredIterator(super.getOutEdges(n), filter));
	}

	@Override
	public final Iterable getInEdges(Vertex n) {
		return new IteratorAdapter(new FilteredIterator(super.getInEdges(n), filter));
	}

	@Override
	public final int getInDegree(Vertex n) {
		// Starts from the unfiltered degree and subtracts one for each edge that filter.map maps
		// to null.
		int degree = super.getInDegree(n);
		Iterator it = super.getInEdges(n).iterator();
		do {
			if (!it.hasNext())
				break;
			GraphEdge edge = (GraphEdge) it.next();
			if (filter.map(edge) == null)
				degree--;
		} while (true);
		return degree;
	}

	@Override
	public final int getOutDegree(Vertex n) {
		// This mirrors getInDegree for outgoing edges. For example, an unfiltered out-degree of 4
		// with one edge mapped to null gives 3.
		int degree = super.getOutDegree(n);
		Iterator it = super.getOutEdges(n).iterator();
		do {
			if (!it.hasNext())
				break;
			GraphEdge edge = (GraphEdge) it.next();
			if (filter.map(edge) == null)
				degree--;
		} while (true);
		return degree;
	}
}
