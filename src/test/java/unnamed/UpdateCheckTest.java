package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Check for Updates against a PAD file served on this machine, at the address set by lannetia.pad.url. */
class UpdateCheckTest {
	private static volatile String served;

	@Test
	void upToDateOrUpdateAvailable() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", x -> {
			byte[] body = ("<?xml version=\"1.0\"?><XML_DIZ_INFO><Program_Info><Program_Version>" + served
					+ "</Program_Version></Program_Info></XML_DIZ_INFO>").getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "application/xml");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			System.setProperty("lannetia.pad.url", "http://localhost:" + server.getAddress().getPort() + "/pad_%s_%s.xml");
			UpdateChecker checker = new UpdateChecker(PlatformSupport.getInstance().getPadUrl(),
					new java.net.URL("http://localhost/"), Version.parse("1.0"), false, null);
			BlockingQueue<String> outcomes = new ArrayBlockingQueue<>(4);
			for (String name : new String[] {"No Update Needed", "Update Available", "Error Connecting to Update Server", "Unknown Error"})
				EventBus.getInstance().subscribe(n -> outcomes.add(n.name), name, null, true);

			served = "1.0";
			SwingUtilities.invokeLater(() -> checker.checkForUpdates(new JPanel()));
			assertEquals("No Update Needed", outcomes.poll(10, TimeUnit.SECONDS));
			JDialog d = Dialogs.await("You have the latest version.");
			d.setVisible(false);

			served = "1.1";
			SwingUtilities.invokeLater(() -> checker.checkForUpdates(new JPanel()));
			String outcome = null;
			for (int i = 0; i < 100 && outcome == null; i++) {
				// every update checker of the run asks; the answer No leaves the website closed
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && Dialogs.text((JDialog) w).contains("A new version is available"))
						Dialogs.click((JDialog) w, "No");
				outcome = outcomes.poll(100, TimeUnit.MILLISECONDS);
			}
			assertEquals("Update Available", outcome);

			// the answered check no longer listens: a later check shows its answer once
			served = "1.0";
			SwingUtilities.invokeLater(() -> checker.checkForUpdates(new JPanel()));
			assertEquals("No Update Needed", outcomes.poll(10, TimeUnit.SECONDS));
			Dialogs.await("You have the latest version.").setVisible(false);
			Thread.sleep(1000);
			for (java.awt.Window w : java.awt.Window.getWindows())
				assertFalse(w instanceof JDialog && w.isShowing() && Dialogs.text((JDialog) w).contains("You have the latest version."));
		} finally {
			server.stop(0);
			System.clearProperty("lannetia.pad.url");
		}
	}
}
