package unnamed;

import java.awt.Shape;

/**
 * The two paths of a shape style: the outline is cut out of the area and the fill is added; either
 * may be null.
 */
public class ShapePaths {
  public Shape outline;
  public Shape fill;
}
