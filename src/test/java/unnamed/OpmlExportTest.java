package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class OpmlExportTest {
	/** The first outline of the body, and the first outline inside each one after it. */
	private static String path(byte[] opml) throws Exception {
		Element e = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(opml)).getElementsByTagName("body").item(0);
		String path = "";
		while ((e = (Element) e.getElementsByTagName("outline").item(0)) != null)
			path += "/" + e.getAttribute("text");
		return path;
	}

	@Test
	void outlineFollowsTheRememberedDialogSettings() throws Exception {
		Dialogs.continueTrials();
		ColorMapper diagram = ProjectExportTest.diagram();
		// forward, Unicode symbols, include equation: as the last export left them
		boolean[][] remembered = { { false, false, true }, { true, false, false } };
		String[] outlines = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				ProjectDocument controller = (ProjectDocument) ((ColorMapper) new LanneTiaApp(null).newDocument()).controller;
				diagram.controller = controller;
				for (int i = 0; i < 2; i++) {
					SettingsMap last = new SettingsMap();
					last.put("OPMLExportForward", remembered[i][0]);
					last.put("OPMLExportUnicode", remembered[i][1]);
					last.put("OPMLExportIncludeEquation", remembered[i][2]);
					SettingsMap.save(AbstractApplication.getInstance().getPreferences(), last);
					OpmlExportDialog dialog = new OpmlExportDialog(controller);
					dialog.getRootPane().getDefaultButton().doClick();
					outlines[i] = path(ProjectExportTest.export(new OpmlExporter(diagram, dialog.settings)));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("/Effect/x/Cause", outlines[0]);
		assertEquals("/Cause/Effect", outlines[1]);
	}
}
