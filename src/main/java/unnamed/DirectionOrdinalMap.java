/*
 * Fills a table indexed by Direction ordinal with the values 1 to 4. A slot never assigned stays 0
 * and matches no case, and a NoSuchFieldError for a missing constant just leaves its slot at 0.
 */
package unnamed;

/**
 * Maps Direction ordinals to the case numbers of the direction switch in
 * HierarchicalLayout.
 */
public final class DirectionOrdinalMap {
    public static final int[] ordinalMap = new int[Direction.values().length];

    static {
        try {
            ordinalMap[Direction.LEFT_TO_RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[Direction.RIGHT_TO_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[Direction.BOTTOM_TO_TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[Direction.TOP_TO_BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
