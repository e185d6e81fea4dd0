package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Edit menu: Undo and Redo follow the document's edits (here New Entity, typed titles) or the focused field's typing; Cut, Copy, Paste and Delete follow the focused text or the canvas. */
class EditMenuTest {
	@Test
	void undoRedoFollowTheEdits() throws Exception {
		LanneTiaApp app = Dialogs.start();
		AbstractDocument doc = app.getFirstDocument();
		JFrame frame = doc.controller.getFirstWindow().frame;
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

	/** Typing a title and committing it with Enter leaves one step, Set title, on the document's undo list. */
	@Test
	void undoRedoGiveTypedTitlesBack() throws Exception {
		ColorMapper doc = (ColorMapper) Dialogs.start().getFirstDocument();
		EditorWindow w = (EditorWindow) doc.controller.getFirstWindow();
		JTextField title = (JTextField) w.getCanvas().getNextFocusableComponent();
		JMenuItem undo = Dialogs.item(w.frame, "Edit", "Undo"), redo = Dialogs.item(w.frame, "Edit", "Redo");
		SwingUtilities.invokeAndWait(Dialogs.item(w.frame, "Entity", "New Entity")::doClick);
		EntityId a = doc.getSelectedEntity();
		SwingUtilities.invokeAndWait(() -> {
			for (char key : "Alpha\nAl\n".toCharArray()) // a typed key replaces the selection; Enter commits
				if (key == '\n')
					title.postActionEvent();
				else
					title.replaceSelection(String.valueOf(key));
		});
		for (String t : new String[] {"Alpha", "", null}) {
			SwingUtilities.invokeAndWait(undo::doClick);
			assertEquals(t, doc.getTitle(a));
		}
		assertFalse(undo.isEnabled());
		for (String t : new String[] {"", "Alpha", "Al"}) {
			SwingUtilities.invokeAndWait(redo::doClick);
			assertEquals(t, doc.getTitle(a));
			assertEquals(t, title.getText());
		}
	}

	/** In the focused title field, Undo and Redo take back and give again a run of typing, not the document's Set title. */
	@Test
	void undoRedoTypingInTheFocusedField() throws Exception {
		ColorMapper doc = (ColorMapper) Dialogs.start().getFirstDocument();
		EditorWindow w = (EditorWindow) doc.controller.getFirstWindow();
		JTextField title = (JTextField) w.getCanvas().getNextFocusableComponent();
		JMenuItem undo = Dialogs.item(w.frame, "Edit", "Undo"), redo = Dialogs.item(w.frame, "Edit", "Redo");
		SwingUtilities.invokeAndWait(Dialogs.item(w.frame, "Entity", "New Entity")::doClick);
		EntityId a = doc.getSelectedEntity();
		SwingUtilities.invokeAndWait(() -> {
			title.setText("Beta");
			title.postActionEvent();
		});
		focus(w, title::requestFocusInWindow, JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			title.selectAll();
			for (char key : "Gam".toCharArray())
				title.replaceSelection(String.valueOf(key));
		});
		SwingUtilities.invokeAndWait(undo::doClick);
		assertEquals("Beta", title.getText());
		assertEquals("Beta", doc.getTitle(a));
		SwingUtilities.invokeAndWait(redo::doClick);
		assertEquals("Gam", title.getText());
		SwingUtilities.invokeAndWait(title::postActionEvent);
		assertEquals("Gam", doc.getTitle(a));
		assertEquals("Undo Set title", undo.getText());
	}

	/** Back on the canvas from a text field, Delete is enabled again and deletes the selected entity. */
	@Test
	void deleteFollowsTheCanvasAgain() throws Exception {
		ColorMapper doc = (ColorMapper) Dialogs.start().getFirstDocument();
		EditorWindow w = (EditorWindow) doc.controller.getFirstWindow();
		JMenuItem delete = Dialogs.item(w.frame, "Edit", "Delete");
		SwingUtilities.invokeAndWait(Dialogs.item(w.frame, "Entity", "New Entity")::doClick);
		EntityId a = doc.getSelectedEntity();
		focus(w, w::focusNoteArea, JTextArea.class);
		assertFalse(delete.isEnabled());
		focus(w, w::focusCanvas, DiagramNode.class);
		assertTrue(delete.isEnabled());
		SwingUtilities.invokeAndWait(delete::doClick);
		assertNull(doc.getTitle(a));
	}

	private static void focus(EditorWindow w, Runnable request, Class<?> owner) throws Exception {
		KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		for (int i = 0; i < 20 && !owner.isInstance(m.getPermanentFocusOwner()); i++, Thread.sleep(100)) {
			Dialogs.activate(w.frame);
			SwingUtilities.invokeAndWait(request);
		}
		SwingUtilities.invokeAndWait(() -> assertTrue(owner.isInstance(m.getPermanentFocusOwner())));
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
