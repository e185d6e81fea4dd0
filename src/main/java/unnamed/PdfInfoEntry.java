package unnamed;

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
    // Codes 1 to 6 map to info keys, and any other code gives "unknown".
    switch (type) {
    case 1:
      return "title";
    case 2:
      return "subject";
    case 3:
      return "keywords";
    case 4:
      return "author";
    case 5:
      return "producer";
    case 6:
      return "creationdate";
    }
    return "unknown";
  }
}
