/*
 * Checked exception carrying only a message about a failed check.
 */
package unnamed;

public final class ValidationException extends Exception
{
    public ValidationException(String message) {
        super(message);
    }
}
