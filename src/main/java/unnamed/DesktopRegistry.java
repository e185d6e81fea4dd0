package unnamed;

import java.awt.Desktop;

/**
 * Installs a DesktopHandler for the desktop actions that the platform supports.
 */
public final class DesktopRegistry {
	private DesktopRegistry() {
	}

	public static void register(DesktopHandler handler) {
		if (!Desktop.isDesktopSupported())
			return;
		Desktop desktop = Desktop.getDesktop();
		if (desktop.isSupported(Desktop.Action.APP_ABOUT))
			desktop.setAboutHandler(handler);
		if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
			desktop.setQuitHandler(handler);
		if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE))
			desktop.setOpenFileHandler(handler);
	}
}
