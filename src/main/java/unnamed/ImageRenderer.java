/*
 * Draws the contents of an input stream onto a PDF content layer through a Java2D bridge. render
 * saves the canvas state and opens a letter-sized Graphics2D. It hands that to GraphicsRenderer
 * with the same size, then closes the stream, disposes the graphics and restores the canvas state.
 */
package unnamed;

import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.InputStream;

public final class ImageRenderer
{
    /**
     * Both fields are public and used only by render, which reads the stream to its end and closes
     * it; a renderer is therefore good for one call.
     */
    public PdfContentByte target;
    public InputStream stream;

    public ImageRenderer(InputStream input, PdfContentByte painter)
    {
        target = painter;
        stream = input;
    }

    /**
     * The stream is closed whether or not rendering succeeds. After an IOException or
     * ImageRenderException, graphics are still disposed and state restored.
     */
    public final void render()
    {
        // Paired with restoreState at the end, so anything the graphics changes on the canvas does
        // not leak to later drawing.
        target.saveState();
        // LETTER is 612 by 792 points, so the drawing surface covers one full US Letter page.
        Graphics2D graphics = target.createGraphics(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
        try
        {
            // The int casts give a Dimension of 612 by 792, matching the float size passed to
            // createGraphics.
            GraphicsRenderer renderer = new GraphicsRenderer(graphics, new Dimension((int) PageSize.LETTER.getWidth(), (int) PageSize.LETTER.getHeight()));
            renderer.render(stream);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ImageRenderException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Dispose comes before restoreState so the graphics finish writing their content before
        // the saved canvas state is put back.
        graphics.dispose();
        target.restoreState();
    }

}
