package unnamed;

/**
 * A cipher working on fixed-size blocks, such as the AES engine or the CBC mode over it.
 */
public interface BlockCipher
{
    void init(boolean encrypt, ByteSource parameters) throws IllegalArgumentException;

    int getBlockSize();

    int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataException, IllegalStateException;

    void reset();
}
