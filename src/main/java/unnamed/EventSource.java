package unnamed;

import java.awt.AWTEvent;

/**
 * Supplies the event an InputEventQueue takes in place of the incoming one.
 */
public interface EventSource {
  public AWTEvent getEvent();
}
