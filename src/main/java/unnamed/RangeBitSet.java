/*
 * Replaces BitSet's search, count and range clear and set with loops that test or change one bit
 * at a time, scanning up to size() for search and count.
 */
package unnamed;

import java.util.BitSet;

/**
 * Subclass of BitSet with some convenience methods.
 */
public final class RangeBitSet extends BitSet {

    public RangeBitSet() {
        super();
    }

    public RangeBitSet(int nbits) {
        super(nbits);
    }

    /**
     * Returns -1 when no bit from the given index up to size() is set; a negative index makes get
     * throw.
     */
    public final int nextSetBit(int from) {
        int i = from;
        int l = this.size();
        while (i < l) {
            if ((this.get(i))) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public final int cardinality() {
        int counter = 0;
        int i = 0;
        int l = this.size();
        while (i < l) {
            if (this.get(i)) {
                counter++;
            }
            i++;
        }
        return counter;
    }

    /**
     * Does nothing when end is not above start; set below behaves the same way.
     */
    public final void clear(int start, int end) {
        int i = start;
        while (i < end) {
            this.clear(i);
            i++;
        }
    }

    public final void set(int i, int end) {
        while (i < end) {
            this.set(i);
            i++;
        }
    }
}
