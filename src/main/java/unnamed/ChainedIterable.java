/*
 * Flattens an iterable of iterables into one sequence of their elements. The object is its own
 * iterator, so it can be walked through only once. Every element of the outer iterable must itself
 * be Iterable.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** @noinspection AssignmentToNull*/
public final class ChainedIterable extends AbstractIterator implements Iterable {
  private Iterator outerIterator;
  public Iterator innerIterator;

  public ChainedIterable(Iterable iterable) {
    outerIterator = iterable.iterator();
    innerIterator = null;
    // When the outer iterable is empty, innerIterator stays null, and hasNext reports false at
    // once.
    if (outerIterator.hasNext())
      innerIterator = ((Iterable)outerIterator.next()).iterator();
  }

  @Override
  public final boolean hasNext()
  {
    boolean found = false;
    // Empty inner iterators are skipped: for [[], [a]] the empty one is replaced before true is
    // returned. A null innerIterator marks the end.
    while ((innerIterator != null) && (!found))
      if (innerIterator.hasNext()) {
        found = true;
      } else if (outerIterator.hasNext()) {
        innerIterator = ((Iterable)outerIterator.next()).iterator();
      } else
        innerIterator = null;
    return found;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return innerIterator.next();
  }

  public final Iterator iterator() {
    return this;
  }
}
