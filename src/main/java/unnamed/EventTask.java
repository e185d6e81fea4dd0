package unnamed;

import java.awt.AWTEvent;

public abstract class EventTask implements Runnable {
    private InputEventQueue eventSource;
    public boolean running;

    public abstract void execute();

    public EventTask(InputEventQueue source) {
        this.eventSource = source;
    }

    public final AWTEvent pollEvent() {
        return this.eventSource.nextEvent();
    }

    public final AWTEvent peekEvent() {
        return this.eventSource.peekEvent();
    }

    /**
     * A Throwable from execute is printed, not rethrown, so setDispatchPending runs even when
     * execute fails.
     */
    public void run() {
        try {
            this.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.eventSource.setDispatchPending();
    }
}
