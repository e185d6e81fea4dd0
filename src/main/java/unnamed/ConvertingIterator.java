/*
 * Iterator wrapper: hasNext and remove go straight to the wrapped iterator, while next passes each
 * element through the subclass's convert method.
 */
package unnamed;

import java.util.Iterator;

/// An iterator that returns values after converting them.
///
public abstract class ConvertingIterator implements Iterator {
  public Iterator i;

  public ConvertingIterator(LazyTreeNode ltn, Iterator i) {
    this.i = i;
  }

  public boolean hasNext() {
    return i.hasNext();
  }

  public Object next() {
    return convert(i.next());
  }

  public abstract Object convert(Object o);

  public void remove() {
    i.remove();
  }
}
