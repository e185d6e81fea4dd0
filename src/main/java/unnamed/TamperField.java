/*
 * Names the four packed trial-record values and the length each BitField gets.
 */
package unnamed;

public enum TamperField {
    year(12),
    month(4),
    day(5),
    checksum(12);

    private int length;

    TamperField(int length) {
        this.length = length;
    }

    public static int getLength(TamperField f) {
        return f.length;
    }

}
