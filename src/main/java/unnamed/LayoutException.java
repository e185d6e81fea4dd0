package unnamed;

/**
 * Layout-specific ElementException; the no-argument form carries no message.
 */
public final class LayoutException extends ElementException {
	public LayoutException() {
	}

	public LayoutException(String message) {
		super(message);
	}
}
