package unnamed;

public final class ColorMapper$2 implements Runnable {
    private final ColorMapper owner;

    public ColorMapper$2(ColorMapper colormapper) {
        owner = colormapper;
        super();
    }
    /**
     * Posts TITLE_CHANGED with the owner as source each time it runs.
     */
    public final void run() { EventBus.getInstance().post( new Notification("TITLE_CHANGED", owner)); }
}
