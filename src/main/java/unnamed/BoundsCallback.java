package unnamed;

import java.awt.Rectangle;

/**
 * Told of new bounds, as when AreaResizeListener grows a text area to fit its text.
 */
public interface BoundsCallback {
   void boundsChanged(Rectangle bounds);
}
