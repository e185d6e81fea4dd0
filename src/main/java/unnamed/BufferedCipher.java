package unnamed;

/**
 * Runs a block cipher over input of any length: whole blocks go out as they fill, and doFinal pads
 * the last block (PKCS #7) when encrypting, or checks and strips the padding when decrypting.
 */
public final class BufferedCipher
{
    private final BlockCipher cipher;
    private final Pkcs7Padding padding = new Pkcs7Padding();
    private final byte[] buf;
    private int bufOff;
    private boolean encrypting;

    public BufferedCipher(BlockCipher cipher)
    {
        this.cipher = cipher;
        buf = new byte[cipher.getBlockSize()];
    }

    public final void init(boolean encrypt, ByteSource parameters)
    {
        encrypting = encrypt;
        reset();
        cipher.init(encrypt, parameters);
    }

    /** Decryption keeps the last whole block back, since it may hold the padding. */
    public final int getUpdateOutputSize(int len)
    {
        int total = len + bufOff;
        int leftOver = total % buf.length;
        return leftOver == 0 ? Math.max(0, total - buf.length) : total - leftOver;
    }

    public final int getOutputSize(int len)
    {
        int total = len + bufOff;
        int leftOver = total % buf.length;
        if (leftOver == 0)
            return encrypting ? total + buf.length : total;
        return total - leftOver + buf.length;
    }

    public final int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataException
    {
        int length = getUpdateOutputSize(len);
        if (length > 0 && outOff + length > out.length)
            throw new DataException("output buffer too short");
        int resultLen = 0;
        int gapLen = buf.length - bufOff;
        if (len > gapLen)
        {
            System.arraycopy(in, inOff, buf, bufOff, gapLen);
            resultLen += cipher.processBlock(buf, 0, out, outOff);
            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;
            while (len > buf.length)
            {
                resultLen += cipher.processBlock(in, inOff, out, outOff + resultLen);
                len -= buf.length;
                inOff += buf.length;
            }
        }
        System.arraycopy(in, inOff, buf, bufOff, len);
        bufOff += len;
        return resultLen;
    }

    public final int doFinal(byte[] out, int outOff) throws DataException, ConfigurationException
    {
        int resultLen = 0;
        try
        {
            if (encrypting)
            {
                if (bufOff == buf.length)
                {
                    if (outOff + 2 * buf.length > out.length)
                        throw new DataException("output buffer too short");
                    resultLen = cipher.processBlock(buf, 0, out, outOff);
                    bufOff = 0;
                }
                padding.pad(buf, bufOff);
                return resultLen + cipher.processBlock(buf, 0, out, outOff + resultLen);
            }
            if (bufOff != buf.length)
                throw new DataException("last block incomplete in decryption");
            resultLen = cipher.processBlock(buf, 0, buf, 0) - padding.unpad(buf);
            System.arraycopy(buf, 0, out, outOff, resultLen);
            return resultLen;
        }
        finally
        {
            reset();
        }
    }

    private void reset()
    {
        bufOff = 0;
        cipher.reset();
    }
}
