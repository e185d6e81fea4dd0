package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of points, such as a polygon's corners or an edge's bend points.
 */
public final class PointList extends ArrayList<Point2> {

  public PointList(int initialCapacity) {
    super(initialCapacity);
  }

  public PointList(Point2[] points) {
    super(Arrays.asList(points));
  }
}
