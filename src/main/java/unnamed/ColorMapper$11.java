package unnamed;

/**
 * Deferred call to the owner's update(); holds no state of its own.
 */
public final class ColorMapper$11 implements Runnable {
    private final ColorMapper owner;
    public ColorMapper$11(ColorMapper colormapper) { owner = colormapper;  super(); }
    public void run() { owner.update(); }
}
