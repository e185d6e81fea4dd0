package unnamed;

import java.util.Iterator;

/**
 * Yields the source vertex of each edge. Items must be GraphEdge, or next throws
 * ClassCastException.
 */
public final class WrappedIterator extends AbstractIterator {
    private Iterator iterator;

    public WrappedIterator(Iterable iterable) {
        iterator = iterable.iterator();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    private Vertex nextItem() {
        return ((GraphEdge) iterator.next()).source;
    }

    @Override
    public final Object next() {
        return nextItem();
    }
}
