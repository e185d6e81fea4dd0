/*
 * Subclasses receive the drag through four empty hooks. onDragStart and onDragEnd fire once each,
 * guarded by the dragging flag. onDrag fires for the start point and then for each queued mouse
 * event. onKey fires for key events. Each onDrag also gets the pointer's offset from the bounds
 * centre after Size.normalize().
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Runs a drag loop over queued input events until the mouse is released or the inherited cancelled
 * flag is set.
 */
public class MouseDragTool extends EventTask
{
  private Point2 center;

  private boolean dragging;

  private Point2 startPoint;

  private int modifiers;

  public MouseDragTool(InputEventQueue eventQueue, Rect bounds, Point2 center, int modifiers)
  {
    super(eventQueue);
    this.dragging = false;
    // Offsets are measured from the bounds' centre; the center argument only becomes the drag's
    // start point.
    this.center = bounds.getCenter();
    this.startPoint = center;
    this.modifiers = modifiers;
  }

  @Override
  public final void execute()
  {
    int modifiers = this.modifiers;
    beginDrag(modifiers);
    // The first onDrag fires for the start point itself, with the constructor's modifiers, before
    // any event is read.
    dragTo(this.startPoint, modifiers);
    boolean complete = false;
    do
    {
      AWTEvent ev2;
      // Events other than mouse and key events are dropped. The cancelled flag is checked only
      // after each event is taken.
      if (((ev2 = takeEvent()) instanceof MouseEvent))
      {
        MouseEvent mouseEvent;
        modifiers = (mouseEvent = (MouseEvent)ev2).getModifiersEx();
        dragTo(new Point2(mouseEvent.getX(), mouseEvent.getY()),modifiers);
        // The release position is reported before the loop ends.
        if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) complete = true;
      } 
      else if ((ev2 instanceof KeyEvent)) {
        onKey((KeyEvent)ev2);
      }
    }
    while (!this.cancelled && !complete);
    endDrag(modifiers);
  }

  private void dragTo(Point2 p, int modifiers) {
    Size size;
    (size = p.minus(this.center)).normalize();
    // startPoint is passed unchanged every time, so each onDrag sees both the fixed origin and the
    // current point.
    onDrag(this.startPoint, p, size, modifiers);
  }

  private void beginDrag(int modifiers) {
    if (!this.dragging) {
      this.dragging = true;
      onDragStart();
    }
  }

  private void endDrag(int modifiers) {
    if (this.dragging) {
      this.dragging = false;
      onDragEnd();
    }
  }

  public void onDragStart()
  {
  }

  public void onDragEnd()
  {
  }

  public void onDrag(Point2 firstPt, Point2 secondPt, Size offsetFromCenter, int modifiers)
  {
  }

  public void onKey(KeyEvent keyEvent)
  {
  }
}
