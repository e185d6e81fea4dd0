package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Edit menu: Undo and Redo follow the document's edits (here New Entity); Cut, Copy, Paste and Delete follow the focused text. */
class EditMenuTest {
	@Test
	void undoRedoFollowTheEdits() throws Exception {
		LanneTiaApp app = Dialogs.start();
		AbstractDocument doc = app.getFirstDocument();
		JFrame frame = doc.model.getFirstWindow().frame;
		JTextField find = field(frame.getContentPane());
		SwingUtilities.invokeAndWait(() -> find.setText("entity"));
		for (int i = 0; i < 20 && !find.isFocusOwner(); i++, Thread.sleep(100)) {
			Dialogs.activate(frame);
			SwingUtilities.invokeAndWait(find::requestFocusInWindow);
		}
		assertTrue(find.isFocusOwner());
		SwingUtilities.invokeAndWait(() -> find.select(0, 0));
		assertFalse(Dialogs.item(frame, "Edit", "Cut").isEnabled());
		assertTrue(Dialogs.item(frame, "Edit", "Paste").isEnabled());
		SwingUtilities.invokeAndWait(find::selectAll);
		assertTrue(Dialogs.item(frame, "Edit", "Cut").isEnabled());
		assertTrue(Dialogs.item(frame, "Edit", "Copy").isEnabled());
		assertTrue(Dialogs.item(frame, "Edit", "Delete").isEnabled());
		JMenuItem undo = Dialogs.item(frame, "Edit", "Undo");
		assertFalse(undo.isEnabled());
		SwingUtilities.invokeAndWait(Dialogs.item(frame, "Entity", "New Entity")::doClick);
		assertTrue(undo.isEnabled());
		assertEquals("Undo Add entity", undo.getText());
		assertTrue(doc.isModified());
		SwingUtilities.invokeAndWait(undo::doClick);
		assertFalse(undo.isEnabled());
		assertFalse(doc.isModified());
		JMenuItem redo = Dialogs.item(frame, "Edit", "Redo Add entity");
		assertTrue(redo.isEnabled());
	}

	private static JTextField field(java.awt.Container c) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JTextField)
				return (JTextField) x;
			if (x instanceof java.awt.Container && field((java.awt.Container) x) != null)
				return field((java.awt.Container) x);
		}
		return null;
	}
}
