/*
 * Immutable 2D point with double coordinates. Every operation returns a new point, equality means
 * the coordinates are exactly equal, and points order by x first, then y.
 */
package unnamed;

import java.text.DecimalFormat;

public final class DoublePoint implements Comparable
{
    public final double xValue, yValue;

    /**
     * Shared by every toString call. It prints at most three decimals and drops trailing zeros, so
     * 1.23456 gives "1.235" and 2.0 gives "2".
     */
    private static final DecimalFormat format = new DecimalFormat("#.###");

    public static final DoublePoint origin = new DoublePoint(0,0);

    public DoublePoint()
    {
        xValue = yValue = 0;
    }
    
    public DoublePoint(double x,double y)
    {
        xValue = x;
        yValue = y;
    }

    public static DoublePoint add(DoublePoint p,DoublePoint q)
    {
        return new DoublePoint(p.xValue+q.xValue,p.yValue+q.yValue);
    }

    public static DoublePoint swap(DoublePoint p)
    {
        return new DoublePoint(p.yValue,p.xValue);
    }

    public final DoublePoint translate(double tx,double ty)
    {
        return new DoublePoint(xValue+tx,yValue+ty);
    }

    // From Object
    public final boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }

        if(!(o instanceof DoublePoint))
        {
            return false;
        }

        DoublePoint p = (DoublePoint)o;

        return p.xValue == xValue && p.yValue == yValue ? true : false;
    }

    // From Object
    public final int hashCode()
    {
        // Shifting x's bits left before the XOR keeps (a,b) and (b,a) from always hashing alike.
        // The last step folds the high 32 bits into the low ones.
        long temp = Double.doubleToLongBits(xValue) << 1;
        temp ^= Double.doubleToLongBits(yValue);
        return (int)(temp >> 32 ^ temp);
    }

    // From Object
    public final String toString()
    {
        return "X: "+format.format(xValue)+" Y: "+format.format(yValue);
    }

    // From Comparable
    public final int compareTo(Object o)
    {
        if(this == o)
        {
            return 0;
        }

        // A non-DoublePoint argument fails here with ClassCastException. For example, (1,5) sorts
        // before (2,0), and (1,2) sorts before (1,3).
        DoublePoint p = (DoublePoint)o;

        if(xValue < p.xValue)
        {
            return -1;
        }

        if(xValue > p.xValue)
        {
            return 1;
        }

        if(yValue < p.yValue)
        {
            return -1;
        }

        if(yValue > p.yValue)
        {
            return 1;
        }

        return 0;
    }
}
