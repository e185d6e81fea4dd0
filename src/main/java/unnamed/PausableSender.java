package unnamed;

// This class is a small helper that collapses a series of notifications
// that occur while its paused into a single notification delivered after
// the paused mode has been ended.
public class PausableSender implements Visitor {
    private EventBus sink;

    private String key;
    private Object value;
    private Object extra;

    public boolean paused;
    private boolean pending;

    /**
     * Starts paused with nothing pending. A null bus falls back to EventBus.getDefault().
     */
    public PausableSender(String k, Object v, Object e, EventBus s) {
        sink = s == null ? EventBus.getDefault() : s;
        key = k; value = v; extra = e;
        paused = true;
        pending = false;
    }
    /**
     * The incoming notification is never forwarded. Each delivery is a new Notification built from
     * the stored key, value and extra.
     */
    public void visit(Triplet notification) {
        if (paused)
            pending = true;
        else
            send();
    }

    private void send() {
        sink.post(new Triplet(key, value, extra));
        pending = false;
    }

    public final void setPaused(final boolean state) {
        // Sends only on a paused-to-unpaused change, and only if something arrived meanwhile. Any
        // number of visits while paused yields one send.
        if (paused && !state && pending)
            send();
        paused = state;
    }

    /**
     * Flushes anything pending, then always leaves the sender paused with nothing pending.
     */
    public final void restart() {
        if (paused)
            setPaused(false);
        setPaused(true);
    }

}
