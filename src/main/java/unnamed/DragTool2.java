package unnamed;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * An event handler that detects mouse drags. A subclass creates the task for
 * a drag in createDragResult. By default a result is created for each drag
 * event once the pointer has left the hit area around the press point; with
 * fireOnRelease set, a result is created only when the button is released
 * inside that area.
 */
public abstract class DragTool2 extends EventHandler {
  
  private final boolean fireOnRelease;
  
  private DragState state;
  
  private Point2 dragStart;
  
  private Rect dragArea;
  
  /**
   * The hit area is anchored with its top-left corner at the press point, so it extends right and
   * down only. A press at (100,100) covers (100,100) to (106,106).
   */
  private Size hitSize = new Size(6, 6);
  
  /**
   * If releaseDrag is true, a drag result is created only when the mouse
   * button is released inside the hit area.
   */
  public DragTool2(InputEventQueue queue, boolean releaseDrag) {
    super(queue);
    this.fireOnRelease = releaseDrag;
  }
  
  /**
   * Creates a drag tool that reports drags while the mouse moves.
   */
  public DragTool2(InputEventQueue queue) {
    this(queue, false);
  }
  
  /**
   * Sets the state back to UP.
   */
  @Override
  public final void reset() {
    this.state = DragState.UP;
  }
  
  @Override
  public final EventTask handleEvent(AWTEvent event) {
    EventTask task = null;
    if (event instanceof MouseEvent) {
      MouseEvent mouseEvent = (MouseEvent) event;
      Point2 mousePoint = new Point2(mouseEvent.getX(),
          mouseEvent.getY());
      int mask = getModifierMask(mouseEvent);
      if (isActive()) {
        switch (event.getID()) {
          case MouseEvent.MOUSE_PRESSED:
            this.state = DragState.DOWN;
            dragStart = new Point2(mouseEvent.getX(),
                mouseEvent.getY());
            dragArea = new Rect(Point2.ORIGIN,
                getHitSize(mouseEvent))
                .centeredAt(dragStart);
            break;
          case MouseEvent.MOUSE_RELEASED:
            // In release mode, a result is created only for a release that follows a press and
            // lies inside the hit area.
            if (fireOnRelease && this.state == DragState.DOWN
                && dragArea.contains(mousePoint)) {
              task = createDragResult(dragStart,
                  mousePoint, mask, mouseEvent);
            }
            this.state = DragState.UP;
            break;
          case MouseEvent.MOUSE_DRAGGED:
            if (!fireOnRelease) {
              if (this.state == DragState.DOWN) {
                if (!dragArea.contains(mousePoint)) {
                  // dragged out of tolerance
                  this.state = DragState.MOVED;
                }
              }
              // Once MOVED, the state stays MOVED until release, so every later drag event yields
              // a result, even back inside the hit area.
              if (this.state == DragState.MOVED) {
                task = createDragResult(dragStart,
                    mousePoint, mask, mouseEvent);
              }
            }
        }
      }
    }
    return task;
  }
  
  public abstract EventTask createDragResult(Point2 clickOrigin,
      Point2 clickDestination, int modifierMask, MouseEvent event);
  
  /**
   * Can be overridden to vary the tolerance per event.
   */
  public Size getHitSize(MouseEvent event) {
    return hitSize;
  }
  
  /**
   * Always true, so every mouse event is processed.
   */
  public static boolean isActive() {
    return true;
  }
}
