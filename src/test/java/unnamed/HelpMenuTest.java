package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Help menu: About (Shift-click: system properties), Credits, View License, Registration, Check for Updates. */
class HelpMenuTest {
	private static void choose(JFrame frame, String item) {
		SwingUtilities.invokeLater(Dialogs.item(frame, "Help", item)::doClick);
	}

	@Test
	void helpItems() throws Exception {
		LanneTiaApp app = Dialogs.start();
		JFrame frame = app.getFirstDocument().controller.getFirstWindow().frame;

		for (int i = 0; i < 100 && app.splashWindow != null; i++)
			Thread.sleep(50);
		Dialogs.activate(frame); // About shows only over the active editor frame; the closing splash may have taken that
		choose(frame, "About LanneTia");
		Window about = null;
		for (int i = 0; i < 200 && about == null; i++, Thread.sleep(50))
			for (Window x : Window.getWindows())
				if (x instanceof SplashScreen && x.isShowing())
					about = x;
		Window box = about;
		SwingUtilities.invokeLater(() -> box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.SHIFT_MASK, 5, 5, 1, false)));
		JFrame properties = null;
		for (int i = 0; i < 200 && properties == null; i++, Thread.sleep(50))
			for (Window x : Window.getWindows())
				if (x instanceof JFrame && "System Properties".equals(((JFrame) x).getTitle()) && x.isShowing())
					properties = (JFrame) x;
		assertNotNull(properties);
		properties.dispose();
		Dialogs.activate(frame);

		choose(frame, "Credits...");
		Dialogs.click(Dialogs.await("Credits"), "OK");
		choose(frame, "View License...");
		JDialog license = Dialogs.await("LanneTia License Agreement");
		Dialogs.click(license, "Close");

		choose(frame, "Registration...");
		JDialog registration = Dialogs.await("No registration key");
		assertFalse(Dialogs.button(registration, "Remove Registration").isEnabled());
		Dialogs.click(registration, "Enter Registration...");
		JDialog entry = Dialogs.await("Registration key:");
		SwingUtilities.invokeAndWait(() -> {
			JTextField[] fields = textFields(entry);
			fields[0].setText("Jane Doe");
			fields[1].setText("0123-4567-89AB-CDEF-GHJK");
		});
		Dialogs.click(entry, "OK");
		for (int i = 0; i < 40 && !Dialogs.text(entry).contains("Invalid key"); i++)
			Thread.sleep(50);
		assertTrue(Dialogs.text(entry).contains("Invalid key"));
		Dialogs.click(entry, "Cancel");
		Dialogs.click(registration, "Close");

		choose(frame, "Check for Updates...");
		Dialogs.click(Dialogs.await("Could not connect to the update server"), "OK");
		Dialogs.item(frame, "Help", "Visit Website");
	}

	private static JTextField[] textFields(JDialog d) {
		java.util.List<JTextField> found = new java.util.ArrayList<>();
		collect(d, found);
		return found.toArray(new JTextField[0]);
	}

	private static void collect(java.awt.Container c, java.util.List<JTextField> found) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JTextField)
				found.add((JTextField) x);
			if (x instanceof java.awt.Container)
				collect((java.awt.Container) x, found);
		}
	}
}
