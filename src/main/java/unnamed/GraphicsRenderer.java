package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Draws an image read from a stream onto a graphics, scaled to the given size.
 */
public final class GraphicsRenderer
{
    private final Graphics2D graphics;
    private final Dimension size;

    public GraphicsRenderer(Graphics2D graphics, Dimension size)
    {
        this.graphics = graphics;
        this.size = size;
    }

    public final void render(InputStream stream) throws IOException, ImageRenderException
    {
        BufferedImage image = ImageIO.read(stream);
        if (image == null)
        {
            throw new ImageRenderException("Unknown image format");
        }
        graphics.drawImage(image, 0, 0, size.width, size.height, null);
    }
}
