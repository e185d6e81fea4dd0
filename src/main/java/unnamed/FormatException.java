/*
 * Exception type that only passes its message on to AppException.
 */
package unnamed;

public final class FormatException extends AppException {
    public FormatException(String message) {
        super(message);
    }
}
