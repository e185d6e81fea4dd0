package unnamed;

/**
 * Thrown when a stream holds no image that GraphicsRenderer can read.
 */
public class ImageRenderException extends Exception
{
    public ImageRenderException(String message)
    {
        super(message);
    }
}
