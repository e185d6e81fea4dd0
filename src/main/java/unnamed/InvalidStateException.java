package unnamed;

/**
 * Unchecked exception with an optional detail message.
 */
public final class InvalidStateException extends RuntimeException {

    /**
     * Constructs a new exception with the specified detail message.
     *
     * @param message the detail message
     */
    public InvalidStateException(final String message) {
        super(message);
    }

    /**
     * Default constructor.
     */
    public InvalidStateException() {
        // Leaves the detail message null.
        super();
    }
}
