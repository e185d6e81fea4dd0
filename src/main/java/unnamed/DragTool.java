package unnamed;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * Loops over queued mouse events until release or cancel. onDragStart and onDragEnd fire as the
 * pointer enters and leaves bounds, and onDragged fires once if it ends inside.
 */
public class DragTool extends EventTask {
  private Rect bounds;
  private boolean dragging;
  private int startX;
  private int startY;
  private Point2 lastPoint;
  
  public DragTool(InputEventQueue queue, Rect bounds, int startX, int startY) {
    super(queue);
    this.bounds = bounds;
    dragging = false;
    this.startX = startX;
    this.startY = startY;
  }

  public void onDragStart() {
  }

  public void onDragEnd() {
  }
  
  public void onDragged(int x) {
  }
  
  @Override
  public final void execute() {
    int x;
    int modifiers;
    boolean done = false;
    boolean isInside = false;
    
    // beginDrag and endDrag read neither argument. x is never updated, so onDragged always
    // receives startX.
    x = startX;
    modifiers = startY;
    beginDrag(x, modifiers);
    
    do {
      AWTEvent event = peekEvent();
      if (event instanceof MouseEvent) {
        MouseEvent mouseEvent = (MouseEvent) event;
        
        done = (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED);
        
        modifiers = mouseEvent.getModifiersEx();
        
        Point2 pt = new Point2(mouseEvent.getX(), mouseEvent.getY());
        
        lastPoint = pt;
        isInside = bounds.contains(pt);
        if (isInside) {
          beginDrag(x, modifiers);
        } else  {
          endDrag(x, modifiers);
        }
      }
    } while (!running && !done);
    // Makes sure onDragEnd runs even when the loop ended while inside bounds.
    endDrag(x, modifiers);
    
    if (isInside) {
      onDragged(x);
    }
  }
  
  private void beginDrag(int x, int modifiers) {
    if (!dragging) {
      dragging = true;
      onDragStart();
    }
  }

  private void endDrag(int x, int modifiers) {
    if (dragging) {
      dragging = false;
      onDragEnd();
    }
  }
  
  
}
