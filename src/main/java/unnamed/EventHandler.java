package unnamed;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * A handler on an InputEventQueue: handed each input event in turn, it may answer with a task
 * that then takes over the following events.
 */
public abstract class EventHandler {
  public final InputEventQueue queue;

  public EventHandler(InputEventQueue queue) {
    this.queue = queue;
  }

  /** Called when the handler is added and after each task ends. */
  public void reset() {
  }

  public final EventTask handle(AWTEvent event) {
    return handleEvent(event);
  }

  /** Returns a task that takes over the following events, or null. */
  public abstract EventTask handleEvent(AWTEvent event);

  /** The event's modifiers in the InputEvent *_MASK form (SHIFT 1, CTRL 2, META 4, ALT 8). */
  public static int getModifierMask(MouseEvent event) {
    return event.getModifiers();
  }

  /** The mouse buttons of the event, as InputEvent.BUTTON1_MASK, BUTTON2_MASK and BUTTON3_MASK bits. */
  public static int buttonMask(MouseEvent event) {
    int ex = event.getModifiersEx();
    int button = event.getButton();
    int mask = 0;
    if ((ex & InputEvent.BUTTON1_DOWN_MASK) != 0 || button == MouseEvent.BUTTON1) mask |= InputEvent.BUTTON1_MASK;
    if ((ex & InputEvent.BUTTON2_DOWN_MASK) != 0 || button == MouseEvent.BUTTON2) mask |= InputEvent.BUTTON2_MASK;
    if ((ex & InputEvent.BUTTON3_DOWN_MASK) != 0 || button == MouseEvent.BUTTON3) mask |= InputEvent.BUTTON3_MASK;
    return mask;
  }
}
