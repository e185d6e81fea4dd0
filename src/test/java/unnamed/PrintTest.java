package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Needs a CUPS default printer that writes each job as a PDF file to ~/PDF (Debian's cups-pdf).
 */
class PrintTest {
	private EditorWindow w;

	@Test
	void pageSetupIsKeptForTheWindowAndPrintPrintsTheDiagram() throws Exception {
		File dir = new File(System.getProperty("user.home"), "PDF");
		long start = System.currentTimeMillis() - 1000;
		Dialogs.continueTrials();
		SwingUtilities.invokeAndWait(() -> {
			ColorMapper doc = (ColorMapper) new LanneTiaApp(null).newDocument();
			doc.addEntity(false);
			doc.setTitle("Printed entity", doc.getSelectedEntity());
			w = (EditorWindow) doc.controller.getFirstWindow();
		});
		SwingUtilities.invokeLater(Dialogs.item(w.frame, "File", "Page Setup...")::doClick);
		JDialog page = Dialogs.await("Landscape");
		Dialogs.click(page, "Landscape");
		Dialogs.click(page, "OK");
		while (page.isShowing())
			Thread.sleep(50);
		SwingUtilities.invokeLater(Dialogs.item(w.frame, "File", "Print...")::doClick);
		Dialogs.click(Dialogs.await("Print"), "Print");

		File pdf = null;
		for (int i = 0; i < 60 && pdf == null; i++, Thread.sleep(500))
			for (File f : dir.exists() ? dir.listFiles() : new File[0])
				if (f.getName().endsWith(".pdf") && f.lastModified() >= start && f.length() > 0)
					pdf = f;
		assertNotNull(pdf, "no page came out of the printer");
		Thread.sleep(500);
		PdfReader out = new PdfReader(pdf.getPath());
		assertEquals(1, out.getNumberOfPages());
		Rectangle size = out.getPageSizeWithRotation(1);
		assertTrue(size.getWidth() > size.getHeight(), "the landscape page format was not kept");
		assertTrue(new PdfTextExtractor(out).getTextFromPage(1).contains("Printed entity"));
	}
}
