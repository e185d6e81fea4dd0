package unnamed;

/**
 * Reads fields of given widths, highest bit first, from a row of bytes.
 */
public class BitReader {
	private final byte[] data;
	private int position;

	public BitReader(byte[] data) {
		this.data = data;
	}

	public int read(int bits) {
		int v = 0;
		for (int i = 0; i < bits; i++, position++)
			v = v << 1 | (data[position >> 3] >> (7 - (position & 7)) & 1);
		return v;
	}

	public byte readByte(LicenseBitLayout field) {
		return (byte) read(field.bits);
	}

	public short readShort(LicenseBitLayout field) {
		return (short) read(field.bits);
	}

	public void skip(LicenseBitLayout field) {
		position += field.bits;
	}
}
