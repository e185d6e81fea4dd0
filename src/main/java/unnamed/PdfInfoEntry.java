package unnamed;

import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;

import com.lowagie.text.DocumentException;

import java.util.ArrayList;

public final class PdfInfoEntry implements Linkable, ModelNode {
  /**
   * This holds the numeric type code given to the constructor. content holds the string value.
   */
  private int type;
  private StringBuffer content;

  public PdfInfoEntry(int type, String value) {
    this.type = type;
    content = new StringBuffer(value);
  }

  public final boolean process(ElementListener filter) {
    // A filter that throws DocumentException counts as rejecting this entry.
    try {
      return filter.add(this);
    } catch (DocumentException e) {
    }
    return false;
  }

  public final int type()
  {
    return type;
  }

  public final ArrayList getChunks()
  {
    // This is a leaf, so it always returns a new empty list.
    return new ArrayList();
  }

  public final String getText() {
    return content.toString();
  }

  public final String getKeyName() {
    // The six info codes map to their keys, and any other code gives "unknown".
    switch (type) {
    case Element.TITLE:
      return "title";
    case Element.SUBJECT:
      return "subject";
    case Element.KEYWORDS:
      return "keywords";
    case Element.AUTHOR:
      return "author";
    case Element.PRODUCER:
      return "producer";
    case Element.CREATIONDATE:
      return "creationdate";
    }
    return "unknown";
  }
}
