package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** With lorrerel.debug set, the Debug menu's Show/Hide Monkey toggles the tool bars. */
class DebugMenuTest {
	@Test
	void monkeyTogglesToolbars() throws Exception {
		System.setProperty("lorrerel.debug", "");
		try {
			LanneTiaApp app = Dialogs.start();
			EditorWindow w = (EditorWindow) app.getFirstDocument().controller.getFirstWindow();
			JFrame frame = w.frame;
			SwingUtilities.invokeAndWait(Dialogs.item(frame, "Debug", "Show Monkey")::doClick);
			SwingUtilities.invokeAndWait(Dialogs.item(frame, "Debug", "Hide Monkey")::doClick);
			assertFalse(w.getToolbarActions().length > 0 && Dialogs.button(frame.getContentPane(), "Find:").isShowing());
			SwingUtilities.invokeAndWait(Dialogs.item(frame, "Debug", "Show Monkey")::doClick);
			assertTrue(Dialogs.button(frame.getContentPane(), "Find:").isShowing());
		} finally {
			System.clearProperty("lorrerel.debug");
		}
	}
}
