package unnamed;

/**
 * Thrown when a cipher's input or output buffer is too short.
 */
public class DataException extends RuntimeException
{
    public DataException(String message)
    {
        super(message);
    }
}
