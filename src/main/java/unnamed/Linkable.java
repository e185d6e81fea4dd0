package unnamed;

import java.util.ArrayList;

/**
 * Items are exposed as a raw ArrayList, so callers cast elements themselves.
 */
public interface Linkable {
  boolean matches(ElementFilter filter);

  int getCount();
  ArrayList getItems();

  String toString();
  
}
