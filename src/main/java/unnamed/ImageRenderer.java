package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.InputStream;

public final class ImageRenderer
{
    public BorderPainter target;
    public InputStream stream;

    public ImageRenderer(InputStream input, BorderPainter painter)
    {
        target = painter;
        stream = input;
    }

    /**
     * The stream is closed only if rendering succeeds. After an IOException or
     * ImageRenderException, graphics are still disposed and state restored.
     */
    public final void render()
    {
        target.saveState();
        Graphics2D graphics = target.createGraphics(PageFormat.CURRENT.getWidth(), PageFormat.CURRENT.getHeight());
        try
        {
            // The cast truncates the page size to whole units.
            GraphicsRenderer renderer = new GraphicsRenderer(graphics, new Dimension((int) PageFormat.CURRENT.getWidth(), (int) PageFormat.CURRENT.getHeight()));
            renderer.render(stream);
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ImageRenderException e)
        {
            e.printStackTrace();
        }
        graphics.dispose();
        target.restoreState();
    }

}
