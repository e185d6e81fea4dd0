/*
 * Holds a name with one or two values. Equality compares the name and both values through
 * ColorUtil.isEqual, while hashing uses the name alone.
 */
package unnamed;

public final class Triplet {

    public String name;
    public Object first;
    public Object second;

    public Triplet(String name, Object first, Object second) {
        this.name   = name;
        this.first  = first;
        this.second = second;
    }

    /**
     * second stays null.
     */
    public Triplet(String name, Object first) {
        this.name  = name;
        this.first = first;
    }

    /**
     * Equal triplets always have equal names, so hashing only the name agrees with equals. A null
     * name throws here and in equals.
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
