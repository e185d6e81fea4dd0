/*
 * Represents an integer rectangle by origin and size, and offers conversions to AWT and float
 * rectangles, union and inward shrinking. Each operation returns a new instance. Corner-based
 * construction puts swapped points back in order, and emptiness means a width or height of zero or
 * less.
 */
package unnamed;

import java.awt.Rectangle;

/**
 * Immutable integer rectangle stored as an origin point and a size.
 */
public final class IntRect {
    /**
     * Rectangle at Point2i.ORIGIN with size Delta2i.ZERO, returned by unionWith when both operands
     * are empty.
     */
    public static final IntRect EMPTY = new IntRect(Point2i.ORIGIN, Delta2i.ZERO);
    public final Point2i        origin;
    public final Delta2i        size;

    public IntRect(Point2i origin, Delta2i size) {
        this.origin = origin;
        this.size = size;
    }

    /**
     * Takes two corners in the given order and does not swap them, so an x2 below x1 yields a
     * negative width.
     */
    private IntRect(int x1, int y1, int x2, int y2) {
        this.origin = new Point2i(x1, y1);
        this.size = new Delta2i(x2 - x1, y2 - y1);
    }

    public IntRect(Point2i first, Point2i second) {
        assert first != null;

        assert second != null;

        // Example: corners (5,1) and (2,4) give origin (2,1) and a size of 3 by 3.
        int xmin = Math.min(first.x, second.x);
        int xmax = Math.max(first.x, second.x);
        int ymin = Math.min(first.y, second.y);
        int ymax = Math.max(first.y, second.y);
        this.origin = new Point2i(xmin, ymin);
        this.size = new Delta2i(xmax - xmin, ymax - ymin);
    }

    public IntRect(Rectangle rectangle) {
        this.origin = new Point2i(rectangle.x, rectangle.y);
        this.size = new Delta2i(rectangle.width, rectangle.height);
    }

    public final Rectangle toRectangle() {
        return new Rectangle(this.origin.x, this.origin.y, this.size.width, this.size.height);
    }

    public final Rect toFloatRect() {
        return new Rect(this.origin.toExtent(), this.size.toSize());
    }

    public final int getX() {
        return this.origin.x;
    }

    public final int getMaxX() {
        return this.origin.x + this.size.width;
    }

    public final int getY() {
        return this.origin.y;
    }

    public final int getMaxY() {
        return this.origin.y + this.size.height;
    }

    public final IntRect withSize(Delta2i size) {
        return new IntRect(this.origin, size);
    }

    public final int getWidth() {
        return this.size.width;
    }

    public final int getHeight() {
        return this.size.height;
    }

    public final IntRect withSizeDelta(int inset) {
        // Keeps the origin and replaces the size with size.withWidth(inset).
        return new IntRect(this.origin, this.size.withWidth(inset));
    }

    public final boolean isEmpty() {
        // True when either side is zero or negative, so 0 by 10 counts as empty.
        return this.size.width > 0 && this.size.height > 0 ? false : true;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IntRect)) {
            return false;
        } else {
            IntRect rect = (IntRect) other;
            return this.origin.equals(rect.origin) && this.size.equals(rect.size);
        }
    }

    @Override
    public final int hashCode() {
        int result = this.origin.x;
        result = 31 * result + this.origin.y;
        result = 31 * result + this.size.width;
        return 31 * result + this.size.height;
    }

    @Override
    public final String toString() {
        return "Rect2i(" + this.origin + ", " + this.size + ")";
    }

    public final IntRect shrinkUniform(int amount) {
        return this.shrink(amount, amount);
    }

    public final IntRect boundingUnion(IntRect other) {
        int minX = Math.min(this.getX(), other.getX());
        int minY = Math.min(this.getY(), other.getY());
        // Covers both rectangles even if one is empty: (0,0) 2 by 2 with (5,5) 1 by 1 gives (0,0)
        // 6 by 6.
        int maxX = Math.max(this.getMaxX(), other.getMaxX());

        return new IntRect(minX, minY, maxX, Math.max(this.getMaxY(), other.getMaxY()));
    }

    public final IntRect unionWith(IntRect other) {
        // Empty operands are skipped: one empty operand returns the other, both empty return
        // EMPTY, otherwise the result is the bounding union.
        return other.isEmpty() ? (this.isEmpty() ? EMPTY : this) : (this.isEmpty() ? other : this.boundingUnion(other));
    }

    /** Limits value to half of size. */
    private static int clampHalf(int size, int value) {
        int half = size / 2;
        // Only values above half are cut, so a negative value passes unchanged and shrink then
        // grows the rectangle.
        if (value > half) {
            value = half;
        }

        return value;
    }

    public final IntRect shrink(int xdelta, int ydelta) {
        // Example: width 5 and xdelta 3 clamp to 2 (half of 5 in integer division), so the x range
        // 0 to 5 becomes 2 to 3.
        int dx = clampHalf(this.size.width, xdelta);
        int dy = clampHalf(this.size.height, ydelta);
        return new IntRect(this.getX() + dx, this.getY() + dy, this.getMaxX() - dx, this.getMaxY() - dy);
    }
}
