package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ImageExportTest {
	private static ProjectDocument controller;

	private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			else if (k instanceof Container)
				find((Container) k, type, found);
		}
		return found;
	}

	private static void onEdt(Runnable r) throws Exception {
		Dialogs.continueTrials();
		SwingUtilities.invokeAndWait(() -> {
			if (controller == null) {
				ColorMapper doc = (ColorMapper) new LanneTiaApp(null).newDocument();
				doc.addEntity(false);
				controller = (ProjectDocument) doc.controller;
			}
			r.run();
		});
	}

	@Test
	void jpegHasTheSizeSetInTheDialog() throws Exception {
		ExportUnitsSettings[] chosen = new ExportUnitsSettings[1];
		String[] perCm = new String[1];
		onEdt(() -> {
			ExportSettingsDialog dialog = new ExportSettingsDialog(controller);
			// width, height and resolution, each with its units box
			List<JTextField> fields = find(dialog.getContentPane(), JTextField.class, new ArrayList<>());
			List<JComboBox> units = find(dialog.getContentPane(), JComboBox.class, new ArrayList<>());
			units.get(0).setSelectedItem(DocUnitSize.INCHES);
			fields.get(0).setText("2");
			units.get(2).setSelectedItem(ResolutionUnits.PIXELS_PER_CM);
			perCm[0] = fields.get(2).getText();
			dialog.getRootPane().getDefaultButton().doClick();
			chosen[0] = dialog.settings;
		});
		// 72 pixels per inch are 28 per cm; 2 inches stay 144 pixels
		assertEquals("28", perCm[0]);
		assertEquals(144, chosen[0].get("Width"));
		assertEquals(72, chosen[0].get("Resolution"));
		assertEquals(DocUnitSize.INCHES, chosen[0].get("ExportWidthUnits"));
		IntRect bounds = controller.getDiagram().getDiagramBounds();
		int height = (bounds.size.height + 36) * 144 / (bounds.size.width + 36);
		assertEquals(height, chosen[0].get("Height"));

		byte[][] jpeg = new byte[1][];
		onEdt(() -> {
			try {
				jpeg[0] = ProjectExportTest.export(new ImageExporter(controller.getDiagram(), chosen[0]));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg[0]));
		assertEquals(144, image.getWidth());
		assertEquals(height, image.getHeight());
	}

	/** The PNG of the diagram at scale times its size with the margin, and its bounds. */
	private static BufferedImage png(int scale) throws Exception {
		byte[][] png = new byte[1][];
		onEdt(() -> {
			IntRect bounds = controller.getDiagram().getDiagramBounds();
			ExportUnitsSettings settings = new ExportUnitsSettings();
			settings.put("Width", scale * (bounds.size.width + 36));
			settings.put("Height", scale * (bounds.size.height + 36));
			settings.put("Resolution", 72);
			try {
				png[0] = ProjectExportTest.export(new ImageExporter2(controller.getDiagram(), settings));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return ImageIO.read(new ByteArrayInputStream(png[0]));
	}

	/** Left, top, right and bottom of the opaque pixels. */
	private static int[] opaque(BufferedImage image) {
		int[] box = { image.getWidth(), image.getHeight(), -1, -1 };
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) >>> 24 == 255) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x + 1);
					box[3] = Math.max(box[3], y + 1);
				}
		return box;
	}

	@Test
	void pngIsTransparentAndScalesWithItsMargin() throws Exception {
		BufferedImage image = png(1);
		BufferedImage twice = png(2);
		assertEquals(2 * image.getWidth(), twice.getWidth());
		assertEquals(0, image.getRGB(0, 0) >>> 24, "background not transparent");
		int[] box = opaque(image);
		int[] box2 = opaque(twice);
		// the diagram stays inside the 18-pixel margin, and at twice the size it is twice as far in
		assertTrue(box[0] >= 16 && box[1] >= 16, "diagram in the margin");
		assertTrue(box[2] <= image.getWidth() - 16 && box[3] <= image.getHeight() - 16, "diagram in the margin");
		for (int i = 0; i < 4; i++)
			assertEquals(2 * box[i], box2[i], 3);
	}
}
