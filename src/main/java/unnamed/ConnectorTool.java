/*
 * Drives a drag gesture as an animation task that takes at most one queued event per step. A mouse
 * release clears the hit marker, calls onRelease and ends the task. Any other mouse event moves
 * the hit point that the renderer from getContext draws. Subclasses supply that renderer and may
 * override the empty onPress, onDrag and onRelease hooks. After each step, the renderer's delta,
 * scaled by tolerance, is passed to invokeOnEventThread when it is not zero.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.MouseEvent;

public abstract class ConnectorTool extends AnimationTask {
  public ZoomableCanvas hitTester;
  public PanningScrollPane owner;
  
  public ConnectorTool(
      InputEventQueue events,
      PanningScrollPane animator,
      ZoomableCanvas target,
      Point2 startPoint,
      Point2 endPoint,
      double animationLength,
      double tolerance,
      int hitSize) {
    super(events, startPoint, endPoint, animationLength);

    this.owner = animator;
    this.hitTester = target;
    this.tolerance = tolerance;
    this.hitSize = hitSize;
  }
  
  public ConnectorTool(
      InputEventQueue events,
      PanningScrollPane animator,
      ZoomableCanvas target,
      Point2 startPoint,
      Point2 endPoint) {
    // Delegates with an animation length of 15, a tolerance of 2.0 used as the scroll scale, and a
    // hit size of 30.
    this(events, animator, target, startPoint, endPoint, 15, 2.0, 30);
  }
  
  @Override
  public final ZoomableCanvas getTarget() {
    return hitTester;
  }
  
  public abstract BaseRenderer getContext();
  
  private double tolerance;
  
  private int hitSize;
  
  private Point2i hitPoint;
  private Point2i startPoint;

  public void onPress(Point2 point) {
  }
  
  public void onDrag(Point2 point) {
  }
  
  public void onRelease(Point2 point) {
  }
  
  /**
   * Returns true only when the consumed event is a mouse release, and false in every other case,
   * including an empty queue.
   */
  @Override
  public final boolean step() {
    AWTEvent event = nextEvent();
    
    final BaseRenderer lr = getContext();
    
    if (event != null) {
      // The event is consumed before its type is checked, so non-mouse events are dropped as well.
      consumeEvent();
      
      if (event instanceof MouseEvent) {
        final MouseEvent me = (MouseEvent) event;
        int id = me.getID();
        if (id == MouseEvent.MOUSE_RELEASED) {
          // The drawn hit is cleared before the release hook runs.
          lr.drawHit(null);
          
          onRelease(new Point2(me.getPoint()));
          
          return true;
        } else {
          // Any other mouse event moves the hit to the event's point in viewport coordinates,
          // taken on screen: a queued event's canvas point is stale once a step has scrolled.
          final Point pt = me.getPoint();
          startPoint = new Point2i(pt);
          
          final Point viewport = hitTester.getViewport().getLocationOnScreen();
          // Screen position minus the viewport's screen origin, e.g. screen (500, 320) with the
          // viewport at (400, 300) gives (100, 20).
          hitPoint = new Point2i(me.getXOnScreen() - viewport.x, me.getYOnScreen() - viewport.y);
          lr.setHit(hitPoint, hitSize);
        }
      }
    }
    
    // Once any mouse event has set hitPoint, every later step redraws it and repeats onDrag with
    // the last event point, even when no new event arrived.
    if (hitPoint != null) {
      lr.drawHit(hitPoint);
      
      onDrag(startPoint.toExtent());
    }
    
    assert lr != null;
    
    final Delta2i delta = lr.delta;
    
    assert delta != null;
    
    // Scroll by the scaled delta unless it is zero
    final Size size = delta.toSize().scale(tolerance);
    
    if (!size.equals(Size.ZERO)) {
      invokeOnEventThread(size);
    }
    
    return false;
  }
}
