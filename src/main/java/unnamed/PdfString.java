package unnamed;

import com.lowagie.text.pdf.ByteBuffer;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfEncodings;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF string object (iText type 3) that keeps its text in value and turns it into bytes through
 * PdfEncodings, caching the result. writeTo encrypts those bytes when the writer has an encryption
 * handler. It then writes them either between < and > or escaped by PdfContentByte. encrypt()
 * works on the stored value instead, keyed by the numbers set through setObjectRef.
 */
public class PdfString extends PdfObject {
	public String value = "";
	public String encoding = "PDF";
	public int objectNumber = 0;
	public int generation = 0;
	public boolean hexEncoded = false;

	public PdfString() {
		super(3);
	}

	public PdfString(String value) {
		super(3);
		this.value = value;
	}

	public PdfString(String value, String encoding) {
		super(3);
		this.value = value;
		this.encoding = encoding;
	}

	public PdfString(byte[] bytes) {
		super(3);
		this.value = PdfEncodings.decode(bytes, null);
		// Bytes given here are decoded with PdfEncodings' default handling, and encoding is left
		// empty.
		this.encoding = "";
	}

	public final void writeTo(PdfWriter writer, OutputStream stream) throws IOException {
		byte[] content = this.getBytes();
		EncryptionHandler enc = null;
		if (writer != null) {
			enc = writer.encryption;
		}

		if (enc != null) {
			content = enc.encryptBytes(content);
		}

		byte[] out;
		if (this.hexEncoded) {
			ByteBuffer buffer;
			(buffer = new ByteBuffer()).append('<');
			int length = content.length;

			for (int i = 0; i < length; ++i) {
				buffer.appendByte(content[i]);
			}

			buffer.append('>');
			out = buffer.toBytes();
		} else {
			out = PdfContentByte.escapeBytes(content);
		}

		stream.write(out);
	}

	public String toString() {
		return this.value;
	}

	public final void setObjectRef(int objectNumber, int generation) {
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	/**
	 * Call setObjectRef first, since computeKey uses objectNumber and generation. The encrypted
	 * bytes replace the cache and, once decoded, the value.
	 */
	public final void encrypt(PdfReader key) {
		EncryptionHandler enc;
		if ((enc = key.encryption) != null) {
			enc.computeKey(this.objectNumber, this.generation);
			this.cachedBytes = PdfEncodings.encode(this.value, null);
			this.cachedBytes = enc.encryptStreamBytes(this.cachedBytes);
			this.value = PdfEncodings.decode(this.cachedBytes, null);
		}
	}

	public final byte[] getBytes() {
		// Bytes are built once, so a later change to value or encoding is not reflected unless
		// cachedBytes is replaced.
		if (this.cachedBytes == null) {
			String useEncoding = this.encoding;
			// UnicodeBig text for which needsUnicode is true is encoded with PDF instead.
			if (this.encoding != null && this.encoding.equals("UnicodeBig") && PdfEncodings.needsUnicode(this.value)) {
				useEncoding = "PDF";
			}

			this.cachedBytes = PdfEncodings.encode(this.value, useEncoding);
		}

		return this.cachedBytes;
	}

	public final PdfString setHexEncoded(boolean hex) {
		this.hexEncoded = hex;
		return this;
	}
}
