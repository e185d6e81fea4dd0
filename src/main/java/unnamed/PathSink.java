package unnamed;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;

/**
 * isEmpty is the only method declared to throw DocumentException.
 */
public interface PathSink extends ElementFilter {
   void beginPath();

   boolean addSegment(Rectangle segment);

   boolean intersectsRect(float x1, float y1, float x2, float y2);

   boolean isEmpty() throws DocumentException;

   void closePath();
}
