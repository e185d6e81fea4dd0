/*
 * Pairs a private copy of a byte array with the ByteSource it came from, so later changes to the
 * caller's array do not reach it.
 */
package unnamed;

public final class CopiedBytes implements ByteSource {
    public byte[] bytes;
    public ByteSource source;

    public CopiedBytes(ByteSource source, byte[] bytes) {
        this(source, bytes, 0, bytes.length);
    }

    private CopiedBytes(ByteSource source, byte[] bytes, int offset, int length) {
        this.bytes = new byte[length];
        this.source = source;
        System.arraycopy(bytes, offset, this.bytes, 0, length);
    }
}
