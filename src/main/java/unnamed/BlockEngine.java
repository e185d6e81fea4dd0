package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES block cipher (16-byte blocks), keyed with a BinaryData, done by the platform's AES.
 */
public final class BlockEngine implements BlockCipher
{
    private Cipher cipher;

    public void init(boolean encrypt, ByteSource key) throws IllegalArgumentException
    {
        try
        {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(((BinaryData) key).data, "AES"));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public int getBlockSize()
    {
        return 16;
    }

    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataException, IllegalStateException
    {
        if (cipher == null)
            throw new IllegalStateException("AES engine not initialised");
        if (inOff + 16 > in.length)
            throw new DataException("input buffer too short");
        try
        {
            return cipher.update(in, inOff, 16, out, outOff);
        }
        catch (ShortBufferException e)
        {
            throw new DataException("output buffer too short");
        }
    }

    public void reset()
    {
    }
}
