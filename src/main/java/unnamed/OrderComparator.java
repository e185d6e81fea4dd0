package unnamed;

import java.util.Comparator;

/**
 * Compares Segments according to their end points ordering given by an ordering array.
 */
public final class OrderComparator implements Comparator {
    public int[] order;
    public boolean useFirst;

    public OrderComparator(int[] order, boolean useFirst) {
        this.order = order;
        this.useFirst = useFirst;
    }

    /**
     * Segments are ordered by the rank that order gives to their start or end vertex index. order
     * needs an entry for every index used. Ranks must be close enough that their difference fits
     * in an int; non-negative ranks always do.
     */
    public final int compare(Object o1, Object o2) {
        if (useFirst) {
            return order[((Segment)o1).start.getIndex()] - order[((Segment)o2).start.getIndex()];
        } else {
            return order[((Segment)o1).end.getIndex()] - order[((Segment)o2).end.getIndex()];
        }
    }
}
