/*
 * Holds two references compared by value and null-aware, which suits it for composite keys. The
 * factories nest longer tuples to the right, so of(a, b, c) builds [a:[b:c]], and it equals
 * another chain only element by element.
 */
package unnamed;

import java.io.Serializable;

/**
 * Immutable pair of references.
 */
public final class Pair2 implements Serializable {

    public final Object first;
    public final Object second;

    private Pair2( Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals( Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Pair2) {
            Pair2 other = (Pair2)o;
            if ((this.first == (null) ? other.first == (null) : this.first.equals( other.first)) &&
                    (this.second == (null) ? other.second == (null)
                            : this.second.equals( other.second))) return (true);
            else
                return (false);
        } else {
            return (false);
        }
    }

    /**
     * Shifting the second hash keeps swapped pairs apart in the usual case: hashes 4 and 6 give
     * 4^3 = 7, but swapped they give 6^2 = 4. A null element adds nothing, and two nulls give the
     * fixed 666.
     */
    public final int hashCode() {
        int val;
        if (this.first != null) {
            if (this.second != null) {
                val = this.first.hashCode() ^ (this.second.hashCode() >>> 1);
            } else {
                val = this.first.hashCode();
            }
        } else if (this.second != null) {
            val = this.second.hashCode() >>> 1;
        } else {
            val = 666;
        }
        return (val);
    }

    /**
     * Prints as [first:second], with a null element shown as null.
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer( 50);
        buf.append( '[');
        buf.append( this.first);
        buf.append( ':');
        buf.append( this.second);
        buf.append( ']');
        return (buf.toString());
    }

    public final static Object of( Object first, Object second) {
        return new Pair2( first, second);
    }
    public final static Object of( Object a, Object b, Object c) {
        return new Pair2( a, new Pair2( b, c));
    }
    public final static Object of( Object a, Object b, Object c, Object d) {
        return new Pair2( a, new Pair2( b, new Pair2( c, d)));
    }
}
