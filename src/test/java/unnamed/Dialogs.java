package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test help: finds the program's showing dialogs and presses their buttons as a user would. The
 * print editions show the trial dialog at every start; continueTrials answers it.
 */
final class Dialogs {
	private static boolean continuing;
	/** False while a test answers the trial dialog itself. */
	static volatile boolean answerTrials = true;

	/** The showing dialog whose text contains text (waits up to 10 s). */
	static JDialog await(String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && text((JDialog) w).contains(text))
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showing " + text);
	}

	/** The file chooser of the showing file dialog (waits up to 10 s). */
	static javax.swing.JFileChooser chooser() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					Component c = ((JDialog) w).getContentPane().getComponent(0);
					if (c instanceof javax.swing.JFileChooser)
						return (javax.swing.JFileChooser) c;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no file dialog");
	}

	static String text(Container c) {
		StringBuilder s = new StringBuilder();
		if (c instanceof JDialog)
			s.append(((JDialog) c).getTitle()).append('\n');
		for (Component x : c.getComponents()) {
			if (x instanceof JLabel)
				s.append(((JLabel) x).getText()).append('\n');
			else if (x instanceof AbstractButton)
				s.append(((AbstractButton) x).getText()).append('\n');
			else if (x instanceof JTextComponent)
				s.append(((JTextComponent) x).getText()).append('\n');
			if (x instanceof Container)
				s.append(text((Container) x));
		}
		return s.toString();
	}

	static AbstractButton button(Container c, String label) {
		for (Component x : c.getComponents()) {
			if (x instanceof AbstractButton && label.equals(((AbstractButton) x).getText()))
				return (AbstractButton) x;
			if (x instanceof Container) {
				AbstractButton b = button((Container) x, label);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static void click(Container c, String label) {
		AbstractButton b = button(c, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** From now on, presses Continue Trial whenever the trial dialog shows. */
	static synchronized void continueTrials() {
		// every app of a test starts here; its automatic update check asks this machine, where nothing answers
		System.getProperties().putIfAbsent("lannetia.pad.url", "http://localhost:9/pad_%s_%s.xml");
		if (continuing)
			return;
		continuing = true;
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (answerTrials && w instanceof JDialog && w.isShowing() && button((JDialog) w, "Continue Trial") != null)
						click((JDialog) w, "Continue Trial");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "continue trials");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the program as its main method does and waits for its first window. */
	static LanneTiaApp start(String... args) throws Exception {
		continueTrials();
		AbstractApplication before = AbstractApplication.getInstance();
		LanneTia.main(args);
		for (int i = 0; i < 200; i++) {
			AbstractApplication app = AbstractApplication.getInstance();
			if (app != before && app != null && app.getWindowCount() > 0) {
				SwingUtilities.invokeAndWait(() -> { });
				activate(app.getFirstDocument().controller.getFirstWindow().frame);
				return (LanneTiaApp) app;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window");
	}

	/** Clicks the frame's title bar until it is the active window, as the user works in it. */
	static void activate(JFrame frame) throws Exception {
		java.awt.Robot robot = new java.awt.Robot();
		for (int k = 0; k < 20 && !frame.isActive(); k++, Thread.sleep(100)) {
			SwingUtilities.invokeAndWait(frame::toFront);
			java.awt.Point p = frame.getLocationOnScreen();
			robot.mouseMove(p.x + frame.getWidth() / 2, p.y + 8);
			robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		}
	}

	/** The item of the frame's menu bar, by menu and item text. */
	static JMenuItem item(JFrame frame, String menu, String item) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m.getText().equals(menu))
				for (int k = 0; k < m.getItemCount(); k++)
					if (m.getItem(k) != null && m.getItem(k).getText().equals(item))
						return m.getItem(k);
		}
		throw new AssertionError("no item " + menu + " > " + item);
	}
}
