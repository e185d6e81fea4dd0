package unnamed;

/**
 * Holds bounds given by two corners.
 */
public final class Bounds {
    /**
     * The two corners are stored as given. Nothing keeps x1 at or below x2, or y1 at or below y2.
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
     * @param x2  x offset.
     * @param y2  y offset.
     */
    public final void setExtent(double x2, double y2) {
        // Stores the second corner's coordinates, not a width and height.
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
}
