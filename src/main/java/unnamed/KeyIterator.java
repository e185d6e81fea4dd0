package unnamed;

/**
 * Represents an iterator that iterates over segments and provides access to them.
 */
public interface KeyIterator extends Task3 {
    /**
     * Return the current <code>Segment</code> that this iterator is
     * at.
     */
    Segment current();

    boolean hasNext();

    void advance();

    void reset();

    default boolean isReady() {
        return hasNext();
    }

    default void start() {
        advance();
    }

    default void stop() {
        reset();
    }

    default Object getResult() {
        return current();
    }

    default Segment edge() {
        return current();
    }
}
