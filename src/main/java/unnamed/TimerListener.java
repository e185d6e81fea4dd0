/*
 * Forwards each timer firing to the DelayedAction it was built with by calling that action's
 * restart method; it holds no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for events from a timer. See @{DelayedAction}.
 */
public final class TimerListener implements ActionListener {
    public final DelayedAction delayedAction;

    public TimerListener(DelayedAction delayedAction) {
        this.delayedAction = delayedAction;
    }

    public final void actionPerformed(ActionEvent event) {
        delayedAction.restart();
    }
}
