package unnamed;

import java.io.Serializable;

/**
 * Objects of this type represent entity identifications by an integer value.
 */
public final class EntityId implements Canvas, Cloneable, Serializable {

    /**
     * The integer value of this entity identification.
     */
    public final int value;

    /**
     * Simple constructor.
     */
    public EntityId(int v) {
        this.value = v;
    }

    /**
     * return the hash code value for this object.
     */
    public final int hashCode() {
        // Equal ids have equal values, so returning the value keeps hashCode consistent with
        // equals.
        return value;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     */
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. The class is final, so no
        // subclass can break symmetry.
        if( o instanceof EntityId) {
            return ((EntityId)o).value == value;
        } else {
            return false;
        }
    }

    /**
     * returns a string representation of this entity identification.
     */
    public final String toString() {
        return "[EID " + value + "]";
    }

}
