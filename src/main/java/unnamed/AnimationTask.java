package unnamed;

import java.awt.AWTEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * A task that runs in frames: onStart, then step once a frame until step returns true or the
 * cancelled flag is set, then onFinish. A step reads the queued input events itself and may scroll
 * the target canvas.
 */
public abstract class AnimationTask extends EventTask {
  /** Where the task started and the point it heads for; anchor is the start, kept for the tools. */
  public final Point2 source;
  public final Point2 target;
  public final Point2 anchor;
  /** Frames a second. */
  public final double rate;

  public AnimationTask(InputEventQueue queue, Point2 start, Point2 end, double rate) {
    super(queue);
    this.source = start;
    this.target = end;
    this.anchor = start;
    this.rate = rate;
  }

  public abstract ZoomableCanvas getTarget();

  /** One frame; returns true when the task is done. */
  public abstract boolean step();

  public void onStart() {
  }

  public void onFinish() {
  }

  @Override
  public final void execute() {
    FrameRateLimiter limiter = new FrameRateLimiter(rate);
    onStart();
    try {
      while (!cancelled) {
        limiter.markFrameStart();
        if (step()) {
          break;
        }
        limiter.waitForNextFrame();
      }
    } finally {
      onFinish();
    }
  }

  /** The next queued event, left in the queue; null when there is none. */
  public final AWTEvent nextEvent() {
    return peekEvent();
  }

  /** Removes the next queued event, waiting for one if there is none. */
  public final AWTEvent consumeEvent() {
    return takeEvent();
  }

  public final AWTEvent getPendingEvent() {
    return nextEvent();
  }

  public final AWTEvent getCurrentEvent() {
    return consumeEvent();
  }

  /** Scrolls the target's viewport by the given pixels on the event thread and waits for it. */
  public final void invokeOnEventThread(Size scroll) {
    final Delta2i delta = scroll.round();
    if (delta.equals(Delta2i.ZERO)) {
      return;
    }
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public final void run() {
          getTarget().scrollViewport(delta);
        }
      });
    } catch (InterruptedException e) {
      cancelled = true;
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    }
  }
}
