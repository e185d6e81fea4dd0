/*
 * Base for path sinks that write to a buffered, counting output stream tied to a document.
 * beginPath sets the started flag. closePath clears that flag, flushes the stream and, while
 * closeOnEnd is true, also closes it, so by default one closePath ends the writer's use of the
 * stream.
 */
package unnamed;

import com.lowagie.text.Element;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractStreamWriter implements PathSink {
  public Document context;
  public CountingOutputStream out;

  public boolean started = false;
  public boolean aborted = false;
  public boolean closeOnEnd = true;

  public AbstractStreamWriter() {
    super();
  }

  public AbstractStreamWriter(Document context, OutputStream os) {
    this.context = context;
    this.out = new CountingOutputStream(new BufferedOutputStream(os));
  }

  public final boolean add(Element linkable) throws DocumentException {
    return false;
  }

  public void beginPath() {
    started = true;
  }

  public final boolean addSegment(Rectangle style) {
    return true;
  }

  public final boolean intersectsRect(float x, float y, float width, float height) {
    return false;
  }

  public final boolean isEmpty() throws DocumentException {
    return started ? true : false;
  }

  public void closePath() {
    started = false;

    try {
      out.flush();
      if (closeOnEnd) {
        out.close();
      }
    }
    catch (IOException e) {
      // I/O failures are rethrown unchecked because closePath declares no checked exceptions.
      throw new WrappedRuntimeException(e);
    }
  }

  /**
   * Each char is narrowed to its low eight bits, so characters above 255 lose their high byte. A
   * null string gives null.
   */
  public static final byte[] toAsciiBytes(String s) {
    if (s == null) return null;
    byte[] b = new byte[s.length()];
    for (int i = 0, limit = b.length; i < limit; i++) {
      b[i] = (byte)s.charAt(i);
    }
    return b;
  }
}
