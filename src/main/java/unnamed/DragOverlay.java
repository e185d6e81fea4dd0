package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

import javax.swing.JViewport;

/**
 * The arrow a PanningScrollPane draws while a drag scrolls it: from where the drag started to the
 * pointer, both in viewport coordinates. Its length and direction are the scroll's speed.
 */
public final class DragOverlay {
  private final PanningScrollPane owner;
  private Line2 segment;

  public DragOverlay(PanningScrollPane owner) {
    this.owner = owner;
  }

  /** Shows the arrow from start to current, or hides it when either is null. */
  public final void update(Point2i start, Point2i current) {
    if (start == null || current == null) {
      segment = null;
    } else {
      segment = new Line2(new Point2(start.x, start.y), new Point2(current.x, current.y));
    }
    owner.repaint();
  }

  /** The arrow; a zero-length one while hidden. */
  public final Line2 getSegment() {
    return segment == null ? new Line2(Point2.ORIGIN, Point2.ORIGIN) : segment;
  }

  public final DragOverlay getMotion() {
    return this;
  }

  /** The arrow's extent, as pixels a second. */
  public final Size getVelocity() {
    return getSegment().getDelta();
  }

  public final void paint(Graphics2D g) {
    if (segment == null) {
      return;
    }
    JViewport viewport = owner.getViewport();
    Size offset = new Size(viewport.getX(), viewport.getY());
    Point2 start = segment.start.plus(offset);
    Point2 end = segment.end.plus(offset);
    Task2 undo = ShapeUtil.saveAndSetColor(g, PanningScrollPane.SHADOW_COLOR);
    g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(new Line2(start, end).toLine2D());
    ShapeUtil.fillCircle(g, start, 4.0);
    undo.run();
  }
}
