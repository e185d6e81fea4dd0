/*
 * Decodes little-endian integers, shorts and RGB colors from a stream, while position counts the
 * bytes each call asks for so callers can track offsets.
 */
package unnamed;

import com.lowagie.text.Utilities;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little endian values from an input stream and counts the bytes
 * consumed.
 */
public final class LittleEndianReader {

	public LittleEndianReader(InputStream is) {
		input = is;
	}

	public final int readInt() throws IOException {
		// The position advances by four even when the stream ends at the first byte and 0 is
		// returned.
		position += 4;
		int first = input.read();
		if (first < 0) return 0;
		// Bytes 0x01 0x02 0x00 0x00 give 1 + 512 = 513.
		return first + (input.read() << 8) + (input.read() << 16) + (input.read() << 24);
	}

	public final int readUnsignedByte() throws IOException {
		position++;
		return input.read() & 0xff;
	}

	public final int readUnsignedShort() throws IOException {
		position += 2;
		int first = input.read();
		if (first < 0) return 0;
		return (((first + (input.read() << 8))) & 0xffff);
	}

	public final int readShort() throws IOException {
		int s = readUnsignedShort();
		if (s > Short.MAX_VALUE) {
			// Subtracting 65536 turns the unsigned range into signed; 0xFFFF (65535) becomes -1.
			s -= (Short.MAX_VALUE + 1) * 2;
		}
		return s;
	}

	// reads four bytes; the fourth one is ignored
	public final Color readColor() throws IOException {
		int red = readUnsignedByte();
		int green = readUnsignedByte();
		int blue = readUnsignedByte();
		readUnsignedByte();
		return new Color(red, green, blue);
	}

	public final void skip(int offset) throws IOException {
		// The position grows by the requested offset.
		position += offset;
		Utilities.skip(input, offset);
	}

	public InputStream input;
	public int position;
}
