package unnamed;

/**
 * isEmpty is the only method declared to throw ElementException.
 */
public interface PathSink extends ElementFilter {
   void beginPath();

   boolean addSegment(PathItem segment);

   boolean intersectsRect(float x1, float y1, float x2, float y2);

   boolean isEmpty() throws ElementException;

   void closePath();
}
