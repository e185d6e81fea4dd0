package unnamed;

import java.util.Iterator;

/**
 * Holds an iterator for a for-loop's initializer.
 */
public final class IteratorSource {
  public final Iterator iterator;

  public IteratorSource(Iterator iterator) {
    this.iterator = iterator;
  }
}
