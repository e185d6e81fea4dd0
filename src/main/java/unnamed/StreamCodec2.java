/*
 * Runs data through a buffered CBC block cipher whose direction is fixed at construction by
 * encrypt, initialised with parameters built from message and iv. Call transform for each chunk,
 * then finish once to flush the buffered tail.
 */
package unnamed;

public final class StreamCodec2
{
    private BufferedCipher codec;




    public StreamCodec2(boolean encrypt, byte[] message, byte[] iv) {
        CbcBlockCipher cipher;
        cipher = new CbcBlockCipher(new BlockEngine());
        codec = new BufferedCipher(cipher);
        codec.init(encrypt, new CopiedBytes(new BinaryData(message), iv));
    }

    public final byte[] transform(byte[] data, int dataOffset, int dataLen)
    {
        byte[] result;
        int bytesNeeded = codec.getUpdateOutputSize(dataLen);

        // Returns null, not an empty array, when the cipher reports no output yet for this chunk.
        result = bytesNeeded > 0 ? new byte[bytesNeeded] : null;
        codec.processBytes(data, dataOffset, dataLen, result, 0);

        return result;
    }

    public final byte[] finish() {
        byte[] finalBytes;
        finalBytes = new byte[codec.getOutputSize(0)];
        
        int bytesWritten = 0;

        // Checked failures from doFinal surface as an unchecked WrappedRuntimeException.
        try {
            bytesWritten = codec.doFinal(finalBytes, 0);
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }

        // doFinal can write fewer bytes than getOutputSize estimated, so the array is trimmed to
        // what was actually written.
        if (bytesWritten != finalBytes.length) {
            byte[] resized = new byte[bytesWritten];
            System.arraycopy(finalBytes, 0, resized, 0, bytesWritten);
            finalBytes = resized;
        }

        return finalBytes;
    }
}
