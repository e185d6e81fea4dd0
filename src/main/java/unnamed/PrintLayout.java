package unnamed;

import com.lannetia.app.FLRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Lays out the model's entries as a PDF. As the writer's renderer it also draws each page's
 * watermark and header row in onUpdate.
 */
public final class PrintLayout extends NullRenderer implements Exportable
{
    private final ColorMapper project;
    private ResourceBundle bundle;
    private TextNode titleFont,  bodyFont,  smallFont,  headerFont;
    private String appName;

    {
        bundle = FLRes.INSTANCE.bundle;
    }

    public PrintLayout(ColorMapper model)
    {
        project = model;
        titleFont = new TextNode(1, 12.0F, 0);
        bodyFont = new TextNode(1, 12.0F, 1);
        smallFont = new TextNode(1, 10.0F, 1);
        headerFont = new TextNode(1, 12.0F, 2);
        appName = Edition.getEdition().getLocalizedName().toUpperCase();
    }

    public final void writeItems(ExportTarget target) throws Exception
    {
        Context context = new Context();
        PdfWriter writer = PdfWriter.create(context, target.getOutputStream());
        writer.setRenderer(this);
        context.setPageFormat(PageFormat.DEFAULT);
        context.open();
        // Closing in finally ends the document even when adding an entry throws.
        try
        {
            ArrayList<Comparable> list = project.getEntries();
            for (Comparable entry : list)
            {
                // Each entry becomes a two-cell row (id, then name) followed by its label with 20
                // units of space below it.
                TableRow row = new TableRow(2);
                row.width = 100;
                row.x = 0;
                row.y = 0;
                row.cell.spacing = 0;

                Font2 idText = new Font2(entry.id + "", bodyFont);
                Indentable cell = new Indentable(idText);
                row.add(cell);

                row.cell.setVerticalAlign(2);

                // Hidden entries get the localized "fl.hidden" text in parentheses before the
                // name. Visible entries get no prefix.
                String prefix = entry.isHidden() ? "(" + bundle.getString("fl.hidden") + ") " : "";
                Font2 nameText = new Font2(prefix + entry.getName(), smallFont);
                cell = new Indentable(nameText);
                row.add(cell);
                context.add(row);

                // The label must be non-null, since it is trimmed.
                Font2 labelText = new Font2(entry.label.trim(), titleFont);

                Padded padded = new Padded(labelText);
                padded.top = 0;
                padded.bottom = 20;
                padded.align = 3;
                context.add(padded);
            }
        }
        finally
        {
            context.close();
        }
    }

    @Override
    public final void onUpdate(PdfWriter writer, Context context)
    {
        try
        {
            Edition.getEdition();
            boolean multipleDocuments = AbstractApplication.getInstance().allowsMultipleDocuments();

            // watermark the page unless this is a full, non-demo edition
            if (!multipleDocuments || Edition.isDemoEdition())
            {
                // Only subscription editions that allow multiple documents get the small corner
                // label. Every other case that reaches here gets the large diagonal stamp.
                boolean cornerLabel = Edition.isSubscriptionEdition() && multipleDocuments;

                // Single-document mode shows the "fl.flying.logic" string instead of the edition
                // name.
                String text = multipleDocuments ? appName : FLRes.INSTANCE.getString("fl.flying.logic");

                BorderPainter canvas = writer.getCanvas();
                canvas.saveState();
                try
                {
                    canvas.setColor(multipleDocuments ? PdfExporter.EDITION_WATERMARK_COLOR :
                            PdfExporter.DEMO_WATERMARK_COLOR);
                    canvas.beginText();
                    // An IOException from creating the font skips the rest of the watermark.
                    // restoreState still runs and the header is still drawn. The corner label is
                    // 32 pt and the diagonal stamp 64 pt.
                    canvas.setFont(BaseFontFactory.create("Helvetica-Bold", "Cp1252", false), cornerLabel
                            ? 32 : 64);
                    if (cornerLabel)
                    {
                        // This sits 5% in from the page origin, e.g. (30.6, 39.6) on a 612 x 792
                        // page.
                        canvas.showTextAt(0, text, 0.05f * context.page.getWidth(), 0.05f * context.page.getHeight(), 0);
                    }
                    else
                    {
                        canvas.showTextAt(1, text, context.page.getWidth() / 2.0f, context.page.getHeight() / 2.0f, 45);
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

            // The header row sits at y = 20, with the document title on the left and "Page N" on
            // the right.
            Font2 text;

            TableRow row = new TableRow(2);
            row.width = 100;
            row.x = 0;
            row.y = 20;
            row.cell.spacing = 0;
            text = new Font2(project.info.getTitle(), headerFont);
            Indentable cell = new Indentable(text);
            row.add(cell);
            row.cell.setVerticalAlign(2);

            text = new Font2(bundle.getString("fl.page") + " " + context.pageNumber, headerFont);
            cell = new Indentable(text);
            row.add(cell);
            context.add(row);
        }
        catch (ElementException h)
        {
            // An element error is only printed, and the page continues without the rest of its
            // header.
            h.printStackTrace();
        }
    }

}
