/*
 * Implements the RC4 stream cipher. scheduleKey fills the 256-byte permutation from a key and
 * resets i and j. transform then XORs input with the keystream while carrying i and j across
 * calls, so one key must be scheduled first. Consecutive calls continue a single stream, and
 * applying the same key again decrypts.
 */
package unnamed;

public final class Rc4Cipher
{
    private byte[] state;
    private int i, j;

    {
        state = new byte[256];
    }

    public final void setKey(byte[] keydata)
    {
        scheduleKey(keydata, 0, keydata.length);
    }

    /**
     * length must be positive, since keyIndex is reduced modulo it.
     */
    public final void scheduleKey(byte[] key, int start, int length)
    {
        int x, y = 0, keyIndex = 0;

        for (x = 0; x < 256; x++)
        {
            state[x] = (byte) x;
        }

        this.i = 0; this.j = 0;

        for (x = 0; x < 256; x++)
        {
            // The signed bytes add correctly because of the 0xFF mask: key byte -1 with state 1
            // and y 0 gives 0, the same as (255 + 1) mod 256.
            y = (key[keyIndex + start] + state[x] + y) & 0xFF;
            byte tmp = state[x];
            state[x] = state[y];
            state[y] = tmp;
            keyIndex = (keyIndex + 1) % length;
        }
    }

    public final void transform(byte[] input, int start,
            int length, byte[] output, int outputOffset)
    {
        byte tmp;
        int end = length + start;
        for (int iptr = start; iptr < end; ++iptr)
        {
            this.i = (this.i + 1) & 0xFF;
            this.j = (state[this.i] + this.j) & 0xFF;
            tmp = state[this.i];
            state[this.i] = state[this.j];
            state[this.j] = tmp;
            // Each input byte is read before its output slot is written, so output may be the
            // input array at the same offset.
            output[iptr - start + outputOffset] = (byte) (input[iptr]
                    ^ state[(state[this.i] + state[this.j]) & 0xFF]);
        }
    }

    public final void encrypt(byte[] data)
    {
        transform(data, 0, data.length, data, 0);
    }
}
