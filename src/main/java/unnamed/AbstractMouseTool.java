/*
 * Base for tools that react to mouse presses: handleEvent turns a MouseEvent into a Point2 at its
 * x and y plus a mask from buttonMask, and returns whatever EventTask onPress builds from them and
 * the event.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public abstract class AbstractMouseTool extends EventHandler {
    public AbstractMouseTool(InputEventQueue queue) {
        super(queue);
    }

    @Override
    public final EventTask handleEvent(AWTEvent ev) {
        EventTask task = null;
        if (ev instanceof MouseEvent) {
            MouseEvent mouseEvent;
            Point2 pos = new Point2((mouseEvent = (MouseEvent)ev).getX(), mouseEvent.getY());
            int button = buttonMask(mouseEvent);
            // Only presses are dispatched; every other event returns null.
            if (ev.getID() == MouseEvent.MOUSE_PRESSED) {
                task = this.onPress(pos, button, mouseEvent);
            }
        }

        return task;
    }

    public abstract EventTask onPress(Point2 pos, int button, MouseEvent event);
}
