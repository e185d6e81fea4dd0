package unnamed;

/**
 * A line segment between a start point and an end point.
 */
public class LineSegment implements ExtentSource {
  public DoublePoint start;
  public DoublePoint end;
  private double slope;

  public LineSegment(DoublePoint start, DoublePoint end) {
    this.start = start;
    this.end = end;
    
    //vertical segments are assigned the largest magnitude, signed by the
    //direction of the y values
    if (end.xValue == start.xValue) {
      // Equal end points also take this branch and get -Double.MAX_VALUE.
      slope = (start.yValue < end.yValue) ?
        Double.MAX_VALUE :
        - Double.MAX_VALUE;
      
    } else {
      slope = (end.yValue - start.yValue) / (end.xValue - start.xValue);
    }
  }

  public final double getLength() {
    return getVector().length();
  }

  /**
   * Width and height are never negative: (3,1) to (1,4) gives origin (1,1), size 2 by 3.
   */
  public final Extent getExtent() {
    double minX = (start.xValue < end.xValue) ? start.xValue : end.xValue;
    double maxX = (start.xValue > end.xValue) ? start.xValue : end.xValue;
    double minY = (start.yValue < end.yValue) ? start.yValue : end.yValue;
    double maxY = (start.yValue > end.yValue) ? start.yValue : end.yValue;
    
    return new Extent(minX, minY, maxX - minX, maxY - minY);
  }

  public final boolean intersects(Extent boundingBox) {
    return segmentIntersectsRect(
      boundingBox,
      start.xValue,
      start.yValue,
      end.xValue,
      end.yValue);
  }

  /**
   * Outcode test; bits mark 1 left, 2 right, 4 low y, 8 high y of the box from (x, y) to (x +
   * width, y + height).
   */
  public static final boolean segmentIntersectsRect(
    Extent boundingBox, double x0, double y0, double x1, double y1) {

    double box_x0 = boundingBox.x;
    double box_y0 = boundingBox.y;
    double box_x1 = (box_x0 + boundingBox.width);
    double box_y1 = (box_y0 + boundingBox.height);

    // outcodes of both end points relative to the rectangle
    int out0 = 0;
    int out1 = 0;
    // Strict comparisons: a point on a border counts as inside the box.
    if (x0 < box_x0) {
      out0 |= 1;
    }
    if (x0 > box_x1) {
      out0 |= 2;
    }
    if (y0 < box_y0) {
      out0 |= 4;
    }
    if (y0 > box_y1) {
      out0 |= 8;
    }
    if (x1 < box_x0) {
      out1 |= 1;
    }
    if (x1 > box_x1) {
      out1 |= 2;
    }
    if (y1 < box_y0) {
      out1 |= 4;
    }
    if (y1 > box_y1) {
      out1 |= 8;
    }
    if ((out0 & out1) != 0) {
      return false;
    }
    if ((out0 | out1) == 0) {
      return true;
    }
    // Equal end points never reach here, since their outcodes match. A vertical segment's infinite
    // slope makes the x crossings equal x0.
    double slope = (y1 - y0) / (x1 - x0);
    double y, x;

    // x values where the line crosses the horizontal borders of the rect
    x = x0 + ((box_y1 - y0) / slope);
    if (x >= box_x0 && x <= box_x1) {
      return true;
    }
    x = x0 + ((box_y0 - y0) / slope);
    if (x >= box_x0 && x <= box_x1) {
      return true;
    }

    // y values where the line crosses the vertical borders of the rect
    y = y0 + ((box_x0 - x0) * slope);
    if (y >= box_y0 && y <= box_y1) {
      return true;
    }
    y = y0 + ((box_x1 - x0) * slope);
    if (y >= box_y0 && y <= box_y1) {
      return true;
    }
    return false;
  }

    /**
     * Returns the vector between the end point and the start point.
     *
     * @return A new vector.
     */
    public final Vector2 getVector() {
        return new Vector2(end, start);
    }

  public String toString() {
    return "SP: " + start.toString() + " TP: " + end.toString();
  }
}
