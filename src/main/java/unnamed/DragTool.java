/*
 * Runs one mouse drag as an EventTask: the drag is marked started at once, then events are taken
 * until a MOUSE_RELEASED arrives or cancelled is set. Along the way onDragStart fires when the
 * pointer comes back inside bounds while not dragging, and onDragEnd fires when it leaves while
 * dragging. After the loop the drag is ended, and onDragged fires only if the last mouse event
 * fell inside bounds. The three hooks are empty here.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class DragTool extends EventTask {
  private Rect bounds;
  private boolean dragging;
  private int pressModifiers;
  private int pressButtons;
  private Point2 lastPoint;
  
  public DragTool(InputEventQueue queue, Rect bounds, int pressModifiers, int pressButtons) {
    super(queue);
    this.bounds = bounds;
    dragging = false;
    this.pressModifiers = pressModifiers;
    this.pressButtons = pressButtons;
  }

  public void onDragStart() {
  }

  public void onDragEnd() {
  }
  
  public void onDragged(int modifiers) {
  }
  
  @Override
  public final void execute() {
    int x;
    int modifiers;
    boolean done = false;
    boolean isInside = false;
    
    // beginDrag and endDrag read neither argument. x is never updated, so onDragged always
    // receives pressModifiers.
    x = pressModifiers;
    modifiers = pressButtons;
    beginDrag(x, modifiers);
    
    // Non-mouse events are skipped; a release still updates position and state before ending the
    // loop, so the release point decides whether onDragged runs.
    do {
      AWTEvent event = takeEvent();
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
    } while (!cancelled && !done);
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
