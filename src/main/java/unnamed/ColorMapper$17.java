package unnamed;

public final class ColorMapper$17 implements Runnable {
    private final ColorMapper owner;

    public ColorMapper$17(ColorMapper colormapper) {
        owner = colormapper;
        super();
    }

    /**
     * Posts SYMBOL_CHANGED with the owner as source each time it runs.
     */
    public final void run() { EventBus.getInstance().post( new Notification("SYMBOL_CHANGED", owner)); }
}
