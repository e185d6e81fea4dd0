package unnamed;

import com.lannetia.app.FLRes;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Writes the diagram as a one-page PDF, the page sized to the diagram plus an 18-unit margin. Like
 * the image exports, demo and unregistered copies get a watermark under the diagram; PrintLayout
 * uses the same colours for the notes.
 */
public final class PdfExporter implements Exportable
{
    /** The edition name on pages of a demo edition (black at a third, on white). */
    public static final Color EDITION_WATERMARK_COLOR = new Color(171, 171, 171);
    /** The product name on pages of an unregistered copy (red at a half, on white). */
    public static final Color DEMO_WATERMARK_COLOR = new Color(255, 128, 128);

    private final DiagramNode view;
    private final String label;

    public PdfExporter(DiagramNode view)
    {
        this.view = view;
        label = Edition.getEdition().getLocalizedName().toUpperCase();
    }

    public final void export(ExportTarget target) throws Exception
    {
        IntRect bounds = view.getDiagramBounds();
        Delta2i size = bounds.size.plus(36, 36);
        Document document = new Document(new Rectangle(size.width, size.height), 0, 0, 0, 0);
        PdfWriter writer = PdfWriter.getInstance(document, target.getOutputStream());
        document.open();
        PdfContentByte canvas = writer.getDirectContent();

        boolean multipleDocuments = AbstractApplication.getInstance().allowsMultipleDocuments();
        if (!multipleDocuments || Edition.isDemoEdition())
        {
            // The same marks as PrintLayout's pages, scaled like the image exports' against 612 units.
            boolean cornerLabel = Edition.isSubscriptionEdition() && multipleDocuments;
            String text = multipleDocuments ? label : FLRes.INSTANCE.getString("fl.flying.logic");
            float side = cornerLabel ? size.width : Math.min(size.width, size.height);
            canvas.saveState();
            canvas.setColorFill(multipleDocuments ? EDITION_WATERMARK_COLOR : DEMO_WATERMARK_COLOR);
            canvas.beginText();
            canvas.setFontAndSize(BaseFont.createFont("Helvetica-Bold", "Cp1252", false), (cornerLabel ? 32 : 64) * side / 612.0F);
            if (cornerLabel)
            {
                canvas.showTextAligned(0, text, 0.05f * size.width, 0.05f * size.height, 0);
            }
            else
            {
                canvas.showTextAligned(1, text, size.width / 2.0f, size.height / 2.0f, 45);
            }
            canvas.endText();
            canvas.restoreState();
        }

        // The graphics' origin is the page's top-left corner; the diagram's corner goes to (18, 18).
        Graphics2D g = canvas.createGraphics(size.width, size.height);
        g.translate(18 - bounds.origin.x, 18 - bounds.origin.y);
        view.paintDiagram(g);
        g.dispose();
        document.close();
    }
}
