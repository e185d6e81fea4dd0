/*
 * Walks a TransitionModel's entry list in order, returning each TransitionEntry's current element
 * rather than the entry itself, so callers of getItems see the elements being interpolated.
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterates over a TransitionModel's entries.
 */
public final class EntryIterator extends AbstractIterator {
    private Iterator iterator;

    public EntryIterator(TransitionModel model) {
        iterator = TransitionModel.getEntries(model).iterator();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    private DrawableElement nextItem() {
        return TransitionEntry.getCurrent((TransitionEntry)(iterator.next()));
    }

    @Override
    public final Object next() {
        return nextItem();
    }
}
