package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Dimension;
import java.awt.Point;
import javax.swing.JViewport;

/**
 * An overlay a drag tool draws over a PanningScrollPane's viewport: from the anchor where the drag
 * started to the hit area around the pointer. It also works out how far to scroll while the
 * pointer is near or beyond the viewport's edge. Hit points come in viewport coordinates; the
 * anchor is a point of the canvas in its own pixels, so it moves with the content when the view
 * scrolls. What is drawn (source, target, bounds) is in the pane's coordinates.
 */
public abstract class BaseRenderer {
  public final PanningScrollPane owner;
  /** The anchor, in the canvas's pixels; null when none. */
  public Point2 location;
  public ColorRGB color;
  public ShapeStyle topBorder;
  public ShapeStyle bottomBorder;
  /** Pixels to scroll a frame; ZERO while the pointer is well inside the viewport. */
  public Delta2i delta = Delta2i.ZERO;
  /** The hit area around the pointer, in the pane's coordinates; null when nothing is drawn. */
  public Rect target;
  /** The anchor's previous position, in viewport coordinates. */
  public Point2i previousPoint;
  private int hitSize;

  public BaseRenderer(PanningScrollPane owner) {
    this.owner = owner;
  }

  /** A point of the viewport in the pane's coordinates. */
  private Point2 toPane(double x, double y) {
    JViewport viewport = owner.getViewport();
    return new Point2(x + viewport.getX(), y + viewport.getY());
  }

  private Rect hitArea(Point2 center) {
    return new Rect(Point2.ORIGIN, new Size(hitSize, hitSize)).centeredAt(center);
  }

  /** A hit-sized area around the anchor, in the pane's coordinates. */
  public final Rect getSource() {
    Point view = owner.getViewport().getViewPosition();
    return location == null ? hitArea(toPane(0, 0)) : hitArea(toPane(location.x - view.x, location.y - view.y));
  }

  /**
   * Records the pointer at p (viewport coordinates) with a hit area of the given size, and the
   * scroll that brings a pointer within size pixels of an edge, or beyond it, back into view.
   */
  public final void setHit(Point2i p, int size) {
    hitSize = size;
    Dimension extent = owner.getViewport().getExtentSize();
    delta = new Delta2i(edgeOffset(p.x, extent.width, size), edgeOffset(p.y, extent.height, size));
  }

  private static int edgeOffset(int v, int extent, int border) {
    if (v < border) {
      return v - border;
    } else if (v > extent - border) {
      return v - (extent - border);
    }
    return 0;
  }

  /** Shows the overlay at p (viewport coordinates), or hides it for null. */
  public final void drawHit(Point2i p) {
    if (p == null) {
      target = null;
      delta = Delta2i.ZERO;
      clearState();
    } else {
      target = hitArea(toPane(p.x, p.y));
      initRenderer();
    }
    owner.repaint();
  }

  /** Moves the anchor to p (viewport coordinates) and shows it there, or hides it for null. */
  public final void setAnchor(Point2i p) {
    if (p == null) {
      location = null;
      target = null;
      clearState();
    } else {
      Point view = owner.getViewport().getViewPosition();
      location = new Point2(p.x + view.x, p.y + view.y);
      target = hitArea(toPane(p.x, p.y));
    }
    owner.repaint();
  }

  /** How far the anchor moved since previousPoint. */
  public final Size getVelocity() {
    if (previousPoint == null || target == null) {
      return Size.ZERO;
    }
    return target.getCenter().minus(toPane(previousPoint.x, previousPoint.y));
  }

  /** The area the overlay covers, in the pane's coordinates: from the anchor to the pointer. */
  public IntRect getBounds() {
    return new Rect(getSource().getCenter(), target.getCenter()).roundOut().toIntRect();
  }

  public IntRect getModel() {
    return getBounds();
  }

  /** Called when the overlay is hidden. */
  public void clearState() {
  }

  /** Called before the overlay is shown at a new pointer position. */
  public void initRenderer() {
  }
}
