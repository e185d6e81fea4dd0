/*
 * An animation task that scrolls a panning scroll pane while a mouse drag runs. onStart converts
 * the target point to the canvas's viewport offset and shows the drag overlay; each step follows
 * the latest mouse event, updates the overlay segment and scrolls by its delta; a mouse release
 * makes step return true, and onFinish clears the overlay.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class MouseDragTool2 extends AnimationTask {
  private PanningScrollPane scrollPane;
  private double scrollSpeed;
  private Point2 modelPoint;

  public MouseDragTool2(InputEventQueue source, PanningScrollPane scrollPane, Point2 sourcePoint, Point2 targetPoint, double durationSeconds, double scrollSpeed) {
    super(source, toModelPoint(sourcePoint, scrollPane), targetPoint, durationSeconds);
    this.scrollPane = scrollPane;
    this.scrollSpeed = scrollSpeed;
  }

  public MouseDragTool2(InputEventQueue source, PanningScrollPane scrollPane, Point2 sourcePoint, Point2 targetPoint) {
    // Defaults: 15 seconds and scroll speed 1.0.
    this(source, scrollPane, sourcePoint, targetPoint, 15.0, 1.0);
  }

  @Override
  public final boolean step() {
    AWTEvent e;
    if ((e = getPendingEvent()) != null) {
      AWTEvent e2;
      // When the current event differs from the pending one, it is logged to stderr and used
      // instead.
      if ((e2 = getCurrentEvent()) != e) {
        e = e2;
        System.err.println("\nSw: event of " + e.getClass() + " id=" + SwingHelper.describeEvent(e));
      }

      if (e instanceof MouseEvent) {
        MouseEvent event;
        if ((event = (MouseEvent) e).getID() == MouseEvent.MOUSE_RELEASED) {
          return true;
        }
        // modelPoint is set only here or in onStart, so onStart must run before a step that sees
        // no mouse event.
        modelPoint = getTarget().toViewportOffset(new Point2(event.getPoint()));
      }
    }

    DragOverlay status = scrollPane.dragState;
    status.update(source.getLocation(), modelPoint.getLocation());
    // Scaled by speed / 0.5, which is 2.0 at the default speed.
    invokeOnEventThread(status.getSegment().getDelta().times(getScrollSpeed() / 0.5));
    return false;
  }

  public double getScrollSpeed() {
    return scrollSpeed;
  }

  @Override
  public final void onStart() {
    modelPoint = getTarget().toViewportOffset(target);
    scrollPane.dragState.update(source.getLocation(), modelPoint.getLocation());
  }

  @Override
  public final void onFinish() {
    scrollPane.dragState.update(null, null);
  }

  @Override
  public final ZoomableCanvas getTarget() {
    return (ZoomableCanvas) scrollPane.getViewport().getView();
  }

  private static Point2 toModelPoint(Point2 p, PanningScrollPane scrollPane) {
    return ((ZoomableCanvas) scrollPane.getViewport().getView()).toViewportOffset(p);
  }
}
