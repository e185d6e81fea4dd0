package unnamed;

import java.util.Iterator;

/**
 * Exposes an existing iterator as an Iterable; every call to iterator()
 * returns the same wrapped iterator.
 */
public final class IteratorAdapter implements Iterable {
    public Iterator source;

    public IteratorAdapter(Iterator source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // The same iterator is returned every time, so only the first traversal sees any elements.
        return this.source;
    }
}
