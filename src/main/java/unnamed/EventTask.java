/*
 * A Runnable that runs a subclass's execute with peek and take access to an InputEventQueue, then
 * calls setDispatchPending on that queue.
 */
package unnamed;

import java.awt.AWTEvent;

public abstract class EventTask implements Runnable {
    private InputEventQueue eventSource;
    public boolean cancelled;

    public abstract void execute();

    public EventTask(InputEventQueue source) {
        this.eventSource = source;
    }

    public final AWTEvent peekEvent() {
        return this.eventSource.peekEvent();
    }

    public final AWTEvent takeEvent() {
        return this.eventSource.takeEvent();
    }

    public void run() {
        try {
            this.execute();
        } catch (Throwable e) {
            // Any Throwable from execute is printed and swallowed, so setDispatchPending still
            // runs afterwards.
            e.printStackTrace();
        }

        this.eventSource.setDispatchPending();
    }
}
