package unnamed;

/**
 * Told the message (such as a document path) that a second start of the program left for this one.
 */
public interface StartupListener {
	void onStartupMessage(String message);
}
