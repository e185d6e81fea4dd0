package unnamed;

/**
 * Holds bounds given by an origin (x1, y1) and an extent (x2, y2: the width and height).
 */
public final class Bounds {
    /**
     * The origin and extent are stored as given. Nothing keeps the extent from being negative.
     */
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    /**
     * Sets an origin for the bounds.
     *
     * @param x1  x offset.
     * @param y1  y offset.
     */
    public final void setOrigin(double x1, double y1) {
        this.x1 = x1;
        this.y1 = y1;
    }

    /**
     * Sets an extent for the bounds.
     * 
     * @param x2  width.
     * @param y2  height.
     */
    public final void setExtent(double x2, double y2) {
        this.x2 = x2;
        this.y2 = y2;
    }

    public final double getY2() {
        return y2;
    }

    public final double getX2() {
        return x2;
    }

    public final double getX1() {
        return x1;
    }

    public final double getY1() {
        return y1;
    }

    /** The x of the upper left corner (x1). */
    public final double getX() {
        return x1;
    }

    /** The y of the upper left corner (y1). */
    public final double getY() {
        return y1;
    }

    /** The width (x2). */
    public final double getWidth() {
        return x2;
    }

    /** The height (y2). */
    public final double getHeight() {
        return y2;
    }
}
