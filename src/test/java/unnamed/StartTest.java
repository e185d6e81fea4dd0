package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.lannetia.app.edition.StudentEdition;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Start: no arguments give the splash and one untitled window; paths open documents; --edition picks one. */
class StartTest {
	@Test
	void startsUntitledThenOpensCommandLineDocuments() throws Exception {
		LanneTiaApp app = Dialogs.start();
		AppWindow w = app.getFirstDocument().controller.getFirstWindow();
		assertEquals(1, app.getWindowCount());
		assertTrue(w.frame.isShowing());
		assertTrue(w.frame.getTitle().startsWith("Untitled"), w.frame.getTitle());
		assertNotNull(app.splashWindow); // shown for 2 s (a click closes it sooner)

		File dir = Files.createTempDirectory("start").toFile();
		File saved = new File(dir, "plan.lanne"), copy = new File(dir, "copy.lanne");
		assertTrue(saved.createNewFile()); // as the save dialog does: the file to write must exist
		SwingUtilities.invokeAndWait(() -> {
			w.controller.setDataFile(saved);
			assertTrue(w.controller.saveCurrentDocument(false));
		});
		Files.copy(saved.toPath(), copy.toPath());
		Edition edition = Edition.getEdition();
		try {
			LanneTiaApp second = Dialogs.start("--edition=student", "-open", copy.getPath());
			assertTrue(Edition.getEdition() instanceof StudentEdition);
			assertEquals(1, second.getWindowCount());
			assertTrue(second.getFirstDocument().controller.getFirstWindow().frame.getTitle().startsWith("copy.lanne"));
		} finally {
			Edition.current = edition;
		}
	}
}
