package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.lannetia.app.FLRes;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PdfExportTest {
	private static int causeId;

	/** ProjectExportTest's diagram, saved as "Weather plan", with a note on "Cause". */
	private static ColorMapper document() throws Exception {
		if (AbstractApplication.getInstance() == null) {
			Dialogs.continueTrials();
			SwingUtilities.invokeAndWait(() -> new LanneTiaApp(null));
		}
		ColorMapper doc = ProjectExportTest.diagram();
		for (Object entry : doc.getEntries())
			if ("Cause".equals(((ColorMapper.NoteEntry) entry).name))
				doc.setNote("Rain falls on the plain.", new EntityId(causeId = ((ColorMapper.NoteEntry) entry).id));
		doc.controller = new ProjectDocument();
		doc.controller.dataFile.file = new java.io.File("/tmp/Weather plan.xlogic");
		return doc;
	}

	@Test
	void diagramPdfIsOnePageSizedToTheDiagram() throws Exception {
		ColorMapper doc = document();
		DiagramNode view = new DiagramNode(doc);
		PdfReader pdf = new PdfReader(ProjectExportTest.export(new PdfExporter(view)));
		assertEquals(1, pdf.getNumberOfPages());
		Rectangle page = pdf.getPageSize(1);
		IntRect bounds = view.getDiagramBounds();
		assertEquals(bounds.size.width + 36, page.getWidth(), 0.01);
		assertEquals(bounds.size.height + 36, page.getHeight(), 0.01);
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		assertTrue(text.contains("Cause") && text.contains("Effect"), text);
		// an unregistered copy gets the product name across the page
		assertEquals(!AbstractApplication.getInstance().allowsMultipleDocuments(),
				text.contains(FLRes.INSTANCE.getString("fl.flying.logic")), text);
	}

	@Test
	void notesPdfHeadsEachPageAndListsEachEntry() throws Exception {
		ColorMapper doc = document();
		// collapsing the group "Plan" hides "Cause"
		for (Object v : doc.groupGraph.getVertices())
			if (doc.groupGraph.isGroup((Vertex) v))
				doc.groupGraph.setGroupCollapsed((Vertex) v, true, false, null);
		PdfReader pdf = new PdfReader(ProjectExportTest.export(new PrintLayout(doc)));
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		assertTrue(text.contains("Weather plan"), text);
		assertTrue(text.contains(FLRes.INSTANCE.bundle.getString("fl.page") + " 1"), text);
		String hidden = "(" + FLRes.INSTANCE.bundle.getString("fl.hidden") + ") ";
		assertTrue(text.contains(causeId + "\n" + hidden + "Cause") && !text.contains(hidden + "Plan"), text);
		assertTrue(text.contains("Rain falls on the plain.") && text.contains("Effect"), text);
	}

	@Test
	void notesTextIsHeadedByTheDocumentName() throws Exception {
		ColorMapper doc = document();
		String text = new String(ProjectExportTest.export(new ReportWriter(doc)));
		assertTrue(text.startsWith("Weather plan.xlogic"), text);
		assertTrue(text.contains("\n\nCause entity:\nRain falls on the plain.\n\n"), text);
	}
}
