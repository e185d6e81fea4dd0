package unnamed;

/**
 * Reads a registration key: 20 characters of the base-32 alphabet below (case and dashes or spaces
 * between groups do not matter), which carry the 100 bits of LicenseBitLayout. The last 16 bits
 * are the checksum of the 84 before them. A key that does not read that way is no key.
 */
public class LicenseDecoder {
	private static final String ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";

	/**
	 * Null when the key does not decode; otherwise the key's fields, valid only if the owner's
	 * name matches the name checksum in the key.
	 */
	public LicenseKey decode(String owner, String key) {
		String digits = key.toUpperCase().replace("-", "").replace(" ", "");
		int total = 0;
		for (LicenseBitLayout f : LicenseBitLayout.values())
			total += f.bits;
		if (digits.length() * 5 != total)
			return null;
		byte[] data = new byte[(total + 7) / 8];
		for (int i = 0; i < digits.length(); i++) {
			int v = ALPHABET.indexOf(digits.charAt(i));
			if (v < 0)
				return null;
			for (int b = 4; b >= 0; b--) {
				int pos = i * 5 + 4 - b;
				if ((v >> b & 1) == 1)
					data[pos >> 3] |= (byte) (0x80 >> (pos & 7));
			}
		}
		int bodyBits = total - LicenseBitLayout.kCRCBits.bits;
		BitReader reader = new BitReader(data);
		reader.read(bodyBits);
		short crc = (short) reader.read(LicenseBitLayout.kCRCBits.bits);
		byte[] body = new byte[(bodyBits + 7) / 8];
		System.arraycopy(data, 0, body, 0, body.length);
		body[body.length - 1] &= (byte) (0xFF << (body.length * 8 - bodyBits));
		if (LicenseChecksum.of(body) != crc)
			return null;
		boolean ascii = owner.chars().allMatch(c -> c <= '~');
		return new LicenseKey(new BitReader(data), owner, ascii);
	}
}
