package unnamed;

/**
 * A graph edit that the graph's structure does not allow, such as a group operation on a
 * non-group vertex.
 */
public class EditException extends Exception {
    public EditException(String message) {
        super(message);
    }
}
