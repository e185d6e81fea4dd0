package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The reader edition opens a saved document given on its command line. */
class ReaderEditionTest {
	@Test
	void opensASavedDocument() throws Exception {
		ColorMapper saved = new ColorMapper(null);
		saved.graph.addEntity(null, null);
		saved.graph.addEntity(null, null);
		File file = new File(Files.createTempDirectory("reader").toFile(), "two.lanne");
		try (OutputStream out = new FileOutputStream(file)) {
			saved.getCodec().write(out);
		}

		LanneTiaApp app = Dialogs.start("--edition=reader", file.getPath());
		assertFalse(LanneTiaApp.getAppState().supportsPrint());
		AbstractDocument doc = app.getFirstDocument();
		assertTrue(doc.controller.getFirstWindow().frame.getTitle().startsWith("two.lanne"));
		int entities = 0;
		for (Object v : ((ColorMapper) doc).graph.getVertices())
			entities++;
		assertEquals(2, entities);
	}
}
