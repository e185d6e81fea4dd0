package unnamed;

/**
 * Holds a name and up to two values. Two triplets are equal only when all three match.
 */
public final class Triplet {

    public String name;
    public Object first;
    public Object second;

    public Triplet(String head, Object nestedVal, Object mask) {
        name   = head;
        first  = nestedVal;
        second = mask;
    }

    /**
     * second stays null.
     */
    public Triplet(String head, Object nestedVal) {
        name  = head;
        first = nestedVal;
    }

    /**
     * Only the name is hashed, which agrees with equals. name must not be null.
     */
    public int hashCode() { return name.hashCode(); }

    public boolean equals(Object o) {
        return this == o || (o instanceof Triplet &&
                name.equals(((Triplet) o).name) &&
                ColorUtil.isEqual(first, ((Triplet) o).first) &&
                ColorUtil.isEqual(second, ((Triplet) o).second));
    }

    public String toString() { return name; }
}
