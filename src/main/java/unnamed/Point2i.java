/*
 * Immutable integer point that moves by Delta2i offsets, gives the Delta2i between two points,
 * converts to java.awt.Point and Point2, and clamps into limits. Each operation builds a new
 * instance, except clampMax when no coordinate exceeds its limit, which returns this point itself.
 */
package unnamed;

import java.awt.Point;

public final class Point2i {
    public static final Point2i ORIGIN = new Point2i(0,0);

    public Point2i(int dx, int dy) {
        this.x = dx;
        this.y = dy;
    }

    public Point2i(Point s) {
        this(s.x, s.y);
    }

    public final Point2 toExtent() {
        return new Point2(x, y);
    }
    
    public final Point toPoint() {
        return new Point(x, y);
    }

    public final Point2i plus(Delta2i off) {
        return new Point2i(x + off.width, y + off.height);
    }
    
    public final Point2i minus(Delta2i off) {
        return new Point2i(x - off.width, y - off.height);
    }

    public final Delta2i offsetFrom(Point2i basePoint) {
        return new Delta2i(x - basePoint.x, y - basePoint.y);
    }

    public final String toString() {
        return "Point2i("+x+", "+y+")";
    }

    /**
     * Clamps only from above: coordinates at or below the limit, negatives included, are kept.
     */
    public final Point2i clampMax(Delta2i limit) {
        return clampPoint(
        		limit.width,
        		limit.height);
    }

	private Point2i clampPoint(int limitX, int limitY) {
		if (x > limitX)
        {
        	if (y > limitY)
        	{
        		return new Point2i(limitX, limitY);
        	} else
        	{
        		// y not clamped
        		return new Point2i(limitX, y);
        	}
        } else 
        {
        	if (y > limitY)
        	{
        		// x not clamped
        		return new Point2i(x, limitY);
        	}
        	return this;
        }
	}

   
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        
        if(!(object instanceof Point2i)) {
            return false;
        }

        Point2i other_point = (Point2i)object;
        return x == other_point.x && y == other_point.y;
    }

    /**
     * Sums in long so the addition cannot overflow int before the remainder; (1, 2) and (2, 1)
     * both hash to 3, and a negative sum gives a negative hash.
     */
    public final int hashCode() {
        return (int) (((long) x + (long) y) % Integer.MAX_VALUE);
    }

    /**
     * Each coordinate is kept within getX()..getMaxX() - 1 and getY()..getMaxY() - 1, so the max
     * edge itself is excluded; the assert rejects empty bounds.
     */
    public final Point2i clampToBounds(IntRect bounds) {
        assert !bounds.isEmpty();
        return new Point2i(
                MathUtil.clampInt(
                        x,
                        bounds.getX(),
                        bounds.getMaxX() - 1),
                MathUtil.clampInt(
                        y,
                        bounds.getY(),
                        bounds.getMaxY() - 1));
    }

    public final int x;
    public final int y;
}
