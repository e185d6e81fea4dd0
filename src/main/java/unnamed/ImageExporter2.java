/*
 * Exports the diagram as a PNG of the configured pixel size, stretching its bounds plus a margin
 * to fill the image and, depending on edition, drawing a label underneath. An out-of-memory
 * failure is reported in a dialog and swallowed, while any other failure is printed and wrapped in
 * ExportException.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public final class ImageExporter2 implements Exportable {
  private DiagramNode view;
  private String label;
  private ExportUnitsSettings settings;

  public ImageExporter2(DiagramNode view, ExportUnitsSettings settings) {
    this.view = view;
    this.settings = settings;

    label = Edition.getEdition().getLocalizedName().toUpperCase();
  }

  public final void export(ExportTarget target) throws Exception {
    try {
      // The settings must hold Integer values under these keys, or the cast fails and is wrapped
      // as ExportException.
      int width = ((Integer) (settings.get("Width"))).intValue();
      int height = ((Integer) (settings.get("Height"))).intValue();
      int resolution = ((Integer) (settings.get("Resolution"))).intValue();
      IntRect bounds = view.getDiagramBounds();
      // 18-unit margin on every side of the diagram
      Delta2i size = bounds.size.plus(36, 36);
      // Moves the bounds' origin to (18, 18): bounds at (100, 50) sized 400 by 300 give a 436 by
      // 336 area and a shift of (-82, -32).
      Delta2i origin = new Delta2i(18 - bounds.origin.x, 18 - bounds.origin.y);
      // ABGR pixels start fully transparent and no background is filled.
      BufferedImage image = new
              BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
      Graphics2D g = (Graphics2D) (image.getGraphics());

      // Scales each axis separately, so an 872-pixel width over 436 units scales x by 2; a
      // differing aspect ratio stretches the diagram.
      g.scale((float) width / size.width, (float) height / size.height);

      Edition edition = Edition.getEdition();
      boolean allowFreeEdition = AbstractApplication.getInstance().allowsMultipleDocuments();
      // Draw the edition label or the product name over the image
      if (!allowFreeEdition || Edition.isDemoEdition()) {
        // The subscription style puts a small label at the lower left sized by width; otherwise a
        // large label is rotated 45 degrees through the center, sized by the smaller side, e.g.
        // 612 units give 64-point text.
        boolean subscription = Edition.isSubscriptionEdition() && allowFreeEdition;
        float size2 = (float) (subscription ? size.width : Math.min(size.width, size.height));
        float baseFontSize = subscription ? 32 : 64;

        Font font = new Font("SansSerif", Font.BOLD, (int) (baseFontSize * size2 / 612.0F));
        String text = allowFreeEdition ? label : FLRes.INSTANCE.getString("fl.flying.logic");
        g.setColor(allowFreeEdition ? NoteEditorBinding.normalColor : NoteEditorBinding.warningColor);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        Rectangle2D stringRect = fm.getStringBounds(text, g);

        if (subscription) {
          // The baseline sits above the bottom by 5% of the width or the text height, whichever is
          // larger.
          double pad = Math.max((float) size.width * 0.05F, stringRect.getHeight());
          g.drawString(text, (int) ((float) size.width * 0.05F), (int) ((double) size.height - pad));
        } else {
          // The transform is saved and restored so the rotation does not carry into the diagram
          // painting.
          AffineTransform oldTx = g.getTransform();
          AffineTransform tx = g.getTransform();
          tx.rotate(-Math.PI / 4, size.width / 2, size.height / 2);
          g.setTransform(tx);
          g.drawString(text, (size.width - (int) stringRect.getWidth()) / 2, size.height / 2);
          g.setTransform(oldTx);
        }
      }

      // Painted after the label, so the diagram draws over it, moved to its 18-unit margin.
      g.translate(origin.width, origin.height);
      view.paintDiagram(g);
      ImageIO.write(image, "PNG", target.getOutputStream());
      g.dispose();

    } catch (OutOfMemoryError oome) {
      JOptionPane.showMessageDialog(view.getRootPane(),
              FLRes.INSTANCE.getStringOrDefault("fl.insufficient.memory.to.export.image",
                      "There is insufficient memory to export an image of the selected size."));
      return;
    } catch (Exception e) {
      e.printStackTrace();
      throw new ExportException(e);
    }
  }
}
