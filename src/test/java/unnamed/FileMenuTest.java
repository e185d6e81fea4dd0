package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;

import org.junit.jupiter.api.Test;

/** File menu: New, Save As (with Open Recent listing the file), Close Window asking to save. */
class FileMenuTest {
	private static void click(JMenuItem item) throws Exception {
		SwingUtilities.invokeLater(item::doClick);
	}

	@Test
	void newSaveAsRecentAndClose() throws Exception {
		LanneTiaApp app = Dialogs.start();
		JFrame first = app.getFirstDocument().controller.getFirstWindow().frame;
		for (String item : new String[] {"New", "Open...", "Save", "Save As...", "Save as Template...", "Close Window", "Exit"})
			Dialogs.item(first, "File", item);

		click(Dialogs.item(first, "File", "New"));
		for (int i = 0; i < 100 && app.getWindowCount() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, app.getWindowCount());
		SwingUtilities.invokeAndWait(() -> { }); // the new window counts before New has registered it
		java.util.List<AppWindow> windows = WindowRegistry.getInstance().getWindows();
		AppWindow window = windows.get(windows.size() - 1);
		JFrame frame = window.frame;
		Dialogs.activate(frame); // Save As acts on the document of the active window

		File file = new File(Files.createTempDirectory("files").toFile(), "saved.lanne");
		click(Dialogs.item(frame, "File", "Save As..."));
		JFileChooser c = Dialogs.chooser();
		SwingUtilities.invokeLater(() -> {
			c.setSelectedFile(file);
			c.approveSelection();
		});
		// the chooser makes the file before the document is written into it; the title follows
		for (int i = 0; i < 100 && !frame.getTitle().startsWith("saved.lanne"); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(file.length() > 0);
		assertTrue(frame.getTitle().startsWith("saved.lanne"), frame.getTitle());
		assertEquals(file.getCanonicalPath(), RecentFileList.getPaths().get(0));

		// a modified document asks before its window closes; No closes it without saving
		SwingUtilities.invokeAndWait(() -> window.controller.document.undoManager.addEdit(new AbstractUndoableEdit()));
		click(Dialogs.item(frame, "File", "Close Window"));
		Dialogs.click(Dialogs.await("Save changes to this document"), "No");
		for (int i = 0; i < 100 && app.getWindowCount() > 1; i++)
			Thread.sleep(50);
		assertEquals(1, app.getWindowCount());
		assertFalse(frame.isShowing());
	}
}
