package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** An uncaught exception shows the stack-trace dialog; Save writes the report to a text file. */
class CrashReportTest {
	@Test
	void uncaughtExceptionIsShownAndSaved() throws Exception {
		File report = new File(Files.createTempDirectory("crash").toFile(), "report.txt");
		Thread.setDefaultUncaughtExceptionHandler(LanneTia.getUncaughtExceptionHandler());
		SwingUtilities.invokeLater(() -> {
			throw new IllegalStateException("broken on purpose");
		});
		JDialog d = Dialogs.await("java.lang.IllegalStateException");
		assertTrue(Dialogs.text(d).contains("broken on purpose"));
		Dialogs.click(d, "Save");
		JFileChooser chooser = Dialogs.chooser();
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(report);
			chooser.approveSelection();
		});
		for (int i = 0; i < 100 && report.length() == 0; i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { }); // runs once the handler has written the whole report
		String text = Files.readString(report.toPath());
		assertTrue(text.startsWith("Exception in LanneTia"), text);
		assertTrue(text.contains("broken on purpose"));
	}
}
