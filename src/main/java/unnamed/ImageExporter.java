/*
 * Renders a diagram page into a JPEG of a requested pixel size and writes it to an export target.
 * export reads the pixel width and height from the settings and scales the diagram bounds, plus an
 * 18-unit margin on every side, to fill the image. It may draw a watermark, then shifts to the
 * margin origin and asks the page to paint itself. Running out of memory is reported in a dialog
 * rather than thrown, and other failures are wrapped in ExportException.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

//
// final class ImageExporter implements Exportable
//
public final class ImageExporter implements Exportable {
    private DiagramNode page;
    private String watermark;
    private ExportUnitsSettings settings;

    public ImageExporter(DiagramNode page, ExportUnitsSettings settings) {
        this.page = page;
        this.settings = settings;
        Edition edition = Edition.getEdition();
        // Computed once at construction; it is drawn only when the application allows multiple
        // documents.
        watermark = edition.getLocalizedName().toUpperCase();
    }

    public final void export(ExportTarget target) throws Exception {
        try {
            int w = (Integer) settings.get("Width");
            int h = (Integer) settings.get("Height");
            int dpi = (Integer) settings.get("Resolution");

            IntRect bounds = page.getDiagramBounds();
            // Adds 18 units on each side, so bounds of 600x400 give a padded size of 636x436.
            Delta2i size = bounds.size.plus(36, 36);
            // Moves the diagram's top-left corner to (18, 18) inside the padded area.
            Delta2i shift = new Delta2i(18 - bounds.origin.x, 18 - bounds.origin.y);

            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D graphics = (Graphics2D) image.getGraphics();

            graphics.setBackground(Color.WHITE);
            graphics.fill(new Rectangle(0, 0, w, h));

            // The x and y scales are independent: a 1272x436 image of a 636x436 area gives sx=2
            // and sy=1, stretching the diagram horizontally.
            float sx = (float) w / size.width;
            float sy = (float) h / size.height;
            graphics.scale(sx, sy);

            //
            //  Watermark
            //

            Edition.getEdition();
            AbstractApplication app = AbstractApplication.getInstance();
            boolean multi = app.allowsMultipleDocuments();
            // The watermark appears in single-document mode or in the demo edition, and is drawn
            // in scaled diagram units.
            if (!multi || Edition.isDemoEdition()) {
                boolean isBrand = Edition.isSubscriptionEdition() && multi;

                float pageSize = isBrand ? size.width : Math.min(size.width, size.height);
                // The font scales against a 612-unit reference: a 612-unit page gives 64 points
                // (32 for the brand line), and a 1224-unit page gives 128.
                float fontSize = (isBrand ? 32.0f : 64.0f) * pageSize / 612.0f;

                Font font = new Font("SansSerif", java.awt.Font.BOLD, (int) fontSize);

                String msg = multi ? watermark : FLRes.INSTANCE.getString("fl.flying.logic");

                graphics.setColor(multi ? NoteEditorBinding.normalColor : NoteEditorBinding.warningColor);
                graphics.setFont(font);

                FontMetrics metrics = graphics.getFontMetrics();
                Rectangle2D bounds2 = metrics.getStringBounds(msg, graphics);

                if (isBrand) {
                    // The baseline sits above the bottom edge by at least 5% of the width, or by
                    // the text height if that is larger.
                    double height = Math.max(size.width * 0.05f, bounds2.getHeight());
                    graphics.drawString(msg, (int) (size.width * 0.05f), (int) (size.height - height));
                } else {
                    AffineTransform transform = graphics.getTransform();
                    // Rotates 45 degrees counter-clockwise about the centre of the padded area, on
                    // top of the existing scale.
                    transform.rotate(-Math.PI / 4, size.width / 2, size.height / 2);

                    // getTransform returns a copy, so this still holds the unrotated scale and is
                    // restored before the page is painted.
                    AffineTransform saved = graphics.getTransform();
                    graphics.setTransform(transform);

                    graphics.drawString(msg, (size.width - (int) bounds2.getWidth()) / 2, size.height / 2);
                    graphics.setTransform(saved);
                }
            }
            //
            //  Page
            //
            graphics.translate(shift.width, shift.height);
            page.paintDiagram(graphics);

            ImageIO.write(image, "JPEG", target.getOutputStream());

            graphics.dispose();
        } catch (OutOfMemoryError ex) {
            JOptionPane.showMessageDialog(page.getRootPane(), FLRes.INSTANCE.getStringOrDefault("fl.insufficient.memory.to.export.image", "There is insufficient memory to export an image of the selected size."));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ExportException(ex);
        }
    }
}
