package unnamed;

/**
 * Stores a PackedFields record as text. The fields' bits, highest first, are filled up with zero
 * bits to whole bytes, then to whole symbols; each symbol is one character, U+0100 plus its value.
 */
public final class FieldCodec {
	private static final char BASE = '\u0100';

	private FieldCodec() {
	}

	public static String encode(PackedFields fields, int byteBits, int symbolBits) {
		StringBuilder bits = new StringBuilder();
		for (BitField f : fields.fields)
			for (int i = f.length - 1; i >= 0; i--)
				bits.append((f.value >> i & 1) == 1 ? '1' : '0');
		int length = symbolCount(fields.getBitCount(), byteBits, symbolBits) * symbolBits;
		while (bits.length() < length)
			bits.append('0');
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i += symbolBits)
			text.append((char) (BASE + Integer.parseInt(bits.substring(i, i + symbolBits), 2)));
		return text.toString();
	}

	/**
	 * Fills the fields from text written by encode. False when the text cannot have come from
	 * encode: another length, a character outside the symbols, or padding bits that are not zero.
	 */
	public static boolean decode(String text, PackedFields fields, int symbolBits, int byteBits) {
		int total = fields.getBitCount();
		if (text.length() != symbolCount(total, byteBits, symbolBits))
			return false;
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			int v = text.charAt(i) - BASE;
			if (v < 0 || v >= 1 << symbolBits)
				return false;
			String s = Integer.toBinaryString(v);
			for (int k = s.length(); k < symbolBits; k++)
				bits.append('0');
			bits.append(s);
		}
		if (bits.indexOf("1", total) >= 0)
			return false;
		int pos = 0;
		for (BitField f : fields.fields) {
			f.value = Integer.parseInt(bits.substring(pos, pos + f.length), 2);
			pos += f.length;
		}
		return true;
	}

	private static int symbolCount(int bitCount, int byteBits, int symbolBits) {
		int padded = (bitCount + byteBits - 1) / byteBits * byteBits;
		return (padded + symbolBits - 1) / symbolBits;
	}
}
