package unnamed;

import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;

import java.util.ArrayList;

/**
 * Items are exposed as a raw ArrayList, so callers cast elements themselves.
 */
public interface Linkable extends Element {
  boolean process(ElementListener filter);

  int type();
  ArrayList getChunks();

  String toString();
  
  // Element's since iText 2.1: every element here is content that may be nested.
  default boolean isContent() { return true; }

  default boolean isNestable() { return true; }
}
