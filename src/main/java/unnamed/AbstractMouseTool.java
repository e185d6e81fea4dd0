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
            Point2 pos = new Point2((double)(mouseEvent = (MouseEvent)ev).getX(), (double)mouseEvent.getY());
            int button = buttonMask(mouseEvent);
            // 501 is MouseEvent.MOUSE_PRESSED. Only presses are dispatched; every other event
            // returns null.
            if (ev.getID() == 501) {
                task = this.onPress(pos, button, mouseEvent);
            }
        }

        return task;
    }

    public abstract EventTask onPress(Point2 pos, int button, MouseEvent event);
}
