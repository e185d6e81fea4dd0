/*
 * Enumeration that forwards to a wrapped enumeration and passes each element through the
 * subclass's convert method.
 */
package unnamed;

import java.util.Enumeration;

public abstract class ConvertingEnumeration implements Enumeration {
  private Enumeration e;

  public ConvertingEnumeration(LazyTreeNode ltn, Enumeration e) {
    this.e = e;
  }

  public boolean hasMoreElements() {
    return e.hasMoreElements();
  }

  public Object nextElement() {
    return convert(e.nextElement());
  }

  public abstract Object convert(Object o);
}
