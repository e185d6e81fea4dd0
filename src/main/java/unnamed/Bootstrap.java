package unnamed;

/**
 * Start-up hook of the layout engine (LinkedNodeList creates one when it loads). It keeps no state:
 * register and log take a component's name or a progress note and drop them.
 */
public final class Bootstrap {
	public Bootstrap() {
	}

	public static void register(Object component, String name) {
	}

	public static void log(Object component, String message) {
	}
}
