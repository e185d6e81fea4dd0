package unnamed;

/**
 * Marks what a block cipher is initialised with: a key (BinaryData), or a key with an
 * initialisation vector (CopiedBytes).
 */
public interface ByteSource
{
}
