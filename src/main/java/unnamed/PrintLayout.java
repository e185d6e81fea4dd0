/*
 * Exports a project's entries as a letter-size PDF and decorates each page as it starts. export
 * writes one block per entry: a two-column row with the id on the left and the name on the right,
 * then the trimmed label as a justified paragraph. Because the layout registers itself as the
 * writer's page event, onStartPage runs for every new page. It draws an edition-dependent
 * watermark and adds a header row with the project title and page number before that page's
 * content.
 */
package unnamed;

import com.lannetia.app.FLRes;
import com.lowagie.text.*;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Lays out the model's entries as a PDF. As the writer's renderer it also draws each page's
 * watermark and header row in onStartPage.
 */
public final class PrintLayout extends NullRenderer implements Exportable
{
    /**
     * Model whose entries and info title feed both the body and the page header.
     */
    private final ColorMapper project;
    private ResourceBundle bundle;
    /**
     * Label text uses titleFont (12 plain), ids use bodyFont (12 bold), names use smallFont (10
     * bold) and the page header uses headerFont (12 italic).
     */
    private Font titleFont,  bodyFont,  smallFont,  headerFont;
    private String appName;

    {
        bundle = FLRes.INSTANCE.bundle;
    }

    public PrintLayout(ColorMapper model)
    {
        project = model;
        titleFont = new Font(Font.HELVETICA, 12.0F, Font.NORMAL);
        bodyFont = new Font(Font.HELVETICA, 12.0F, Font.BOLD);
        smallFont = new Font(Font.HELVETICA, 10.0F, Font.BOLD);
        headerFont = new Font(Font.HELVETICA, 12.0F, Font.ITALIC);
        // Upper-cased once here and used as the watermark text when the application allows
        // multiple documents.
        appName = Edition.getEdition().getLocalizedName().toUpperCase();
    }

    /**
     * The document is closed in finally, which also flushes the PDF to the target's stream even
     * when an entry throws; closing the target itself is left to the caller.
     */
    public final void export(ExportTarget target) throws Exception
    {
        Document context = new Document();
        PdfWriter writer = PdfWriter.getInstance(context, target.getOutputStream());
        // Registering the page event and setting the page size before open ensures the first page
        // also gets its header and watermark at letter size.
        writer.setPageEvent(this);
        context.setPageSize(PageSize.LETTER);
        context.open();
        try
        {
            ArrayList<ColorMapper.NoteEntry> list = project.getEntries();
            for (ColorMapper.NoteEntry entry : list)
            {
                // A new table per entry resets the default cell, so every row starts with left
                // alignment for its first cell.
                PdfPTable row = new PdfPTable(2);
                row.setWidthPercentage(100);
                row.setSpacingBefore(0);
                row.setSpacingAfter(0);
                row.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                Chunk idText = new Chunk(entry.id + "", bodyFont);
                Phrase cell = new Phrase(idText);
                row.addCell(cell);

                // Changing the default cell after the first addCell right-aligns only the second,
                // name cell.
                row.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

                // Hidden entries get a localized prefix in parentheses before the name, e.g.
                // "(hidden) Task".
                String prefix = entry.isHidden() ? "(" + bundle.getString("fl.hidden") + ") " : "";
                Chunk nameText = new Chunk(prefix + entry.getName(), smallFont);
                cell = new Phrase(nameText);
                row.addCell(cell);
                context.add(row);

                Chunk labelText = new Chunk(entry.label.trim(), titleFont);

                Paragraph padded = new Paragraph(labelText);
                padded.setSpacingBefore(0);
                // The 20 points after each label separate one entry's block from the next row.
                padded.setSpacingAfter(20);
                padded.setAlignment(Element.ALIGN_JUSTIFIED);
                context.add(padded);
            }
        }
        finally
        {
            context.close();
        }
    }

    /**
     * Runs at the start of every page. The watermark is drawn straight onto the page canvas, while
     * the header row is added as document content so it sits above that page's entries.
     */
    @Override
    public final void onStartPage(PdfWriter writer, Document context)
    {
        try
        {
            Edition.getEdition();
            boolean multipleDocuments = AbstractApplication.getInstance().allowsMultipleDocuments();

            // watermark the page unless this is a full, non-demo edition
            if (!multipleDocuments || Edition.isDemoEdition())
            {
                // The corner label is used only for a subscription edition that also allows
                // multiple documents; demo or single-document cases get the large diagonal text.
                boolean cornerLabel = Edition.isSubscriptionEdition() && multipleDocuments;

                String text = multipleDocuments ? appName : FLRes.INSTANCE.getString("fl.flying.logic");

                PdfContentByte canvas = writer.getDirectContent();
                canvas.saveState();
                try
                {
                    canvas.setColorFill(multipleDocuments ? PdfExporter.EDITION_WATERMARK_COLOR :
                            PdfExporter.DEMO_WATERMARK_COLOR);
                    canvas.beginText();
                    // Text size is 32 for the corner label and 64 for the centered watermark; if
                    // the font cannot be created the IOException is swallowed and the page gets no
                    // watermark.
                    canvas.setFontAndSize(BaseFont.createFont("Helvetica-Bold", "Cp1252", false), cornerLabel
                            ? 32 : 64);
                    if (cornerLabel)
                    {
                        // Left-aligned at 5% of each page dimension, which on a 612 by 792 page is
                        // (30.6, 39.6).
                        canvas.showTextAligned(0, text, 0.05f * context.getPageSize().getWidth(), 0.05f * context.getPageSize().getHeight(), 0);
                    }
                    else
                    {
                        // Centered on the page at (306, 396) for letter size and rotated 45
                        // degrees.
                        canvas.showTextAligned(1, text, context.getPageSize().getWidth() / 2.0f, context.getPageSize().getHeight() / 2.0f, 45);
                    }
                    canvas.endText();
                }
                catch (IOException ioe)
                {
                }
                finally
                {
                    canvas.restoreState();
                }
            }

            Chunk text;

            // The header row follows the same two-cell pattern as the entry rows but leaves 20
            // points below it.
            PdfPTable row = new PdfPTable(2);
            row.setWidthPercentage(100);
            row.setSpacingBefore(0);
            row.setSpacingAfter(20);
            row.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            text = new Chunk(project.info.getTitle(), headerFont);
            Phrase cell = new Phrase(text);
            row.addCell(cell);
            row.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

            // Uses the document's current page number, so the header reads the localized page word
            // followed by that number.
            text = new Chunk(bundle.getString("fl.page") + " " + context.getPageNumber(), headerFont);
            cell = new Phrase(text);
            row.addCell(cell);
            context.add(row);
        }
        catch (DocumentException h)
        {
            h.printStackTrace();
        }
    }

}
