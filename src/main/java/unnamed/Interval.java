package unnamed;

/**
 * An interval represents a 1-axis range between 2 values on a coordinate axis,
 * kept in an interval tree.
 */
public final class Interval {
    
    /** Lower value of the interval along the axis*/
    public final double low;
    
    /** Upper value of the interval along the axis*/
    public final double high;
    
    /** Information associated with the interval*/
    public Object payload;
    
    /** Link to Node in which the Interval is stored*/
    public Node3 node;
    
    public Interval(double low, double high, Object payload) {
        this.low = low;
        this.high = high;
        // next stays null until the interval is inserted into a tree. After removal it points to a
        // node on the tree's free list.
        this.payload = payload;
    }
}
