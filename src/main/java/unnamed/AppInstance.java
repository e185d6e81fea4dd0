package unnamed;

/**
 * The running program's name as the desktop shows it (in the application menu where the platform
 * has one).
 */
public final class AppInstance {
	private AppInstance() {
	}

	public static void init(String appName) {
		if (appName != null)
			System.setProperty("apple.awt.application.name", appName);
	}
}
