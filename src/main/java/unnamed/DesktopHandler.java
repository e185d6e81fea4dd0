package unnamed;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.io.File;

/**
 * Answers the desktop's About, Quit and Open File requests (the application menu of platforms that
 * have one) through the application.
 */
public class DesktopHandler implements AboutHandler, QuitHandler, OpenFilesHandler {
	public final PlatformSupport platform;

	public DesktopHandler(PlatformSupport platform) {
		this.platform = platform;
	}

	public void handleAbout(AboutEvent e) {
		AbstractApplication.getInstance().showAboutDialog();
	}

	public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
		if (AbstractApplication.getInstance().quit(false))
			response.performQuit();
		else
			response.cancelQuit();
	}

	/**
	 * Files opened before the application is ready wait in its pending list.
	 */
	public void openFiles(OpenFilesEvent e) {
		for (File f : e.getFiles())
			AbstractApplication.getInstance().openOrQueue(f.getAbsolutePath());
	}
}
