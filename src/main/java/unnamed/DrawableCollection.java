/*
 * Paints and measures the drawable elements that subclasses supply through getItems. paintVisible
 * draws only elements whose bounds meet the graphics clip, or every element when there is no clip.
 * getBounds unions all element bounds, starting from IntRect.EMPTY.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Iterator;
import java.util.Set;

public abstract class DrawableCollection {
  public abstract Iterator getItems();
  
  public abstract Set getItemSet();
  
  public final void paintVisible(Graphics2D g, boolean printing) {
    Shape clip = g.getClip();
    
    Iterator itr = getItems();
    while (itr.hasNext()) {
      // Each item is cast to DrawableElement, so getItems must yield only such elements.
      DrawableElement renderer = (DrawableElement) itr
      .next();
      IntRect bounds = renderer.getBounds();
      if (clip == null
          || clip.intersects(bounds.origin.x, bounds.origin.y,
              bounds.size.width, bounds.size.height)) {
        renderer.draw(g, printing);
      }
    }
  }
  
  public final IntRect getBounds() {
    IntRect bounds = IntRect.EMPTY;
    Iterator itr = getItems();
    while (itr.hasNext()) {
      DrawableElement renderer = (DrawableElement) itr
      .next();
      bounds = bounds.unionWith(renderer.getBounds());
    }
    return bounds;
  }
  
  public abstract DrawableElement findItem(Canvas owner);
}
