package unnamed;

/**
 * Started by Java Web Start, the program is updated by Web Start itself on each launch; the
 * application only records where it came from.
 */
public final class Updater {
	private Updater() {
	}

	public static void attach(AbstractApplication app) {
		app.log("Started by Web Start from " + System.getProperty("deployment.javaws.installURL"));
	}
}
