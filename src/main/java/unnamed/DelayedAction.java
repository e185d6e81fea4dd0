package unnamed;

import javax.swing.Timer;

/**
 * Special {@link PausableSender}, an action that is specially
 * handled together with its delay.
 */
public final class DelayedAction extends PausableSender {
    private Timer timer;

    private DelayedAction(String typeId, Object service, Object argument, double delay, EventBus eventBus) {
        super(typeId, service, argument, eventBus);
        // The delay is in seconds and the timer takes milliseconds: 1.5 becomes 1500. The cast
        // truncates, so 0.0004 becomes 0.
        timer = new Timer((int)(1000.0 * delay), new TimerListener(this));
        // Fires once per start, not periodically.
        timer.setRepeats(false);
    }

    public DelayedAction(String typeId, Object service, Object argument, double delay) {
        this(typeId, service, argument, delay, null);
    }

    /**
     * Sends the event at the end of the delay, i.e.
     * as soon as delay timer fires.
     *
     * @param eventBus  source of the event.
     */
    @Override
    public final void visit(Triplet notification) {
        super.visit(notification);
        send();
    }

    private void send() {
        // restart drops any pending firing and starts the full delay again. Visits arriving within
        // the delay therefore yield one firing, after the last visit.
        timer.restart();
    }

    /**
     * Sets new length of the delay. Next {@link #visit(Triplet)}
     * call will use the new delay value.
     *
     * @param value  new delay value.
     */
    public final void setDelay(double value) {
        // Only affects the next start or restart.
        timer.setInitialDelay((int)(1000.0 * value));
    }
}
