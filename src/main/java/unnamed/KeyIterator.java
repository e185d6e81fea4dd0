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
}
