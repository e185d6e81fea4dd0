/*
 * Immutable integer width and height pair with conversions to Size and AWT Dimension,
 * component-wise arithmetic and size comparisons; every operation returns a new or existing
 * instance and never alters one.
 */
package unnamed;

import java.awt.Dimension;

public final class Delta2i {
    public final int width;
    public final int height;

    public static final Delta2i ZERO = new Delta2i(0, 0);
    public static final Delta2i ONE = new Delta2i(1, 1);

    public Delta2i(int w, int h) {
        width = w;
        height = h;
    }

    public Delta2i(Dimension dim) {
        width = dim.width;
        height = dim.height;
    }

    /**
     * toSize and toRectangle build the same Size from width and height.
     */
    public final Size toSize() {
        return new Size(width, height);
    }

    public final Size toRectangle() {
        return new Size(width, height);
    }

    public final Dimension toDimension() {
        return new Dimension(width, height);
    }

    public final Delta2i withWidth(int w) {
        return new Delta2i(w, this.height);
    }

    /**
     * Component-wise maximum that returns other or this itself when it is at least as large in
     * both parts, otherwise a new mix; e.g. (3,5).max((4,2)) gives (4,5), and ties keep this.
     */
    public final Delta2i max(Delta2i other) {
        Delta2i f;

        if (this.width < other.width) {
            if (this.height < other.height) {
                f = other;
            } else {
                f = new Delta2i(other.width, this.height);
            }
        } else {
            if (this.height < other.height) {
                f = new Delta2i(this.width, other.height);
            } else {
                f = this;
            }
        }

        return f;
    }

    public final Delta2i abs() {
        return new Delta2i(Math.abs(this.width), Math.abs(this.height));
    }

    public final Delta2i plus(int deltaW, int deltaH) {
        return new Delta2i(this.width + deltaW, this.height + deltaH);
    }

    public final Delta2i minus(int deltaW, int deltaH) {
        return new Delta2i(this.width - deltaW, this.height - deltaH);
    }

    public final Delta2i minusDelta(Delta2i delta) {
        return new Delta2i(this.width - delta.width, this.height - delta.height);
    }

    /**
     * Each part is multiplied and then cast, truncating toward zero: (5,3).scale(0.5) gives (2,1)
     * and (-5,3).scale(0.5) gives (-2,1).
     */
    public final Delta2i scale(double scale) {
        return new Delta2i((int) (this.width * scale), (int) (this.height * scale));
    }

    /**
     * Integer division truncates toward zero, and a divisor of 0 throws ArithmeticException.
     */
    public final Delta2i divide(int divisor) {
        return new Delta2i(this.width / divisor, this.height / divisor);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('D');
        stringBuilder.append("elta2i(")
                .append(this.width).append(", ")
                .append(this.height).append(")");
        return stringBuilder.toString();
    }

    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            if (!(other instanceof Delta2i)) {
                result = false;
            } else {
                Delta2i u = (Delta2i) other;

                if (this.width == u.width && this.height == u.height) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Consistent with equals, but distinct pairs can collide; e.g. (0,31) and (1,0) both hash to
     * 31.
     */
    public final int hashCode() {
        return 31 * this.width + this.height;
    }

    /**
     * Both bounds are inclusive, so an equal size is contained and also fits within.
     */
    public final boolean containsSize(Delta2i size) {
        boolean contains = false;

        if (this.width >= size.width && this.height >= size.height) {
            contains = true;
        }

        return contains;
    }

    /**
     * Mirror of containsSize: true when neither part exceeds the other size's part.
     */
    public final boolean fitsWithin(Delta2i size) {
        boolean fits = false;

        if (this.width <= size.width && this.height <= size.height) {
            fits = true;
        }

        return fits;
    }
}
