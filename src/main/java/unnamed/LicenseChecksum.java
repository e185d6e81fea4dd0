package unnamed;

/**
 * The 16-bit CRC (CCITT polynomial) that licence keys carry for the owner's name and for their own
 * bits.
 */
public final class LicenseChecksum {
	private static final Crc64 CRC16 = new Crc64(16, 0x1021);

	private LicenseChecksum() {
	}

	public static short of(byte[] data) {
		return (short) CRC16.hash(data);
	}

	public static boolean verify(String text, short checksum) {
		return (short) CRC16.hash(text) == checksum;
	}
}
