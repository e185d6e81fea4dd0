/*
 * Checked exception that can be created with or without a message.
 */
package unnamed;

public class InputException extends Exception {
    public InputException() {
    }

    public InputException(String message) {
        super(message);
    }
}
