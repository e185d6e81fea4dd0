package unnamed;

import com.lowagie.text.DocumentException;

/**
 * Layout-specific DocumentException; the no-argument form carries no message.
 */
public final class LayoutException extends DocumentException {
	public LayoutException() {
	}

	public LayoutException(String message) {
		super(message);
	}
}
