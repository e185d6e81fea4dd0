package unnamed;

/**
 * Moving a group into itself or into one of its descendants.
 */
public class CycleException extends Exception {
    public CycleException(String message) {
        super(message);
    }
}
