package unnamed;

/**
 * InputException subclass offering constructors with and without a message.
 */
public final class ConfigurationException extends InputException {
	public ConfigurationException() {
	}

	public ConfigurationException(String message) {
		super(message);
	}
}
